/*
 * Shows one pending app review at a time and lets the user attach a photo of it and send it to the
 * server. getReviewList runs when the page becomes visible, and on resume while
 * ReviewListActivity.UPDATE is set. It fills arrayReview with the entries whose done review id is
 * empty, and showList binds the entry at selPos into uploadItem. setData then starts a background
 * download of that entry's stored photo into bitmap1, and a gallery pick replaces bitmap1 through
 * onActivityResult and getBitmapFromPath. upload sends bitmap1 Base64-encoded with the item's ids;
 * after a success, the dialog's OK sets ReviewListActivity.UPDATE and moves the pager one page on.
 */
package com.normelor.yaptuoworkigidhd.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.ReviewListActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.ImageUtils;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.review.Content;
import com.normelor.yaptuoworkigidhd.webservice.review.GetReview;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All clicks on the upload button, both arrows, the install label and the photo slot arrive in
 * onClick, which tells them apart by view id.
 */
public class ReviewScreenFragment extends MainFragment implements View.OnClickListener {


    ProgressDialog pd;
    View view;
    private Context mContext;
    private Preferences preferences;
    private static final String TAG = "ReviewScreenFragment";
    private static final int RESULT_LOAD_IMAGE = 1;
    ArrayList<Content> arrayReview;

    public TextView txtName;
    TextView tvAmount;
    private TextView tvInstall;
    Button imgUpload;
    ImageView circleImage1;
    public ImageView imgAppLogo;
    /**
     * URL of the stored photo that setData last asked for, or "" when the item has none;
     * getBitmapFromServer keeps a download only if its URL still equals this value.
     */
    private String photo_1 = "";
    /**
     * The picture that Upload sends. It is null until the stored photo arrives or a gallery pick
     * is decoded, and while it is null the Upload button only shows a toast.
     */
    private Bitmap bitmap1 = null;
    private String picturePath;
    /**
     * Item bound by showList, whose link and ids onClick, setInstallOpenText and passParameter1
     * read; a later reload that leaves the list empty does not clear it.
     */
    Content uploadItem;
    private boolean updateStatus = false;
    /**
     * Index into arrayReview of the item on screen; every reload sets it to 0 and the arrows move
     * it only within 0 to size - 1.
     */
    private int selPos = 0;

