/*
 * Declares the server endpoints as Retrofit methods. ApiManager turns the interface into a live
 * service that adds the token header, and each method returns a Call that the caller enqueues.
 * Every call yields the raw ResponseBody, so callers read it as a string, parse it with Gson into
 * their own bean and check code == 1. Methods that send fields carry @FormUrlEncoded with named
 * @Field parameters or a @FieldMap; the GET methods and auth_cancel send no parameters.
 */
package com.bratanor.weike.httpconfig;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's HTTP API. Every path is "api/" + the method name, relative to the server base
 * (the backend replacement in stubs/server serves exactly these paths); forms are url-encoded,
 * replies are {"code":1,"msg":"...","data":...}.
 */
public interface ApiService {

    // account
    @FormUrlEncoded
    @POST("api/login")
    Call<ResponseBody> login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/fastlogin")
    Call<ResponseBody> fastlogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/register")
    Call<ResponseBody> register(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/sms")
    Call<ResponseBody> sms(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/forget")
    Call<ResponseBody> forget(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/checkOpenidBind")
    Call<ResponseBody> checkOpenidBind(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/bindMobile")
    Call<ResponseBody> bindMobile(@FieldMap Map<String, Object> map);

    /**
     * Paths have no leading slash, so they resolve under the base URL's path, which must therefore
     * end with a slash.
     */
    @GET("api/getToken")
    Call<ResponseBody> getToken();

    @FormUrlEncoded
    @POST("api/changeMobile")
    Call<ResponseBody> changeMobile(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/changpwd")
    Call<ResponseBody> changpwd(@FieldMap Map<String, Object> map);

    @GET("api/isBind")
    Call<ResponseBody> isBind();

    @POST("api/auth_cancel")
    Call<ResponseBody> auth_cancel();

    // profile and settings
    @GET("api/me")
    Call<ResponseBody> me();

    /**
     * Takes only string values, unlike most maps here, so the caller must turn numbers into text.
     */
    @FormUrlEncoded
    @POST("api/profile")
    Call<ResponseBody> profile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userSetting")
    Call<ResponseBody> userSetting(@FieldMap Map<String, Object> map);

    @GET("api/getUserSetting")
    Call<ResponseBody> getUserSetting();

    @FormUrlEncoded
    @POST("api/addFeedback")
    Call<ResponseBody> addFeedback(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/index_page")
    Call<ResponseBody> index_page(@Field("flag") String flag);

    @FormUrlEncoded
    @POST("api/homepage")
    Call<ResponseBody> homepage(@Field("to_uid") String to_uid);

    @FormUrlEncoded
    @POST("api/userHistory")
    Call<ResponseBody> userHistory(@FieldMap Map<String, Object> map);

    // uploads and OCR
    /** Short-lived OSS credentials for the signed-in user's upload. */
    @POST("api/oss_sts")
    Call<ResponseBody> oss_sts();

    /**
     * The whole image travels as one text field inside the form body.
     */
    @FormUrlEncoded
    @POST("api/base64Upload")
    Call<ResponseBody> base64Upload(@Field("image") String image);

    @FormUrlEncoded
    @POST("api/multiBase64Upload")
    Call<ResponseBody> multiBase64Upload(@Field("images") String images);

    @FormUrlEncoded
    @POST("api/ocr")
    Call<ResponseBody> ocr(@Field("url") String url);

    // nearby
    @FormUrlEncoded
    @POST("api/changePosition")
    Call<ResponseBody> changePosition(@FieldMap Map<String, Object> map);

    @GET("api/nearByOptions")
    Call<ResponseBody> nearByOptions();

    @FormUrlEncoded
    @POST("api/nearBy")
    Call<ResponseBody> nearBy(@FieldMap Map<String, Object> map);

    // friends
    @FormUrlEncoded
    @POST("api/addFriend")
    Call<ResponseBody> addFriend(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/friend_apply")
    Call<ResponseBody> friend_apply(@FieldMap Map<String, Object> map);

    @GET("api/friend_applyIndex")
    Call<ResponseBody> friend_applyIndex();

    /**
     * friend_add, friend_refuse and friend_strange each send only to_uid.
     */
    @FormUrlEncoded
    @POST("api/friend_add")
    Call<ResponseBody> friend_add(@Field("to_uid") String to_uid);

    @FormUrlEncoded
    @POST("api/friend_refuse")
    Call<ResponseBody> friend_refuse(@Field("to_uid") String to_uid);

    @FormUrlEncoded
    @POST("api/friend_strange")
    Call<ResponseBody> friend_strange(@Field("to_uid") String to_uid);

    /**
     * FriendListFragment sends page, keywords and scene here, and only page and keywords to
     * group_index. Both replies come back as titled sections with item lists.
     */
    @FormUrlEncoded
    @POST("api/userList")
    Call<ResponseBody> userList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/msgMass")
    Call<ResponseBody> msgMass(@FieldMap Map<String, Object> map);

    // groups
    @FormUrlEncoded
    @POST("api/group_index")
    Call<ResponseBody> group_index(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/group_show")
    Call<ResponseBody> group_show(@Field("group_id") String group_id);

    @FormUrlEncoded
    @POST("api/group_getSetting")
    Call<ResponseBody> group_getSetting(@Field("group_id") String group_id);

    @FormUrlEncoded
    @POST("api/group_setting")
    Call<ResponseBody> group_setting(@FieldMap Map<String, Object> map);

    /**
     * Unlike group_dismiss, which sends only group_id, quitting sends a whole map.
     */
    @FormUrlEncoded
    @POST("api/group_quit")
    Call<ResponseBody> group_quit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/group_dismiss")
    Call<ResponseBody> group_dismiss(@Field("group_id") String group_id);

    // posts
    @FormUrlEncoded
    @POST("api/topic_index")
    Call<ResponseBody> topic_index(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/topic_detail")
    Call<ResponseBody> topic_detail(@Field("topic_id") String topic_id);

    @FormUrlEncoded
    @POST("api/topic_add")
    Call<ResponseBody> topic_add(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/topic_trans")
    Call<ResponseBody> topic_trans(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/topic_del")
    Call<ResponseBody> topic_del(@Field("topic_id") String topic_id);

    @FormUrlEncoded
    @POST("api/topic_like")
    Call<ResponseBody> topic_like(@Field("topic_id") String topic_id);

    @FormUrlEncoded
    @POST("api/topic_follow")
    Call<ResponseBody> topic_follow(@Field("to_uid") String to_uid);

    /**
     * As with topic_index, comments are fetched with a map, so the caller chooses which page and
     * filters to send.
     */
    @FormUrlEncoded
    @POST("api/comment_index")
    Call<ResponseBody> comment_index(@FieldMap Map<String, Object> map);

    /**
     * Another map of strings only, like profile.
     */
    @FormUrlEncoded
    @POST("api/comment_add")
    Call<ResponseBody> comment_add(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/collect_add")
    Call<ResponseBody> collect_add(@FieldMap Map<String, Object> map);

    /**
     * The page is sent as text here, while the map-based lists send it as a number; both end up as
     * the same form text.
     */
    @FormUrlEncoded
    @POST("api/message_index")
    Call<ResponseBody> message_index(@Field("page") String page);

    // chat
    @GET("api/msgMassIndex")
    Call<ResponseBody> msgMassIndex();

    /**
     * ConversationReportActivity fills flag, target_id and content here. flag and target_id come
     * from intent extras and must be present for the call to go out.
     */
    @FormUrlEncoded
    @POST("api/chat_report")
    Call<ResponseBody> chat_report(@FieldMap Map<String, Object> map);

    // Mine
    @GET("api/blackList")
    Call<ResponseBody> blackList();

    @FormUrlEncoded
    @POST("api/blackRemove")
    Call<ResponseBody> blackRemove(@Field("to_uid") String to_uid);

    @GET("api/canWatchList")
    Call<ResponseBody> canWatchList();

    @GET("api/chatBgList")
    Call<ResponseBody> chatBgList();

    @GET("api/cityList")
    Call<ResponseBody> cityList();

    @GET("api/brandList")
    Call<ResponseBody> brandList();

    @FormUrlEncoded
    @POST("api/carModelList")
    Call<ResponseBody> carModelList(@Field("bm_id") String bm_id);

    @FormUrlEncoded
    @POST("api/shake")
    Call<ResponseBody> shake(@FieldMap Map<String, Object> map);

    // home
    @FormUrlEncoded
    @POST("api/search")
    Call<ResponseBody> search(@Field("content") String content);

    @FormUrlEncoded
    @POST("api/friend_getSetting")
    Call<ResponseBody> friend_getSetting(@Field("to_uid") String to_uid);

    @FormUrlEncoded
    @POST("api/friend_remark")
    Call<ResponseBody> friend_remark(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/friend_black")
    Call<ResponseBody> friend_black(@Field("to_uid") String to_uid);

    @FormUrlEncoded
    @POST("api/friend_del")
    Call<ResponseBody> friend_del(@Field("to_uid") String to_uid);

    // friends
    @FormUrlEncoded
    @POST("api/friend_index")
    Call<ResponseBody> friend_index(@Field("group_id") String group_id);

    /**
     * All invited users travel in the one to_uids field.
     */
    @FormUrlEncoded
    @POST("api/group_add")
    Call<ResponseBody> group_add(@Field("to_uids") String to_uids);

    /**
     * Two named fields in one form; either may be null, and is then left out.
     */
    @FormUrlEncoded
    @POST("api/group_invite")
    Call<ResponseBody> group_invite(@Field("group_id") String group_id, @Field("to_uid") String to_uid);

    // posts
    @FormUrlEncoded
    @POST("api/collect_index")
    Call<ResponseBody> collect_index(@Field("page") String page);

    /**
     * Like collect_index and message_index, this pages by a text page field.
     */
    @FormUrlEncoded
    @POST("api/collect_msgIndex")
    Call<ResponseBody> collect_msgIndex(@Field("page") String page);
}
