/*
 * Runs a screen that turns points into money. It fetches the charge settings and balances from the
 * server, shows a live conversion of the entered points, checks the request and posts the
 * transfer. getCharges runs when the view becomes visible, and again on resume once
 * TransferListActivity.UPDATE is set. showCharges then fills the rate, limit, coin and status
 * fields that onClick checks before requestTransfer sends the transfer. The text watcher on
 * etPoint calls calculation on each edit, which keeps finalAmount and chargeAmount current for the
 * transfer body, and a separate path picks an image, encodes it into strBarcode in a background
 * task and uploads it with callBarcode.
 */
package com.normelor.yaptuoworkigidhd.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.TransferListActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own View.OnClickListener, so one onClick switch on view id handles the
 * transfer button, the two source selectors, the detail toggle, the image pick and upload, and the
 * message dialog; the listeners are attached in onCreateView and init.
 */
public class TrasferFragment extends MainFragment implements View.OnClickListener {
    View view;
    private Context mContext;
    private Preferences preferences;
    LinearLayout layoutDetail;
    TextView txtNote, txtValueNote,lblPhotoName;
    Typeface font;
    /**
     * These hold the result of the last successful calculation run, and onClick sends them as
     * strings, so 49 becomes "49.0". They are written only when parsing succeeds, so after an
     * empty or bad entry they still hold the previous result.
     */
    float finalAmount = 0, chargeAmount = 0;
    EditText etPoint, etId,etGmail,etUpi;
    ProgressDialog pd;
    TextView txtChargesNote, txtFinalAmount, txtFinalCharge;
    ImageView imgPoint, imgReferral;
    TextView txtPhotoName;
    ImageView imageViewUpload;
    TextView txtMobileMessage,txtNumberMessage;
    LinearLayout layoutWhatsApp, layoutBarcode,layoutUpi,layoutGmail;
    TextView txtSelf, txtReferral;
    LinearLayout linearPoint, linearReferral;
    TextView mtxtReferral, mtxtPoint;
    LinearLayout layoutSelfReferral;
    private String paytmNumber;
    String paytmMessage = "";
    /**
     * These flags pick the balance the transfer draws on. Each selector click sets exactly one of
     * them true, init starts with referral, and onClick maps mpoint to type "self" and anything
     * else to "referral".
     */
    boolean referral = false, mpoint = false;
    /**
     * These balances come from the self_coin and referral_coin keys of the charges reply, with
     * commas stripped; onClick compares the entered points against them only when isSelfReferral
     * is set.
     */
    private int selfCoin = 0, referralCoin = 0;
    /**
     * Tracks whether layoutDetail is hidden right now, so the toggle tap knows which way to
     * switch; it starts false because the layout starts shown.
     */
    private boolean isDetailHidden = false;
    /**
     * showCharges fills these from the reply and uses defaults for missing keys, e.g. charge_type
     * defaults to "percentage"; calculation and the transfer body read the TransferListActivity
     * values instead.
     */
    private String name = "rupees", rate = "", point = "", charge = "", charge_type = "", currency = "";
    /**
     * The per-source limits stay strings and are parsed with Integer.valueOf only at transfer
     * time, so a non-numeric value from the server surfaces as the "Please Enter Valid Amount."
     * toast.
     */
    private String minimumPointSelf = "0", maximumPointSelf = "0", minimumPointReferral = "0", maximumPointReferral = "0";
    private String mobileOTP = "";
    private Bitmap bitmap = null;
    /**
     * Holds the Base64 JPEG made by getBitmapFromPath, which passParameter sends as barcode_photo;
     * it stays empty until an image has been encoded.
     */
    private String strBarcode = "";
    /**
     * This request code ties the gallery pick started in onClick to its branch in
     * onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * File path of the picked image. An empty string means no usable image, which blocks the
     * upload in onClick, and the background task resets it to empty when encoding fails.
     */
    private String picturePath = "";
    /**
     * Set from the isSelfReferral key; when false, onClick skips the self and referral limit
     * checks entirely.
     */
    private boolean isSelfReferral = false;
    /**
     * These server flags are compared with "1"; any other value, including the "0" default, counts
     * as not verified or not uploaded.
     */
    private String mobileStatus = "0";
    private String barcodeStatus = "0";