    /**
     * Blocks the calling thread on the network and returns null on any I/O error; setData runs
     * it off the UI thread through getBitmapFromServer.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // allows the download on whichever thread calls this
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it can't decode, so the caller gets null just
                // as for an I/O error.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                return myBitmap;
            } finally {
                // Runs after the bitmap is taken for return and also when reading throws, so the
                // connection is released either way.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reviewlist, container, false);
        Log.e(TAG, "onCreateView come here: ");
        mContext = getActivity();
        preferences = new Preferences(mContext);
        init();
        // view is assigned by this point, so this call reaches getReviewList and starts the first
        // load.
        setUserVisibleHint(true);
        circleImage1.setOnClickListener(this);
        imgUpload.setOnClickListener(this);
        return view;
    }

    private void init() {
        txtName = (TextView) view.findViewById(R.id.txtTitle);
        tvAmount = (TextView) view.findViewById(R.id.txtAmount);
        imgAppLogo = (ImageView) view.findViewById(R.id.imageViewIcon);
        arrayReview = new ArrayList<>();
        imgUpload = (Button) view.findViewById(R.id.btnUpload);
        circleImage1 = (ImageView) view.findViewById(R.id.circleImage1);
        tvInstall = (TextView) view.findViewById(R.id.list_item_more_earn_view_install);
        ((TextView) view.findViewById(R.id.list_item_more_earn_view_install)).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A hint that arrives before onCreateView finds no views yet, so no load is started
            // then.
            if (view != null) {
                getReviewList();
            }
        }

    }

    private void showList() {
        // An empty list hides both the card and the list area.
        if (arrayReview.size() > 0) {
            uploadItem = arrayReview.get(selPos);
            txtName.setText(uploadItem.getAppReviewName());
            setInstallOpenText();
            // The point value is followed by the stored income type, so 50 points with income type
            // X reads "50 X".
            tvAmount.setText(uploadItem.getPoint() + " " + preferences.getVelue_fromSharedPreferences("income_type", "str"));
            Picasso.with(getActivity()).load(uploadItem.getAppReviewLogo()).error(R.drawable.img_no_found).placeholder(R.drawable.img_no_found).into(imgAppLogo);
            ((ImageView) view.findViewById(R.id.reviewlist_img_next)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.reviewlist_img_prev)).setVisibility(View.VISIBLE);
            // With a single item selPos is both first and last, so both arrows are hidden.
            if (selPos == 0) {
                ((ImageView) view.findViewById(R.id.reviewlist_img_prev)).setVisibility(View.INVISIBLE);
            }
            if (selPos == arrayReview.size() - 1) {
                ((ImageView) view.findViewById(R.id.reviewlist_img_next)).setVisibility(View.INVISIBLE);
            }
            ((ImageView) view.findViewById(R.id.reviewlist_img_next)).setOnClickListener(this);
            ((ImageView) view.findViewById(R.id.reviewlist_img_prev)).setOnClickListener(this);
            // setData resets bitmap1 for the newly bound item, so a picture picked for the
            // previous item is never uploaded with this one.
            setData();
            ((RelativeLayout) view.findViewById(R.id.review_rel)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.review_list_linear)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) view.findViewById(R.id.review_rel)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.review_list_linear)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpload:

                // Needs a picture, which is either the downloaded stored photo or a gallery pick.
                if (bitmap1 == null) {
                    Toast.makeText(mContext, "Please select the Review!", Toast.LENGTH_SHORT).show();
                } else if (checkNetwork(mContext)) {
                    upload();
                }

                break;

            case R.id.reviewlist_img_next:
                // At the last index the click does nothing, and showList hides this arrow there
                // too.
                if (selPos + 1 < arrayReview.size()) {
                    selPos++;
                    showList();
                }
                break;
            case R.id.reviewlist_img_prev:

                if (selPos - 1 >= 0) {
                    selPos--;
                    showList();
                }
                break;
            case R.id.list_item_more_earn_view_install:
                // A link with no "=" gives indexOf -1, so the whole link is checked as the package
                // name. Request code 100 is not matched in onActivityResult; the label is
                // refreshed in onResume when the user comes back.
                if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {
                    Toast.makeText(mContext, uploadItem.getAppReviewName() + " App Already Install", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Caught because startActivityForResult throws when no installed app can
                        // open the link.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink())), 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.circleImage1:
                if (updateStatus) {
                    Toast.makeText(mContext, "Congratulations!!! Your Review is Already Approved", Toast.LENGTH_SHORT).show();
                } else {
                    // A photo can be picked only after the reviewed app is installed; otherwise
                    // the tap opens the store link, as the install label does.
                    if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Started from the host activity rather than the fragment, so the result
                        // is delivered with the plain request code 1 that onActivityResult
                        // compares against.
                        getActivity().startActivityForResult(intent, RESULT_LOAD_IMAGE);
                    } else {
                        try {
                            getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink())), 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not cleared here, so each resume reloads for as long as it stays set.
        if (ReviewListActivity.UPDATE) {
            getReviewList();
        }
        // Updates the Install/Open label after the user returns from the store link.
        setInstallOpenText();
    }

    public void setInstallOpenText() {
        if (uploadItem != null) {
            // the package name follows the "=" in the store link
            if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity()))
                tvInstall.setText("Open");
            else {
                tvInstall.setText("Install");
            }
        }
    }

    private void setData() {
        if (uploadItem.getReviewsPhoto() != null && !uploadItem.getReviewsPhoto().equals("")) {
            photo_1 = uploadItem.getReviewsPhoto();
            // Clearing bitmap1 first lets getBitmapFromServer fill it and keeps Upload blocked
            // until it does.
            bitmap1 = null;
            circleImage1.setImageBitmap(bitmap1);
            new getBitmapFromServer().execute(photo_1);
        } else {
            photo_1 = "";
            bitmap1 = null;
            // With no stored photo, bitmap1 stays null until the user picks one.
            circleImage1.setImageDrawable(getResources().getDrawable(R.drawable.more_app_photo));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RESULT_LOAD_IMAGE) {
            try {
                if (resultCode == getActivity().RESULT_OK
                        && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    try {
                        // If the resolver returns no cursor, the NullPointerException from here
                        // and from close lands in the outer catch, and no picture is loaded.
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // The file path comes from the MediaStore DATA column; getBitmapFromPath
                        // reads it from this field.
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                    // The argument is ignored; the task takes the path from picturePath instead.
                    new getBitmapFromPath().execute("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getBase64FromBitmap(Bitmap bitmap) {
        String profilePic = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // Quality 20 out of 100 shrinks the payload. Base64.DEFAULT also inserts line breaks
            // into the text, and any failure, such as a null bitmap, returns "".
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
            byte[] imageByte = byteArrayOutputStream.toByteArray();
            profilePic = Base64.encodeToString(imageByte, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return profilePic;
    }


    /**
     * Decodes the gallery file into bitmap1 behind a progress dialog; picturePath must be set
     * before execute.
     */
    private class getBitmapFromPath extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showDialog(mContext);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Writes the shared field from the background thread. If this throws, bitmap1
                // keeps its earlier value, such as the downloaded stored photo.
                bitmap1 = ImageUtils.getInstant().getCompressedBitmap(picturePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The result is always true, so onPostExecute decides only by whether bitmap1 is
                // non-null.
                return true;
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissDialog();
            if (result && bitmap1 != null) {
                circleImage1.setImageBitmap(bitmap1);
            }
        }

    }

    /**
     * Downloads the review's stored photo off the UI thread. It fills the slot only while the same
     * photo is still shown and no picture was picked meanwhile.
     */
    private class getBitmapFromServer extends AsyncTask<String, Void, Bitmap> {
        private String src;

        @Override
        protected Bitmap doInBackground(String... params) {
            // Saved so onPostExecute can compare it with photo_1, which changes when the user
            // switches to another item.
            src = params[0];
            return getBitmapFromURL(src);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed download passes null here, which leaves bitmap1 null and the slot empty.
            if (src.equals(photo_1) && bitmap1 == null) {
                bitmap1 = bitmap;
                circleImage1.setImageBitmap(bitmap1);
            }
        }
    }

    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        return params;
    }

    private void getReviewList() {

        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).getReviewList(passParameter()).enqueue(new Callback<GetReview>() {
                @Override
                public void onResponse(Call<GetReview> call, Response<GetReview> response) {
                    // Callbacks can arrive after the fragment has left its activity, where
                    // getResources and getString would throw.
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                // Any other status skips the list update and falls through to the
                                // reset below; a null status throws and is caught here.
                                if (response.body().getStatus().equals("success")) {
                                    // An empty content list clears the reviews too.
                                    if (response.body().getContent() != null) {
                                        if (arrayReview.size() > 0) {
                                            arrayReview.clear();
                                        }
                                        // keep only reviews not yet done
                                        for (int i = 0; i < response.body().getContent().size(); i++) {
                                            // A null done review id throws, and the list keeps
                                            // only the entries added before it.
                                            if (response.body().getContent().get(i).getDoneReviewId().equals(""))
                                                arrayReview.add(response.body().getContent().get(i));
                                        }

                                        selPos = 0;
                                        showList();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }

                    }
                    // Runs after every response, so a successful load calls showList and setData
                    // twice and starts a second photo download. An error status keeps the previous
                    // list and shows it from its first item.
                    selPos = 0;
                    showList();
                }

                @Override
                public void onFailure(Call<GetReview> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    // A failed call also shows the list it already has, starting from the first
                    // item.
                    selPos = 0;
                    showList();
                }
            });
        } else {
            InternetError();
            selPos = 0;
            showList();
        }
    }

    private Map<String, String> passParameter1() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        params.put("app_review_id", "" + uploadItem.getAppReviewId());
        // Every item the list can show has an empty done review id, so "" is what goes out here.
        params.put("done_review_id", "" + uploadItem.getDoneReviewId());
        // Reached only with bitmap1 set, because onClick checks it before calling upload.
        params.put("reviews_photo", getBase64FromBitmap(bitmap1));
        return params;
    }


    private void upload() {
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).updateReview(passParameter1()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // A non-2xx reply only closes the dialog and shows no message.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {

                                JSONObject jsonObj = new JSONObject(response.body().string());
                                String STATUS = jsonObj.optString("status");
                                String MESSAGE = jsonObj.optString("message");
                                // On success the message leads on to the history; any other
                                // status only shows it.
                                if (STATUS.equalsIgnoreCase("success")) {

                                    new AlertDialog.Builder(mContext).setMessage(MESSAGE).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ReviewListActivity.UPDATE = true;
                                            // The flag is set before the page changes, so this
                                            // fragment's onResume reloads the list while the flag
                                            // stays set.
                                            ReviewListActivity.viewPager.setCurrentItem(ReviewListActivity.viewPager.getCurrentItem() + 1, true);
                                        }
                                    }).show();
                                } else {
                                    showMessage(MESSAGE, getString(R.string.ok));
                                }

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


}
