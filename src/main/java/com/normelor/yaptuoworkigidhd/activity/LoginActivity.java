/*
 * Login screen whose single input field takes either an email address or a phone number, chosen by
 * server settings. onCreate requests permissions, binds views and calls setData. setData fetches
 * the general settings, stores "isCompulsory" and "isReferCode" in preferences and switches the
 * field's input type and hint. On the login tap, onClick validates the trimmed input according to
 * the stored mode. checkUser then posts the map built by passParameter and passes the body of a
 * successful reply to parseLoginResponse.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends MainActivity implements View.OnClickListener {
    Preferences preferences;
    private EditText edtEmail;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        mContext = this;
        preferences = new Preferences(mContext);
        permission();
        init();

        setData();

    }

    /**
     * Without a network connection only InternetError is shown; the settings request itself shows
     * no dialog.
     */
    private void setData() {
        if (checkNetwork(LoginActivity.this)) {
            Call<ResponseBody> call = ApiHandler.getApiService(Constant.BASE_URL).generalSetting();
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + String.valueOf(response.body()));
                    dismissDialog();
                    try {
                        if (response.body() != null) {
                            try {
                                // A ResponseBody can be read only once, so the text is parsed here
                                // directly; an IOException while reading is caught by the outer
                                // try.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                boolean status = jsonObject.optBoolean("status");
                                String message = jsonObject.optString("message");
                                // optString returns "" for a missing key, so a reply without
                                // "isCompulsory" stores "" and puts the field into phone mode.
                                preferences.storeValue_inSharedPrefereces(Constant.isCompulsory, jsonObject.optString("isCompulsory"));
                                preferences.storeValue_inSharedPrefereces(Constant.isRefferCode, "" + jsonObject.optString("isReferCode"));
                                if (jsonObject.optString("isCompulsory").equals("email")) {
                                    // Any isCompulsory value but "email" selects phone.
                                    edtEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                    edtEmail.setHint(getResources().getString(R.string.email));
                                } else {
                                    edtEmail.setInputType(InputType.TYPE_CLASS_PHONE);
                                    edtEmail.setHint(getResources().getString(R.string.mobile));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    private void init() {
        edtEmail = (EditText) findViewById(R.id.act_login_edt_email);
        ((Button) findViewById(R.id.act_login_btn_login)).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_login_btn_login:
                // Checks run in order: empty input gives reg_msg1. In email mode an invalid
                // address gives reg_msg3; in phone mode fewer than 10 characters gives reg_msg4.
                // For example "98765" has length 5 and is rejected, while "9876543210" has length
                // 10 and goes to checkUser; only the length is checked, not digits.
                if (checkNetwork(mContext)) {
                    if (edtEmail.getText().toString().trim().equals("")) {
                        showMessage(getResources().getString(R.string.reg_msg1), getResources().getString(R.string.ok));
                    } else if (preferences.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("email")) {
                        if (!Constant.isValidEmail(edtEmail.getText().toString().trim())) {
                            showMessage(getResources().getString(R.string.reg_msg3), getResources().getString(R.string.ok));
                        } else {
                            checkUser();
                        }
                    } else {
                        if (edtEmail.getText().toString().trim().length() < 10) {
                            showMessage(getResources().getString(R.string.reg_msg4), getResources().getString(R.string.ok));
                        } else {
                            checkUser();
                        }
                    }
                } else {
                    InternetError();
                }
                break;
        }
    }

    /**
     * Builds the login form from the stored "imei_no" and "gcm_id", the app's own package name,
     * and the input sent as either "email" or "mobile_no" by the stored mode.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("imei_no", preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        if (preferences.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("email")) {
            // The trimmed text is sent, the same that validation checked.
            map.put("email", edtEmail.getText().toString().trim());
        } else {
            map.put("mobile_no", edtEmail.getText().toString().trim());
        }
        map.put("version_code", "7");
        map.put("gcm_id", preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        map.put("package_name", getPackageName());
        return map;
    }


    private void checkUser() {
        if (checkNetwork(this)) {
            showDialog(this);
            Call<ResponseBody> call = ApiHandler.getApiService(Constant.BASE_URL).login(passParameter());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Logs the ResponseBody object itself, not its text, which is read only once
                    // below.
                    Log.e("Response :", "" + String.valueOf(response.body()));
                    dismissDialog();
                    // Only HTTP 2xx replies are parsed; any other status closes the dialog with no
                    // message. A failure to read the body is shown to the user.
                    if (response.isSuccessful()) {
                        try {
                            parseLoginResponse(response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            showMessage(e.getMessage(), getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }
}