    /**
     * Inflates the layout, keeps the Activity as mContext and builds Preferences before init,
     * because init reads stored values through preferences. The explicit setUserVisibleHint(true)
     * comes last, after view is assigned, so the null guard passes and the charges are fetched
     * each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transfer_point, container, false);
        Log.e("Trasfer", "onCreateView come here: ");
        // Keeps the keyboard closed when the screen opens, even though the form has edit fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = getActivity();
        preferences = new Preferences(mContext);
        init();
        lblPhotoName.setOnClickListener(this);
        imageViewUpload.setOnClickListener(this);
        txtNumberMessage.setOnClickListener(this);
        linearReferral.setOnClickListener(this);
        linearPoint.setOnClickListener(this);
        setUserVisibleHint(true);
        return view;
    }

    /**
     * A pager may call this before onCreateView, while view is still null. The guard skips the
     * request then, and the call at the end of onCreateView covers that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
                getCharges();
        }
    }

    /**
     * Binds the views, sets the labels from TransferListActivity values and starts with the
     * referral source selected. The labels written here are placeholders that showCharges
     * overwrites once the reply arrives.
     */
    private void init() {
        ((TextView) view.findViewById(R.id.btnTransfer)).setOnClickListener(this);
        txtSelf = (TextView) view.findViewById(R.id.txtSelf);
        txtReferral = (TextView) view.findViewById(R.id.txtReferral);
        txtNote = (TextView) view.findViewById(R.id.txtNote);
        lblPhotoName= view.findViewById(R.id.lblPhotoName);
        txtChargesNote = (TextView) view.findViewById(R.id.txtChargesNote);
        txtFinalAmount = (TextView) view.findViewById(R.id.txtFinalAmount);
        txtFinalCharge = (TextView) view.findViewById(R.id.txtFinalCharge);
        txtValueNote = (TextView) view.findViewById(R.id.txtValueNote);
        txtPhotoName = view.findViewById(R.id.txtPhotoName);
        txtMobileMessage = view.findViewById(R.id.txtMobileMessage);
        txtNumberMessage = view.findViewById(R.id.txtNumberMessage);
        mtxtPoint = (TextView) view.findViewById(R.id.fragment_transfer_point_txt_my_point);
        mtxtReferral = (TextView) view.findViewById(R.id.fragment_transfer_point_txt_referral);
        layoutSelfReferral = (LinearLayout) view.findViewById(R.id.layoutSelfReferral);
        layoutWhatsApp = (LinearLayout) view.findViewById(R.id.layoutWhatsApp);
        layoutBarcode = (LinearLayout) view.findViewById(R.id.layoutBarcode);
        etPoint = (EditText) view.findViewById(R.id.etPoint);
        etId = (EditText) view.findViewById(R.id.etId);
        etGmail = (EditText) view.findViewById(R.id.etGmail);
        etUpi = (EditText) view.findViewById(R.id.etUpi);
        layoutUpi = (LinearLayout) view.findViewById(R.id.layoutUpi);
        layoutGmail = (LinearLayout) view.findViewById(R.id.layoutGmail);
        imageViewUpload = view.findViewById(R.id.imageViewUpload);

        RelativeLayout relShow = (RelativeLayout) view.findViewById(R.id.fragment_trasfer_point_rel_show);
        relShow.setOnClickListener(this);
        imgReferral = (ImageView) view.findViewById(R.id.fragment_transfer_point_img_referral);
        imgPoint = (ImageView) view.findViewById(R.id.fragment_transfer_point_img_my_point);
        linearPoint = (LinearLayout) view.findViewById(R.id.fragment_transfer_point_linear_my_point);
        layoutDetail = (LinearLayout) view.findViewById(R.id.layoutDetail);
        linearReferral = (LinearLayout) view.findViewById(R.id.fragment_transfer_point_linear_referral);

        // ORs the underline flag into the existing paint flags rather than replacing them, so the
        // label is underlined and keeps its other text flags.
        lblPhotoName.setPaintFlags(lblPhotoName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lblPhotoName.setText("Select "+ TransferListActivity.name+" Barcode");

        // Referral is the first source: its note is shown and the self note hidden, matching the
        // flags that onClick checks.
        referral = true;
        txtReferral.setVisibility(View.VISIBLE);
        txtSelf.setVisibility(View.GONE);
        mpoint = false;
        txtValueNote.setText(TransferListActivity.rate + " " + TransferListActivity.currency + " = " + TransferListActivity.point + " " + preferences.getVelue_fromSharedPreferences("income_type", "str"));
        txtNote.setTypeface(font, Typeface.NORMAL);
        txtNote.setText(TransferListActivity.point + " " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " = " + TransferListActivity.rate + " " + TransferListActivity.currency);
        txtChargesNote.setTypeface(font, Typeface.NORMAL);
        // This is a substring test, so any charge_type that contains "percentage" shows a percent
        // sign; any other value is shown as a fixed amount in the currency.
        if (TransferListActivity.charge_type.contains("percentage")) {
            txtChargesNote.setText("A Charges are " + TransferListActivity.charge + "%");
        } else {
            txtChargesNote.setText("A Charges are " + TransferListActivity.charge + " " + TransferListActivity.currency);
        }
        txtFinalAmount.setTypeface(font, Typeface.NORMAL);
        txtFinalAmount.setText(Html.fromHtml("Final amount are " + "<font color='#0b6b2b'>" + 0 + " " + TransferListActivity.currency + "</font>"));
        txtFinalCharge.setTypeface(font, Typeface.NORMAL);
        txtFinalCharge.setText(Html.fromHtml("Final charges are " + "<font color='#ce090c'>" + 0 + " " + TransferListActivity.currency + "</font>"));
        // Prefills the number only when the stored value is not null, not empty and not the
        // literal string "null".
        if (preferences.getVelue_fromSharedPreferences("mobile_no", "str") != null &&
                !preferences.getVelue_fromSharedPreferences("mobile_no", "str").equals("") &&
                !preferences.getVelue_fromSharedPreferences("mobile_no", "str").equals("null")) {
            etId.setText(preferences.getVelue_fromSharedPreferences("mobile_no", "str"));
        }
        etId.setHint("Enter the " + TransferListActivity.name + " Number");
        etPoint.setHint("Enter the " + preferences.getVelue_fromSharedPreferences("income_type", "str"));

        // Recalculates on every keystroke, so both the shown final amount and the finalAmount
        // field track the text in the field.
        etPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculation();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The transfer path runs its checks in order and returns on the first failure with a
            // toast: empty id, empty points, wallet balance and global limits, then the per-source
            // limits when enabled. requestTransfer is called only when all of them pass.
            case R.id.btnTransfer:
                if (etId.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter the " + TransferListActivity.name + " ID", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etPoint.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter the " + preferences.getVelue_fromSharedPreferences("income_type", "str"), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The stored balance may carry thousands separators, so "1,250" becomes 1250
                    // before parsing. The entered points must be a whole number: "12.5" makes
                    // parseInt throw and lands in the catch below, which also catches any failure
                    // in reading the balance.
                    int amont = Integer.parseInt(preferences.getVelue_fromSharedPreferences("balance", "str").replace(",", ""));
                    int pt = Integer.parseInt(etPoint.getText().toString());
                    // Example: with a balance of 1250, entering 1300 stops here; entering 800 goes
                    // on to the max_point and min_point checks from TransferListActivity.
                    if (pt > amont) {
                        Toast.makeText(getActivity(), "You Don't Have a enough credit in your wallet.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pt > TransferListActivity.max_point) {
                        Toast.makeText(getActivity(), "Maximum Transfer " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " is: " + TransferListActivity.max_point, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pt < TransferListActivity.min_point) {
                        Toast.makeText(getActivity(), "Minimum Transfer " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " is: " + TransferListActivity.min_point, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Please Enter a Valid " + preferences.getVelue_fromSharedPreferences("income_type", "str"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The per-source checks run only when the server turned on the self/referral
                // choice. Example with selfCoin 300 and self limits 50 to 500: entering 400 fails
                // the coin check although it lies within the limits.
                if (isSelfReferral) {
                    try {
                        if (mpoint) {
                            int enterPoints = Integer.valueOf(etPoint.getText().toString());
                            int miniMumPoint = Integer.valueOf(minimumPointSelf);
                            int maxMumPoint = Integer.valueOf(maximumPointSelf);
                            if (enterPoints > selfCoin) {
                                Toast.makeText(getActivity(), "you have insufficient Self " + preferences.getVelue_fromSharedPreferences("income_type", "str"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (enterPoints < miniMumPoint) {
                                Toast.makeText(getActivity(), "Minimum Transfer " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " is: " + miniMumPoint, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (enterPoints > maxMumPoint) {
                                Toast.makeText(getActivity(), "Maximum Transfer " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " is: " + maxMumPoint, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (referral) {
                            int enterPoints = Integer.valueOf(etPoint.getText().toString());
                            int miniMumPoint = Integer.valueOf(minimumPointReferral);
                            int maxMumPoint = Integer.valueOf(maximumPointReferral);
                            if (enterPoints > referralCoin) {
                                Toast.makeText(getActivity(), "you have insufficient Referral " + preferences.getVelue_fromSharedPreferences("income_type", "str"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (enterPoints < miniMumPoint) {
                                Toast.makeText(getActivity(), "Minimum Transfer " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " is: " + miniMumPoint, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (enterPoints > maxMumPoint) {
                                Toast.makeText(getActivity(), "Maximum Transfer " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " is: " + maxMumPoint, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Please Enter Valid Amount.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // finalAmount and chargeAmount come from the last calculation run and are not
                // recomputed here; type follows the current mpoint flag.
                String point = etPoint.getText().toString();
                String mobile = etId.getText().toString();
                String gmail = etGmail.getText().toString();
                String upi = etUpi.getText().toString();
                String type = mpoint ? "self" : "referral";
                requestTransfer("" + finalAmount, "" + chargeAmount, TransferListActivity.charge, TransferListActivity.charge_type, point, TransferListActivity.name, mobile, TransferListActivity.currency,gmail,type,upi);
                break;
            // The icons swap on every tap. Both branches set the same flags; the if only decides
            // whether the note visibility has to change, which it doesn't when self was already
            // selected.
            case R.id.fragment_transfer_point_linear_my_point:
                imgReferral.setImageDrawable(getResources().getDrawable(R.drawable.transfer_unsel));
                imgPoint.setImageDrawable(getResources().getDrawable(R.drawable.transfer_sel));
                if (!mpoint) {
                    txtReferral.setVisibility(View.GONE);
                    txtSelf.setVisibility(View.VISIBLE);
                    referral = false;
                    mpoint = true;
                } else {
                    referral = false;
                    mpoint = true;
                }
                break;
            // Mirrors the self case: the icons swap every time, and the notes switch only when
            // referral was not already selected.
            case R.id.fragment_transfer_point_linear_referral:
                imgReferral.setImageDrawable(getResources().getDrawable(R.drawable.transfer_sel));
                imgPoint.setImageDrawable(getResources().getDrawable(R.drawable.transfer_unsel));
                if (!referral) {
                    txtReferral.setVisibility(View.VISIBLE);
                    txtSelf.setVisibility(View.GONE);
                    referral = true;
                    mpoint = false;
                } else {
                    referral = true;
                    mpoint = false;
                }
                break;
            case R.id.fragment_trasfer_point_rel_show:
                // Each tap flips both the visibility and the flag.
                if (isDetailHidden) {
                    layoutDetail.setVisibility(View.VISIBLE);
                    isDetailHidden = false;
                } else {
                    layoutDetail.setVisibility(View.GONE);
                    isDetailHidden = true;
                }
                break;
            // Upload order: an already verified barcode is refused first, then a picked image is
            // required; onActivityResult sets picturePath and a failed encode clears it.
            case R.id.imageViewUpload:
                if(barcodeStatus.equals("1")){
                    showMessage("Barcode already uploaded", mContext.getResources().getString(R.string.ok));
                }else if (!picturePath.equals("")) {
                    callBarcode();
                } else {
                    showMessage("Please select the barcode first", mContext.getResources().getString(R.string.ok));
                }
                    break;
            // Opens the gallery to pick an image, whose result comes back to onActivityResult
            // under RESULT_LOAD_IMAGE; this is blocked once barcodeStatus is "1".
            case R.id.lblPhotoName:
                if(barcodeStatus.equals("1")){
                    showMessage("Barcode already uploaded", mContext.getResources().getString(R.string.ok));
                }else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                }
                break;
            case R.id.txtNumberMessage:
                // Shows a full-screen translucent dialog with the HTML message built in
                // showCharges; its text also acts as a button that opens the new-contact screen.
                final Dialog dialogPaytmMessage = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialogPaytmMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogPaytmMessage.setContentView(R.layout.layout_dialog_whatsup);
                TextView taxtMessage = dialogPaytmMessage.findViewById(R.id.taxtMessage);
                taxtMessage.setText(Html.fromHtml(paytmMessage));
                dialogPaytmMessage.show();
                taxtMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Prefills a new contact with the app name and the number from the charges
                        // reply. It is started from the Activity, so its result with code 100 goes
                        // to the Activity, not to this fragment's onActivityResult.
                        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, getResources().getString(R.string.app_name))
                                .putExtra(ContactsContract.Intents.Insert.PHONE, paytmNumber);
                        getActivity().startActivityForResult(contactIntent, 100);
                    }
                });
                ((TextView) dialogPaytmMessage.findViewById(R.id.txtOk)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogPaytmMessage.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * Converts the entered points to money as value = points × rate / point, then takes off the
     * charge. Example: rate 10, point 100 and 500 entered give 50; a 2 percent charge makes
     * chargeAmount 1.0 and finalAmount 49.0, while a fixed charge of 5 gives 45.0. Any parse
     * failure, such as an empty field, goes to the catch, which resets the labels to 0 and leaves
     * the fields alone.
     */
    private void calculation() {
        try {
            float rateValue = Float.parseFloat(TransferListActivity.rate);
            float pointValue = Float.parseFloat(TransferListActivity.point);
            float charge = Float.parseFloat(TransferListActivity.charge);
            float point = Float.parseFloat(etPoint.getText().toString());
            // Float division by a zero pointValue yields Infinity or NaN rather than throwing, so
            // that case never reaches the catch.
            float value = (Float.parseFloat(etPoint.getText().toString()) * rateValue) / pointValue;

            // A percentage charge scales with the value; any other type is a flat amount, so a
            // small value can give a negative finalAmount, e.g. value 3 with charge 5 gives -2.0.
            if (TransferListActivity.charge_type.contains("percentage")) {
                chargeAmount = (value * charge) / 100;
            } else {
                chargeAmount = charge;
            }
            finalAmount = value - chargeAmount;
            txtNote.setText(point + " " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " = " + value + " " + TransferListActivity.currency);
            txtFinalAmount.setText(Html.fromHtml("Final amount are " + "<font color='#0b6b2b'>" + finalAmount + " " + TransferListActivity.currency + "</font>"));
            txtFinalCharge.setText(Html.fromHtml("Final charges are " + "<font color='#ce090c'>" + chargeAmount + " " + TransferListActivity.currency + "</font>"));
            if (TransferListActivity.charge_type.contains("percentage")) {
                txtChargesNote.setText("Transaction Charges are " + TransferListActivity.charge + "%");
            } else {
                txtChargesNote.setText("Transaction Charges are " + TransferListActivity.charge + " " + TransferListActivity.currency);
            }
        } catch (Exception e) {
            // This fallback brings back the configured rate line and zero totals. It runs whenever
            // one of the parses above throws, including while the field is being cleared.
            txtNote.setText(TransferListActivity.point + " " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " = " + TransferListActivity.rate + " " + TransferListActivity.currency);
            txtFinalAmount.setText(Html.fromHtml("Final amount are " + "<font color='#0b6b2b'>" + 0 + " " + TransferListActivity.currency + "</font>"));
            txtFinalCharge.setText(Html.fromHtml("Final charges are " + "<font color='#ce090c'>" + 0 + " " + TransferListActivity.currency + "</font>"));
            if (TransferListActivity.charge_type.contains("percentage")) {
                txtChargesNote.setText("Transaction Charges are " + TransferListActivity.charge + "%");
            } else {
                txtChargesNote.setText("Transaction Charges are " + TransferListActivity.charge + " " + TransferListActivity.currency);
            }
        }
    }

    /**
     * Handles only the gallery pick. It maps the returned content URI to a file path through the
     * media DATA column, shows that path, then starts getBitmapFromPath to encode it. A cancelled
     * pick or a null cursor leaves picturePath as it was, and super is called in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_LOAD_IMAGE) {
            try {
                // When an Image is picked
                if (requestCode == RESULT_LOAD_IMAGE && resultCode == getActivity().RESULT_OK
                        && null != data) {
                    Uri selectedImage = data.getData();
                    // decodeFile needs a file path rather than a content URI, which is why the
                    // DATA column is queried for the picked item.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getActivity().getContentResolver()
                            .query(selectedImage, filePathColumn, null, null,
                                    null);
                    // Move to first row
                    if (cursor != null) {
                        try {
                            // The cursor is closed in finally before the background task starts,
                            // so it is never held open during the decode.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                            txtPhotoName.setText(picturePath);
                        } finally {
                            cursor.close();
                        }
                        // Started only after picturePath is set, because the task reads the path
                        // from that field.
                        new getBitmapFromPath().execute("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Body for the upload: the stored user id plus the encoded image.
     */
    private Map<String, String> passParameter() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        parameters.put("barcode_photo", strBarcode);
        return parameters;
    }

    /**
     * Uploads strBarcode with the request pattern shared by requestTransfer and getCharges: check
     * the network, show the progress dialog, enqueue. The callback returns early when the fragment
     * is no longer added, since getResources throws on a detached fragment. A response that isn't
     * successful only dismisses the dialog and shows nothing.
     */
    private void callBarcode() {
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).uploadBarcode(passParameter()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // string() reads the body and can throw IOException, so reading
                                // and parsing share the try, and a failure here is only printed.
                                parseBarcodeResponse(response.body().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    /**
     * Stores barcode_status from the reply, so later taps on the pick and upload views see the new
     * state, then shows the server message when there is one.
     */
    private void parseBarcodeResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("barcode_status"))
                barcodeStatus = jsonObject.getString("barcode_status");
            if(jsonObject.has("message"))
                showMessage(jsonObject.getString("message"),getResources().getString(R.string.ok));
            } catch(JSONException e){
                e.printStackTrace();
            }
        }

    /**
     * Builds the form fields for the transfer; every value arrives as a string, and the map is
     * logged before it is returned.
     */
    private Map<String, String> passTransferParams(String amount,String charge_amount,String charge,String charge_type,String point,String name,String mobileno,String currency,String emailId,String type,String upi_id) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        parameters.put("amount", amount);
        parameters.put("charge_amount", charge_amount);
        parameters.put("charge", charge);
        parameters.put("charge_type", charge_type);
        parameters.put("point", point);
        parameters.put("name", name);
        parameters.put("mobile_no", mobileno);
        parameters.put("currency", currency);
        parameters.put("email",emailId);
        parameters.put("type",type);
        parameters.put("upi_id",upi_id);
        Log.d("TRANSFER_PARAMS",parameters.toString());
        return parameters;
    }

    /**
     * Sends the transfer with the same network, dialog and isAdded handling as callBarcode, and
     * passes a successful body to showTransferResponce.
     */
    private void requestTransfer(String amount,String charge_amount,String charge,String charge_type,String point,String name,String mobileno,String currency,String emailId,String type,String upi_id) {
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).domesticTransfer(passTransferParams(amount,charge_amount,charge,charge_type,point,name,mobileno,currency,emailId,type,upi_id)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                showTransferResponce(response.body().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    /**
     * A status of "success" sets TransferListActivity.UPDATE and moves the pager one page ahead
     * with smooth scrolling; "fail" and any other status show the server message when there is
     * one. A reply with no status key throws JSONException, which is only printed.
     */
    public void showTransferResponce(String responce){
        try{
            JSONObject jsonObject = new JSONObject(responce);
            Log.e("TransferFragment", "showTransferResponce: "+responce );
            if(jsonObject.getString("status").equals("success")){
                TransferListActivity.UPDATE = true;
                TransferListActivity.viewPager.setCurrentItem(TransferListActivity.viewPager.getCurrentItem() + 1, true);
            }else if(jsonObject.getString("status").equals("fail")){
                if(jsonObject.has("message")) showMessage("Response From Server\n"+jsonObject.getString("message"), mContext.getResources().getString(R.string.ok));
            }else{
                if(jsonObject.has("message")) showMessage("Response From Server\n"+jsonObject.getString("message"), mContext.getResources().getString(R.string.ok));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Refetches only when TransferListActivity.UPDATE is set, which showTransferResponce does
     * after a successful transfer, so the balances are reloaded when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TransferListActivity.UPDATE){
            getCharges();
        }
    }

    /**
     * The charges request identifies the user and the transfer method by
     * TransferListActivity.name.
     */
    private Map<String, String> passChargesParams() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        parameters.put("name", TransferListActivity.name);
        return parameters;
    }

    /**
     * Fetches the settings that showCharges applies. It runs on view creation, on visibility and
     * on resume after an update, and each call shows the progress dialog.
     */
    private void getCharges() {
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).getCharges(passChargesParams()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                showCharges(response.body().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    /**
     * Applies the charges reply in one pass: the feature flags toggle the optional sections, then
     * the rates, limits, coins and the barcode and mobile statuses are stored and shown. Missing
     * keys fall back to defaults, but the steps run in order, so an exception part way through,
     * such as a non-numeric self_coin, leaves every later field at its old value.
     */
    public void showCharges(String responce) {
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.getString("status").equals("success")) {
                // Each flag is a string compared with "1", so a missing key, "0" or any other
                // value hides its section.
                String isSelfRef = jsonObject.has("isSelfReferral") ? jsonObject.getString("isSelfReferral") : "0";
                isSelfReferral = isSelfRef.equals("1");
                if (isSelfReferral) layoutSelfReferral.setVisibility(View.VISIBLE);
                else layoutSelfReferral.setVisibility(View.GONE);

                String whatsApp = jsonObject.has("isWhatsApp") ? jsonObject.getString("isWhatsApp") : "0";
                if (whatsApp.equals("1")) layoutWhatsApp.setVisibility(View.VISIBLE);
                else layoutWhatsApp.setVisibility(View.GONE);

                String isBarcode = jsonObject.has("isBarcode") ? jsonObject.getString("isBarcode") : "0";
                boolean barcodeEnabled = isBarcode.equals("1");
                Log.e("TRasferFragment", "showCharges isBarcode: "+barcodeEnabled );
                if (barcodeEnabled) layoutBarcode.setVisibility(View.VISIBLE);
                else layoutBarcode.setVisibility(View.GONE);

                String isGmailStatus = jsonObject.has("isGmail") ? jsonObject.getString("isGmail") : "0";
                String isUpiStatus = jsonObject.has("isUpi") ? jsonObject.getString("isUpi") : "0";

                boolean isGmail = isGmailStatus.equals("1");
                boolean isUpi = isUpiStatus.equals("1");
                Log.e("TRasferFragment", "showCharges isGmail: "+isGmail );
               if(isGmail){
                   etGmail.setVisibility(View.VISIBLE);
                   layoutGmail.setVisibility(View.VISIBLE);
               }
               else {
                   etGmail.setVisibility(View.GONE);
                   layoutGmail.setVisibility(View.GONE);
               }
                if(isUpi) layoutUpi.setVisibility(View.VISIBLE);
                else layoutUpi.setVisibility(View.GONE);

                paytmNumber = jsonObject.has("paytmNumber") ? jsonObject.getString("paytmNumber") : "";
                paytmMessage = jsonObject.has("paytmMessage") ? jsonObject.getString("paytmMessage") : "";
                // Appends a bold line to the HTML message asking the user to tap it; the color
                // goes in as the int that ContextCompat.getColor returns.
                paytmMessage = paytmMessage+"\n\n<font color='"+ContextCompat.getColor(getActivity(),R.color.colorPrimary)+"'><br><b>Click here to save the Contact</b></font>";

                String name = jsonObject.has("name") ? jsonObject.getString("name") : "rupees";
                rate = jsonObject.has("rate") ? jsonObject.getString("rate") : "0";
                point = jsonObject.has("point") ? jsonObject.getString("point") : "0";
                charge = jsonObject.has("charge") ? jsonObject.getString("charge") : "0";
                charge_type = jsonObject.has("charge_type") ? jsonObject.getString("charge_type") : "percentage";
                minimumPointSelf = jsonObject.has("minimum_point_self") ? jsonObject.getString("minimum_point_self") : "0";
                maximumPointSelf = jsonObject.has("maximum_point_self") ? jsonObject.getString("maximum_point_self") : "0";
                minimumPointReferral = jsonObject.has("minimum_point_referral") ? jsonObject.getString("minimum_point_referral") : "0";
                maximumPointReferral = jsonObject.has("maximum_point_referral") ? jsonObject.getString("maximum_point_referral") : "0";
                currency = jsonObject.has("currency") ? jsonObject.getString("currency") : "";

                txtNote.setText(point + " " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " = " + rate + " " + name);
                txtValueNote.setText(rate + " " + currency + " = " + point + " " + preferences.getVelue_fromSharedPreferences("income_type", "str"));
                txtFinalAmount.setText(Html.fromHtml("<b>Final amount are</b> " + "<font color='#0b6b2b'><b>" + 0 + "</b></font> <b>" + currency + "</b>"));
                txtFinalCharge.setText(Html.fromHtml("<b>Final charges are</b> " + "<font color='#ce090c'><b>" + 0 + "</b></font> <b>" + currency + "</b>"));
                if (charge_type.contains("percentage")) {
                    txtChargesNote.setText("Transaction Charges are " + charge + "%");
                } else {
                    txtChargesNote.setText("Transaction Charges are " + charge + " " + currency);
                }

                // Commas are stripped before Integer.valueOf, so "1,200" gives 1200; a decimal
                // value throws and ends the method here.
                selfCoin = jsonObject.has("self_coin") ? Integer.valueOf(jsonObject.getString("self_coin").replace(",", "")) : 0;
                mtxtPoint.setText("Self " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " (" + selfCoin + ")");
                txtSelf.setText("You will get full amount of your self coin.");

                referralCoin = jsonObject.has("referral_coin") ? Integer.valueOf(jsonObject.getString("referral_coin").replace(",", "")) : 0;
                mtxtReferral.setText("Referral " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " (" + referralCoin + ")");
                txtReferral.setText("You will get amount according to your active ratio.");

                // Each reply replaces barcodeStatus, so a status set by parseBarcodeResponse lasts
                // only until the next fetch.
                barcodeStatus = jsonObject.has("barcode_status") ? jsonObject.getString("barcode_status") : "0";
                if(barcodeStatus.equals("1")) txtPhotoName.setText("Barcode Verified");
                else txtPhotoName.setText("Barcode Need to Verify");

                // checkMobileNumberStatus must run after mobileStatus is set, because it reads
                // that field.
                mobileStatus = jsonObject.has("mobile_status") ? jsonObject.getString("mobile_status") : "0";
                checkMobileNumberStatus();
            } else {
                // On a non-success status the message key is required; if it is missing, getString
                // throws and the catch only prints it.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A verified number is saved to preferences from the field text and the field is locked.
     * Otherwise the field stays editable, and a tap on the message shows a toast for an empty
     * entry, a length other than 10, or an already verified status.
     */
    private void checkMobileNumberStatus(){
        if(mobileStatus.equals("1")){
            preferences.storeValue_inSharedPrefereces("mobile_no",etId.getText().toString());
            etId.setEnabled(false);
            txtMobileMessage.setText("*Verified");
            txtMobileMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
            if (preferences.getVelue_fromSharedPreferences("mobile_no", "str") != null &&
                    !preferences.getVelue_fromSharedPreferences("mobile_no", "str").equals("") &&
                    !preferences.getVelue_fromSharedPreferences("mobile_no", "str").equals("null")) {
                etId.setText(preferences.getVelue_fromSharedPreferences("mobile_no", "str"));
            }
        }else{
            etId.setEnabled(true);
            txtMobileMessage.setText("*Click here to verify now");
            txtMobileMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(etId.getText().toString().equals("")){
                        Toast.makeText(getActivity(), "Please enter the mobile number.", Toast.LENGTH_SHORT).show();
                    }else if(etId.getText().toString().length() != 10){
                        Toast.makeText(getActivity(), "Please enter the valid mobile number.", Toast.LENGTH_SHORT).show();
                    }else if(mobileStatus.equals("1")){
                        Toast.makeText(getActivity(), "Mobile number already verified.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Encodes the picked image off the main thread: onPreExecute shows the progress dialog,
     * doInBackground writes bitmap and strBarcode, and onPostExecute dismisses the dialog. These
     * fields are shared with the fragment, so callBarcode sends whatever strBarcode holds when the
     * upload is tapped.
     */
    private class getBitmapFromPath extends AsyncTask<String, Void, Boolean> {
        protected void onPreExecute() {
            showDialog(mContext);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean status = true;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // decode at half resolution
                options.inSampleSize = 2;
                // With inSampleSize 2, a 4000×3000 photo decodes as 2000×1500, a quarter of the
                // pixels.
                bitmap = BitmapFactory.decodeFile(picturePath, options);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG quality 20 keeps the encoded string short at the cost of detail. If
                // decodeFile returned null, this line throws and the task reports false.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                byte[] byte_arr = stream.toByteArray();
                // Base64.DEFAULT output contains line breaks.
                strBarcode = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog is dismissed in both outcomes, before the result is checked.
            dismissDialog();
            if (aBoolean) {
                if (bitmap != null) {
                }
            } else {
                // An image that cannot be encoded counts as not picked, so no empty barcode is sent.
                picturePath = "";
            }
        }
    }
}
