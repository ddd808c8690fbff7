/*
 * Lists app-review tasks fetched from the server and lets the user attach four screenshots to the
 * current one and send them back. getScreenshotList fills arrayUserScreenshot with the entries
 * whose done-screenshot id is empty, and showList displays the entry at selPos. showList calls
 * setData, which resets the four slots and starts getBitmapFromServer to download any photos
 * already stored for that entry. A slot tap opens the gallery when the app is installed and its
 * link otherwise; onActivityResult turns the picked image into a file path, and getBitmapFromPath
 * loads it into the slot named by the isImageView flags. Upload needs all four bitmaps, sends them
 * as Base64 JPEG with the user and task ids, and on success sets the activity's UPDATE flag and
 * moves the pager to the next page.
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
import com.normelor.yaptuoworkigidhd.activity.UploadScreenListActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.ImageUtils;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.getscreenshort.Content;
import com.normelor.yaptuoworkigidhd.webservice.getscreenshort.GetScreenshort;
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

public class UploadScreenFragment extends MainFragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; setUserVisibleHint checks it for null so no fetch runs before
     * the layout exists.
     */
    View view;
    private Context mContext;
    ImageView circleImage1, circleImage2, circleImage3, circleImage4;
    ProgressDialog pd;
    private Preferences preferences;
    /**
     * Request code shared by the four slot taps and onActivityResult. Link launches use 100, which
     * onActivityResult passes straight to super.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final String TAG = "ReviewScreenFragment";
    public ImageView imgAppLogo;
    public TextView txtName, txtScreen;
    TextView tvAmount;
    Button imgUpload;
    Intent intent;
    /**
     * Current upload slot, from 1 to 4.
     */
    int selectedSlot = 1;
    /**
     * Tasks on screen, holding only server entries whose done-screenshot id is the empty string.
     */
    ArrayList<Content> arrayUserScreenshot;
    private boolean updateStatus = false;
    /**
     * Index into arrayUserScreenshot of the shown task. Each fetch resets it to 0, and the item
     * arrows move it by one within bounds.
     */
    private int selPos = 0;
    private String picturePath;
    /**
     * Tells getBitmapFromPath which slot a picked image belongs to. Each slot tap sets its own
     * flag and clears the other three.
     */
    private boolean isImageView1 = false;
    private boolean isImageView2 = false;
    private boolean isImageView3 = false;
    private boolean isImageView4 = false;
    private ImageView imgPrev, imgNext;
    /**
     * URL stored on the server for each slot of the current task, or "" when there is none.
     * getBitmapFromServer compares its results against these to drop downloads for a task no
     * longer shown.
     */
    private String photo_1 = "";
    private String photo_2 = "";
    private String photo_3 = "";
    private String photo_4 = "";
    /**
     * Slot images. Upload requires all four to be non-null, and they are the source of the Base64
     * photo fields.
     */
    private Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null, bitmap4 = null;

    /**
     * Blocks until the whole image has downloaded. It returns null on any IOException, which
     * includes a malformed URL, and BitmapFactory.decodeStream also returns null when the data is
     * not an image. Its only caller here is getBitmapFromServer's background step.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Allows the download to run on the calling thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Task at selPos, set by showList. Slot taps, the install label and upload all read it, so
     * they depend on showList having run with a non-empty list.
     */
    Content uploadItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before the listeners are attached because it fills every view field used
        // below.
        view = inflater.inflate(R.layout.uploadscreen, container, false);
        Log.e(TAG, "onCreateView come here: ");
        mContext = getActivity();
        preferences = new Preferences(mContext);
        init();
        // view is already set at this point, so this call starts the first fetch.
        setUserVisibleHint(true);

        circleImage1.setOnClickListener(this);
        circleImage2.setOnClickListener(this);
        circleImage3.setOnClickListener(this);
        circleImage4.setOnClickListener(this);
        imgUpload.setOnClickListener(this);
        imgPrev.setOnClickListener(this);
        imgNext.setOnClickListener(this);


        return view;
    }

    /**
     * Looks up the views from the inflated layout; every later method relies on these fields being
     * non-null.
     */
    private void init() {
        txtName = (TextView) view.findViewById(R.id.txtTitle);
        tvAmount = (TextView) view.findViewById(R.id.txtAmount);
        txtScreen = (TextView) view.findViewById(R.id.uploadscreen_txt_name);
        imgAppLogo = (ImageView) view.findViewById(R.id.imageViewIcon);
        // Each onCreateView starts from an empty list, so showList hides the task area until a
        // fetch returns.
        arrayUserScreenshot = new ArrayList<>();
        imgUpload = (Button) view.findViewById(R.id.btnUpload);

        circleImage1 = (ImageView) view.findViewById(R.id.circleImage1);
        circleImage2 = (ImageView) view.findViewById(R.id.circleImage2);
        circleImage3 = (ImageView) view.findViewById(R.id.circleImage3);
        circleImage4 = (ImageView) view.findViewById(R.id.circleImage4);
        ((TextView) view.findViewById(R.id.list_item_more_earn_view_install)).setOnClickListener(this);

        imgPrev = (ImageView) view.findViewById(R.id.earn_activity_img_prev);
        imgNext = (ImageView) view.findViewById(R.id.earn_activity_img_next);

    }

    /**
     * A pager can call this before onCreateView; the null check on view skips the fetch then, and
     * onCreateView calls it again with true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && view != null) {
            getScreenshotList();
        }
    }


    /**
     * Shows the task at selPos with its name, amount and logo, sets the item arrows for its
     * position, and resets the slots through setData. An empty list hides both the task area and
     * the upload area instead.
     */
    private void showList() {
        if (arrayUserScreenshot.size() > 0) {
            // Callers keep selPos within 0 to size - 1: fetches reset it to 0 and the arrows check
            // bounds before moving it.
            uploadItem = arrayUserScreenshot.get(selPos);
            txtName.setText(uploadItem.getAppReviewName());
            // Amount text is the task message followed by the stored "income_type" preference.
            tvAmount.setText(uploadItem.getAppReviewMessage() + " " + preferences.getVelue_fromSharedPreferences("income_type", "str"));
            Picasso.with(getActivity()).load(uploadItem.getAppReviewLogo())
                    .error(R.drawable.img_no_found)
                    .placeholder(R.drawable.img_no_found)
                    .into(imgAppLogo);
            ((ImageView) view.findViewById(R.id.reviewlist_img_next)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.reviewlist_img_prev)).setVisibility(View.VISIBLE);
            // With exactly one item, selPos 0 is also the last index, so both arrows are hidden.
            if (selPos == 0) {
                ((ImageView) view.findViewById(R.id.reviewlist_img_prev)).setVisibility(View.INVISIBLE);
            }
            if (selPos == arrayUserScreenshot.size() - 1) {
                ((ImageView) view.findViewById(R.id.reviewlist_img_next)).setVisibility(View.INVISIBLE);
            }
            ((ImageView) view.findViewById(R.id.reviewlist_img_next)).setOnClickListener(this);
            ((ImageView) view.findViewById(R.id.reviewlist_img_prev)).setOnClickListener(this);
            // Reloads the slots for this task, so images picked for the previous task are dropped.
            setData();

            ((RelativeLayout) view.findViewById(R.id.review_rel)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.uploadscreen_linear_)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) view.findViewById(R.id.review_rel)).setVisibility(View.GONE);

            ((LinearLayout) view.findViewById(R.id.uploadscreen_linear_)).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches every click on this screen by view id: slots, upload button, slot arrows,
        // install label and task arrows.
        switch (v.getId()) {
            case R.id.circleImage1:


                if (updateStatus) {
                    Toast.makeText(mContext, "Congratulations!!! Your Review is Already Approved", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Package name is everything after the first "=" in the link; for
                // "…details?id=com.x.y" it is "com.x.y". With no "=", indexOf gives -1 and the
                // whole link is checked.
                if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {


                    isImageView1 = true;
                    isImageView2 = false;
                    isImageView3 = false;
                    isImageView4 = false;

                    // Opens the external image store; the picked item returns under
                    // RESULT_LOAD_IMAGE to onActivityResult.
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(intent, RESULT_LOAD_IMAGE);

                } else {
                    try {

                        // App not installed: opens its link instead, and any failure to start the
                        // activity is only printed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink()));
                        getActivity().startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.circleImage2:


                if (updateStatus) {
                    Toast.makeText(mContext, "Congratulations!!! Your Review is Already Approved", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {

                    isImageView1 = false;
                    isImageView2 = true;
                    isImageView3 = false;
                    isImageView4 = false;


                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(intent, RESULT_LOAD_IMAGE);

                } else {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink()));
                        getActivity().startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.circleImage3:


                if (updateStatus) {
                    Toast.makeText(mContext, "Congratulations!!! Your Review is Already Approved", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {

                    isImageView1 = false;
                    isImageView2 = false;
                    isImageView3 = true;
                    isImageView4 = false;

                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(intent, RESULT_LOAD_IMAGE);

                } else {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink()));
                        getActivity().startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.circleImage4:


                if (updateStatus) {
                    Toast.makeText(mContext, "Congratulations!!! Your Review is Already Approved", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {

                    isImageView1 = false;
                    isImageView2 = false;
                    isImageView3 = false;
                    isImageView4 = true;

                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(intent, RESULT_LOAD_IMAGE);
                } else {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink()));
                        getActivity().startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.btnUpload:


                // Checks slots in order and reports only the first empty one; with slots 1 and 3
                // filled the message names screenshot2.
                if (bitmap1 == null) {

                    Toast.makeText(mContext, "Please select the Review!", Toast.LENGTH_SHORT).show();
                    return;

                } else if (bitmap2 == null) {

                    Toast.makeText(mContext, "Please select the screenshot2!", Toast.LENGTH_SHORT).show();
                    return;

                } else if (bitmap3 == null) {

                    Toast.makeText(mContext, "Please select the screenshot3!", Toast.LENGTH_SHORT).show();
                    return;

                } else if (bitmap4 == null) {

                    Toast.makeText(mContext, "Please select the screenshot4!", Toast.LENGTH_SHORT).show();
                    return;

                }

                // Offline here returns silently; upload repeats the same check itself.
                if (checkNetwork(mContext)) {
                    upload();
                } else {
                    return;
                }

                break;
            // Next and prev shift the slot by one and let setVisibility redraw which slot is
            // shown.
            case R.id.earn_activity_img_next:
                selectedSlot += 1;
                setVisibility();

                break;
            case R.id.earn_activity_img_prev:
                selectedSlot -= 1;
                setVisibility();
                break;

            case R.id.list_item_more_earn_view_install:
                // Same package test as the slot taps: installed apps get a toast, others open
                // their link.
                if (Constant.isApplicationInstall(uploadItem.getAppReviewLink().substring(uploadItem.getAppReviewLink().indexOf("=") + 1), getActivity())) {
                    Toast.makeText(mContext, "" + uploadItem.getAppReviewName() + " App Already Install", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uploadItem.getAppReviewLink()));
                        getActivity().startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            // Task arrows move selPos only while the new index stays inside the list, then redraw
            // through showList.
            case R.id.reviewlist_img_next:
                if (selPos + 1 < arrayUserScreenshot.size()) {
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

        }
    }

    /**
     * Shows only the slot matching selectedSlot, 1 to 4, and hides the arrow at either end. Any
     * other value hides all four slots and leaves the label and arrows as they were. The next and
     * prev clicks do not clamp selectedSlot, but the hidden arrows keep it within range through
     * normal taps.
     */
    private void setVisibility() {
        circleImage1.setVisibility(View.GONE);
        circleImage2.setVisibility(View.GONE);
        circleImage3.setVisibility(View.GONE);
        circleImage4.setVisibility(View.GONE);

        if (selectedSlot == 1) {
            txtScreen.setText("Upload Screen 1");
            imgPrev.setVisibility(View.INVISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            circleImage1.setVisibility(View.VISIBLE);

        } else if (selectedSlot == 2) {

            txtScreen.setText("Upload Screen 2");

            imgPrev.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            circleImage2.setVisibility(View.VISIBLE);

        } else if (selectedSlot == 3) {

            txtScreen.setText("Upload Screen 3");

            imgPrev.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            circleImage3.setVisibility(View.VISIBLE);

        } else if (selectedSlot == 4) {

            txtScreen.setText("Upload Screen 4");

            imgPrev.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.INVISIBLE);
            circleImage4.setVisibility(View.VISIBLE);

        }
    }

    /**
     * UPDATE is set by a successful upload; while it stays true, every resume refetches the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UploadScreenListActivity.UPDATE) {
            getScreenshotList();
        }
    }

    /**
     * Returns to slot 1, then for each slot keeps the stored URL or shows the placeholder image.
     * Every bitmap is cleared either way, so the old task's images cannot be uploaded with the new
     * one.
     */
    private void setData() {
        selectedSlot = 1;
        setVisibility();

        if (uploadItem.getPhoto1() != null && !uploadItem.getPhoto1().equals("")) {
            photo_1 = uploadItem.getPhoto1();
            // The slot stays empty until getBitmapFromServer, started below, brings its photo. A
            // failed fetch leaves a null bitmap, and the slot counts as missing for upload.
            bitmap1 = null;
            circleImage1.setImageBitmap(bitmap1);
        } else {
            photo_1 = "";
            bitmap1 = null;
            circleImage1.setImageDrawable(getResources().getDrawable(R.drawable.more_app_photo));
        }

        if (uploadItem.getPhoto2() != null && !uploadItem.getPhoto2().equals("")) {
            photo_2 = uploadItem.getPhoto2();
            bitmap2 = null;
            circleImage2.setImageBitmap(bitmap2);
        } else {
            photo_2 = "";
            bitmap2 = null;
            circleImage2.setImageDrawable(getResources().getDrawable(R.drawable.more_app_photo));
        }

        if (uploadItem.getPhoto3() != null && !uploadItem.getPhoto3().equals("")) {
            photo_3 = uploadItem.getPhoto3();
            bitmap3 = null;
            circleImage3.setImageBitmap(bitmap3);
        } else {
            photo_3 = "";
            bitmap3 = null;
            circleImage3.setImageDrawable(getResources().getDrawable(R.drawable.more_app_photo));
        }

        if (uploadItem.getPhoto4() != null && !uploadItem.getPhoto4().equals("")) {
            photo_4 = uploadItem.getPhoto4();
            bitmap4 = null;
            Log.e(TAG, "doInBackground photo_4: " + photo_4);
            circleImage4.setImageBitmap(bitmap4);
        } else {
            photo_4 = "";
            bitmap4 = null;
            circleImage4.setImageDrawable(getResources().getDrawable(R.drawable.more_app_photo));
        }
        // All four strings are passed even when empty; the background step skips empty ones and
        // leaves those results null.
        new getBitmapFromServer().execute(photo_1, photo_2, photo_3, photo_4);
    }

    /**
     * Resolves the picked content URI to a file path through the DATA column and starts the
     * background load. A cancelled pick or null data leaves the slots untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_LOAD_IMAGE) {
            try {
                if (resultCode == getActivity().RESULT_OK && null != data) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Any exception here, including a null cursor, is caught below and the pick is
                    // dropped.
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }

                    // The argument is ignored; the path reaches the task through picturePath.
                    new getBitmapFromPath().execute("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked file into the bitmap of the flagged slot off the UI thread, behind the
     * progress dialog.
     */
    private class getBitmapFromPath extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showDialog(mContext);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                if (isImageView1) {
                    bitmap1 = ImageUtils.getInstant().getCompressedBitmap(picturePath);
                } else if (isImageView2) {
                    bitmap2 = ImageUtils.getInstant().getCompressedBitmap(picturePath);
                } else if (isImageView3) {
                    bitmap3 = ImageUtils.getInstant().getCompressedBitmap(picturePath);
                } else if (isImageView4) {
                    bitmap4 = ImageUtils.getInstant().getCompressedBitmap(picturePath);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // The dialog closes before drawing, whether or not the load succeeded.
            dismissDialog();
            if (success) {

                // Only a non-null bitmap is drawn, so a failed decode leaves the slot's picture as
                // it was.
                if (isImageView1) {
                    if (bitmap1 != null) {
                        circleImage1.setImageBitmap(bitmap1);
                    }
                } else if (isImageView2) {
                    if (bitmap2 != null) {
                        circleImage2.setImageBitmap(bitmap2);
                        isImageView2 = false;
                    }
                } else if (isImageView3) {
                    if (bitmap3 != null) {
                        circleImage3.setImageBitmap(bitmap3);
                        isImageView3 = false;
                    }
                } else if (isImageView4) {
                    if (bitmap4 != null) {
                        circleImage4.setImageBitmap(bitmap4);
                        isImageView4 = false;
                    }
                }
            }
        }
    }

    /**
     * Downloads the item's stored photos off the UI thread, one slot at a time. A slot takes its
     * photo only while it still shows that URL and no picture was picked for it meanwhile.
     */
    private class getBitmapFromServer extends AsyncTask<String, Void, Bitmap[]> {
        /**
         * URLs handed to execute, kept so onPostExecute on the UI thread can match them against
         * the current photo_N values.
         */
        private String[] src;

        @Override
        protected Bitmap[] doInBackground(String... params) {
            src = params;
            Bitmap[] bitmaps = new Bitmap[params.length];
            for (int i = 0; i < params.length; i++) {
                // Empty entries stay null in the result, which onPostExecute then skips.
                if (!params[i].equals("")) {
                    bitmaps[i] = getBitmapFromURL(params[i]);
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            // If the user moved to another task meanwhile, photo_1 no longer equals src[0] and the
            // download is dropped; if a picture was picked for slot 1, bitmap1 is non-null and the
            // pick is kept.
            if (bitmaps[0] != null && src[0].equals(photo_1) && bitmap1 == null) {
                bitmap1 = bitmaps[0];
                circleImage1.setImageBitmap(bitmap1);
            }
            if (bitmaps[1] != null && src[1].equals(photo_2) && bitmap2 == null) {
                bitmap2 = bitmaps[1];
                circleImage2.setImageBitmap(bitmap2);
            }
            if (bitmaps[2] != null && src[2].equals(photo_3) && bitmap3 == null) {
                bitmap3 = bitmaps[2];
                circleImage3.setImageBitmap(bitmap3);
            }
            if (bitmaps[3] != null && src[3].equals(photo_4) && bitmap4 == null) {
                bitmap4 = bitmaps[3];
                circleImage4.setImageBitmap(bitmap4);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 20 and then Base64 with DEFAULT flags, which wrap
     * lines. A null bitmap throws inside the try and gives "".
     */
    public String getBase64FromBitmap(Bitmap bitmap) {
        String imageBase64;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
            byte[] byteArray = bytes.toByteArray();
            imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            imageBase64 = "";
        }
        return imageBase64;
    }

    /**
     * Request body for the list call: only the user id stored under "id".
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        return params;
    }

    /**
     * Fetches the task list and shows it. Every outcome ends in showList: a success reply rebuilds
     * the list, while a failure, an empty body or being offline redraws the existing list from
     * index 0.
     */
    private void getScreenshotList() {
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).getAppList(passParameter()).enqueue(new Callback<GetScreenshort>() {
                @Override
                public void onResponse(Call<GetScreenshort> call, Response<GetScreenshort> response) {
                    // The reply can arrive after the fragment is detached; returning here keeps it
                    // from touching views or resources.
                    if (!isAdded()) return;
                    Log.e("Response :", response.message() + "");

                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());

                        if (response.body() != null) {
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null) {
                                        // A success reply replaces the list, also with an empty
                                        // one. A failed response keeps the previous items, which
                                        // are shown again below.
                                        if (arrayUserScreenshot.size() > 0) {
                                            arrayUserScreenshot.clear();
                                        }
                                        for (int i = 0; i < response.body().getContent().size(); i++) {
                                            // A null done id throws, is caught below, and leaves
                                            // the list with only the entries added before it.
                                            if (response.body().getContent().get(i).getDoneScreenshotId().equals("")) {
                                                arrayUserScreenshot.add(response.body().getContent().get(i));
                                            }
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
                    // Runs on every response path, so the first task is shown again even after an
                    // error.
                    selPos = 0;
                    showList();
                }

                @Override
                public void onFailure(Call<GetScreenshort> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    selPos = 0;
                    showList();
                }
            });
        } else {
            // Offline: shows the error and redraws the current list without a request.
            InternetError();
            selPos = 0;
            showList();
        }
    }

    /**
     * Upload body: user id, task ids and the four photos. The ids are joined to "", so a null id
     * is sent as the text "null".
     */
    private Map<String, String> passParameter1() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        params.put("app_screenshot_id", "" + uploadItem.getAppScreenshotId());
        params.put("done_screenshot_id", "" + uploadItem.getDoneScreenshotId());
        params.put("photo_1", getBase64FromBitmap(bitmap1));
        params.put("photo_2", getBase64FromBitmap(bitmap2));
        params.put("photo_3", getBase64FromBitmap(bitmap3));
        params.put("photo_4", getBase64FromBitmap(bitmap4));
        return params;
    }

    /**
     * Builds the full request, including compressing and encoding all four bitmaps, on the UI
     * thread before enqueueing it.
     */
    private void upload() {

        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).updateScreenShort(passParameter1()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (!isAdded()) return;
                    Log.e("Response :", response.message() + "");

                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());

                        if (response.body() != null) {

                            try {
                                // The body stream can be read only once, so it is parsed into a
                                // single JSONObject here.
                                JSONObject jsonObject = new JSONObject(response.body().string());


                                String status = jsonObject.optString("status");
                                String message = jsonObject.optString("message");

                                // Any other status shows the server's message. A body that is
                                // not JSON closes the progress dialog silently.
                                if (status.equalsIgnoreCase("success")) {
                                    new AlertDialog.Builder(mContext)
                                            .setMessage(message)
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Setting UPDATE makes the next onResume refetch the
                                                    // list, and the pager then moves on by one page.
                                                    UploadScreenListActivity.UPDATE = true;
                                                    UploadScreenListActivity.viewPager.setCurrentItem(UploadScreenListActivity.viewPager.getCurrentItem() + 1, true);
                                                }
                                            })
                                            .show();
                                } else {
                                    showMessage(message, getString(R.string.ok));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A successful call with no body is reported as a connection error.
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
