/*
 * Declares the server endpoints for Retrofit: generalSetting is a GET, and every other call is a
 * form-encoded POST. Calls typed ResponseBody return the raw reply, which callers parse as JSON
 * themselves. The other calls are turned into the Gson model classes by the converter that
 * ApiHandler adds. Each Call object can be enqueued or executed only once.
 */
package com.normelor.yaptuoworkigidhd.webservice;

import com.normelor.yaptuoworkigidhd.model.AppInstallItem;
import com.normelor.yaptuoworkigidhd.webservice.ScreenShortHistory.GetScreenShortHistory;
import com.normelor.yaptuoworkigidhd.webservice.fb.GetFb;
import com.normelor.yaptuoworkigidhd.webservice.getscreenshort.GetScreenshort;
import com.normelor.yaptuoworkigidhd.webservice.network.GetNetwork;
import com.normelor.yaptuoworkigidhd.webservice.review.GetReview;
import com.normelor.yaptuoworkigidhd.webservice.support.GetSupport;
import com.normelor.yaptuoworkigidhd.webservice.supporthistory.AddSupport;
import com.normelor.yaptuoworkigidhd.webservice.supporthistory.GetSupportHistory;
import com.normelor.yaptuoworkigidhd.webservice.youtube.GetYoutube;
import com.normelor.yaptuoworkigidhd.webservice.youtubesubmit.GetYoutubeSubmit;
import com.normelor.yaptuoworkigidhd.webservice.youtubeupdate.GetYoutubeUpdate;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server calls. Each path is the method name; the maps are sent as form fields.
 */
public interface ApiService {

    /**
     * Takes no parameters, so it is the one call without a form body.
     */
    @GET("generalSetting")
    Call<ResponseBody> generalSetting();

    /**
     * FormUrlEncoded is required for FieldMap and Field. Each map entry becomes one name=value
     * pair, and Retrofit rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("change_wifi_status")
    Call<ResponseBody> change_wifi_status(@FieldMap Map<String, String> params);

    /**
     * Used by UpdateWallet with user_id and task_type "0"; a success reply carries the balance and
     * the daily counters.
     */
    @FormUrlEncoded
    @POST("gettask")
    Call<ResponseBody> gettask(@FieldMap Map<String, String> params);

    /**
     * Used by MyJobService with user_id, click_status, type, wifi_status, spin_value and app_id.
     */
    @FormUrlEncoded
    @POST("task")
    Call<ResponseBody> task(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getQuestion")
    Call<ResponseBody> getQuestion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getImpressUpdate")
    Call<ResponseBody> getImpressUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("doYoutube")
    Call<GetYoutube> doYoutube(@FieldMap Map<String, String> params);

    /**
     * Replies with one visit id rather than a list; doFbSubmit shares this reply type.
     */
    @FormUrlEncoded
    @POST("doChangeYoutube")
    Call<GetYoutubeSubmit> doChangeYoutube(@FieldMap Map<String, String> params);

    /**
     * doFbUpdate shares this reply type.
     */
    @FormUrlEncoded
    @POST("doChangeYoutubeStatus")
    Call<GetYoutubeUpdate> doChangeYoutubeStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("doChangeFbList")
    Call<GetFb> doChangeFbList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("doFbSubmit")
    Call<GetYoutubeSubmit> doFbSubmit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("doFbUpdate")
    Call<GetYoutubeUpdate> doFbUpdate(@FieldMap Map<String, String> params);

    /**
     * Sends a single user_id field instead of a map.
     */
    @FormUrlEncoded
    @POST("doApplication")
    Call<AppInstallItem> doApplication(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("getNetwork")
    Call<GetNetwork> getNetwork(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSupportTitle")
    Call<GetSupport> getSupportTitle(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addSupport")
    Call<AddSupport> addSupport(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSupportHistory")
    Call<GetSupportHistory> getSupportHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getReviewList")
    Call<GetReview> getReviewList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("updateReview")
    Call<ResponseBody> updateReview(@FieldMap Map<String, String> params);

    /**
     * Written with its full package because the review package's GetReview is already imported for
     * getReviewList.
     */
    @FormUrlEncoded
    @POST("listreview")
    Call<com.normelor.yaptuoworkigidhd.webservice.reviewhistory.GetReview> listreview(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAppList")
    Call<GetScreenshort> getAppList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("updateScreenShort")
    Call<ResponseBody> updateScreenShort(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("listScreen")
    Call<GetScreenShortHistory> listScreen(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCharges")
    Call<ResponseBody> getCharges(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("domesticTransfer")
    Call<ResponseBody> domesticTransfer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("domesticTransferHistory")
    Call<ResponseBody> domesticTransferHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("uploadBarcode")
    Call<ResponseBody> uploadBarcode(@FieldMap Map<String, String> params);
}
