/*
 * Declares a Retrofit service that turns each method call into one HTTP request against fixed
 * absolute URLs for device binding, accounts and login, feedback tickets, device sharing and
 * groups, cloud-storage packages and payment, alarm messages and cloud video. Each `@POST` URL is
 * absolute, so it replaces the Retrofit instance's base URL instead of being appended to it.
 * Requests take one of three shapes: form-encoded `@Field` pairs, a single `@Body` object
 * serialized by the registered converter, or a single multipart file part. Every call's result is
 * wrapped in `MyResult`, except one GET that returns the raw body. The interface holds no state,
 * and nothing is sent until the caller executes or enqueues the returned `Call`, which can run
 * only once unless cloned.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.room.entity.AppVersionInfo;
import com.taltator.ibpct.model.room.entity.BtvCloudRecord;
import com.taltator.ibpct.model.room.entity.BtvCloudVideo;
import com.taltator.ibpct.model.room.entity.CheckAccountItem;
import com.taltator.ibpct.model.room.entity.CheckForgetPasswordEmailResult;
import com.taltator.ibpct.model.room.entity.CloudCurrentPackageInfo;
import com.taltator.ibpct.model.room.entity.CloudDeviceBean;
import com.taltator.ibpct.model.room.entity.CloudVideoDateInMonth;
import com.taltator.ibpct.model.room.entity.CloudVideoList;
import com.taltator.ibpct.model.room.entity.DeviceGroup;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.DeviceShareUserInfo;
import com.taltator.ibpct.model.room.entity.DeviceShareUserSize;
import com.taltator.ibpct.model.room.entity.EffectiveOrder;
import com.taltator.ibpct.model.room.entity.EventMessageListData;
import com.taltator.ibpct.model.room.entity.FeedbackItem;
import com.taltator.ibpct.model.room.entity.FeedbackItemContent;
import com.taltator.ibpct.model.room.entity.MyAccountCloudStatus;
import com.taltator.ibpct.model.room.entity.MyCountry;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;
import com.taltator.ibpct.model.room.entity.NewMessageItem;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.model.room.entity.SelfCloudRecordList;
import com.taltator.ibpct.model.room.entity.SupportCloudDevice;
import com.taltator.ibpct.model.room.entity.UserImageItem;
import com.taltator.ibpct.model.room.entity.UserInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Implemented at runtime by `Retrofit.create`, not by hand. A method with no parameters still
 * sends a POST, with an empty request body. Several Java names are overloaded onto different URLs,
 * and several URLs are reached through more than one method, so the annotation, not the method
 * name, decides where a request goes.
 */
public interface BtvApiService {
    /**
     * Primitive fields such as `cate_id` and `support_six` are always sent as decimal text. A
     * `String` field passed as null is left out of the form entirely rather than sent empty.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/device/bind-device")
    Call<MyResult<String>> bindDevice(@Field("device_id") String deviceId, @Field("local_user") String username, @Field("local_pwd") String pwd, @Field("verify") String verify, @Field("cate_id") long cateId, @Field("device_name") String deviceName, @Field("support_six") int supportSix);

    /**
     * The `pic` field is plain text, so only a string travels with this request. No file is
     * attached to it.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/common/account/apply-for-uniting-device")
    Call<MyResult<String>> applyUnbindDevice(@Field("device_id") String deviceId, @Field("email") String email, @Field("pic") String picUrl);

    /**
     * The `uuid` field name matches the one `logout` sends. The token string is forwarded
     * unchanged.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/user/set-fcm-token")
    Call<MyResult<String>> setFcmToken(@Field("uuid") String uuid, @Field("token") String token);

    /**
     * Sends no form or body data of its own. The reply is typed as a list of `DeviceInfo`.
     */
    @POST("https://www.api-host.example/origin/device/get-all-devices")
    Call<MyResult<List<DeviceInfo>>> getDeviceList();

    /**
     * Overloaded with the next method. Java picks between the two at compile time by the body type
     * (`MyMessageRequestBody` vs `SelfMessageRequestBody`), which also picks between two different
     * endpoints and result types.
     */
    @POST("https://www.api-host.example/origin/device/get-alarm-message-device-list-by-user-id-or-type")
    Call<MyResult<EventMessageListData>> queryMessageList(@Body MyMessageRequestBody param);

    /**
     * The same Java name as above, but this version posts to the `self-dev-alarm` endpoint and
     * returns a `SelfEventMsgPage`.
     */
    @POST("https://www.api-host.example/origin/self-dev-alarm/get-alarm-list")
    Call<MyResult<SelfEventMsgPage>> queryMessageList(@Body SelfMessageRequestBody param);

    /**
     * This method and the next two post no fields. Each shares its URL with an overload below that
     * adds `is_common_template`.
     */
    @POST("https://www.api-host.example/common/agreement/cloud-storage-agreement")
    Call<MyResult<String>> getCloudStorage();

    @POST("https://www.api-host.example/common/agreement/privacy-policy")
    Call<MyResult<String>> getPrivacyPolicy();

    @POST("https://www.api-host.example/common/agreement/service-agreement")
    Call<MyResult<String>> getUserServiceAgreement();

    /**
     * The same URL as the no-argument `getCloudStorage`. The int is sent as text under
     * `is_common_template`, and primitive fields are never omitted.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/common/agreement/cloud-storage-agreement")
    Call<MyResult<String>> getCloudStorage(@Field("is_common_template") int isCommon);

    @FormUrlEncoded
    @POST("https://www.api-host.example/common/agreement/privacy-policy")
    Call<MyResult<String>> getPrivacyPolicy(@Field("is_common_template") int isCommon);

    @FormUrlEncoded
    @POST("https://www.api-host.example/common/agreement/service-agreement")
    Call<MyResult<String>> getUserServiceAgreement(@Field("is_common_template") int isCommon);

    /**
     * Overloaded with the four-argument `getFeedbackList` further down, which posts to
     * `feedback-order/get-orders` instead and returns `MyFeedbackItem` rather than `FeedbackItem`.
     */
    @POST("https://www.api-host.example/origin/user/get-feedback-message")
    Call<MyResult<List<FeedbackItem>>> getFeedbackList();

    /**
     * Sends the `FeedbackBody` as the converter-serialized request body. A body cannot be mixed
     * with form fields in one Retrofit method.
     */
    @POST("https://www.api-host.example/origin/user/feedback-message")
    Call<MyResult<String>> setFeedbackContent(@Body FeedbackBody param);

    /**
     * Hits the same URL as `getUserInfoListWhereDeviceShare` further down, but sends a
     * `ShareDeviceByAccount` and keeps the reply as a plain `String` payload.
     */
    @POST("https://www.api-host.example/origin/device-share/get-device-shared-user-list")
    Call<MyResult<String>> getShareDeviceList(@Body ShareDeviceByAccount param);

    /**
     * Takes the same body class as `getShareDeviceList` and `getShareDeviceToken`. The endpoint
     * alone decides the action.
     */
    @POST("https://www.api-host.example/origin/device-share/share-device-to-friend")
    Call<MyResult<String>> shareDeviceToUser(@Body ShareDeviceByAccount param);

    /**
     * Posts no data. The status is returned as a `FeedbackStatusNotify`.
     */
    @POST("https://www.api-host.example/origin/feedback-order/notify")
    Call<MyResult<FeedbackStatusNotify>> checkFeedbackStatus();

    /**
     * The ticket is identified by the `fo_no` string, the same key used by the feedback-order
     * detail, reply-status and update methods below.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/feedback-order/clear-notify")
    Call<MyResult<String>> clearFeedbackRedStatus(@Field("fo_no") String fo_no);

    /**
     * Paging is caller-driven through the `size` and `page` ints. For example, `size=20`, `page=2`
     * sends `size=20&page=2` together with `type` and `status`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/feedback-order/get-orders")
    Call<MyResult<List<MyFeedbackItem>>> getFeedbackList(@Field("type") int type, @Field("status") int status,
                                                         @Field("size") int size, @Field("page") int page);

    @POST("https://www.api-host.example/origin/feedback-order/get-order-type")
    Call<MyResult<FeedbackTypeList>> getFeedbackTypeList();

    /**
     * Returns a list of `FeedbackItemContent` for one `fo_no`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/feedback-order/communicates")
    Call<MyResult<List<FeedbackItemContent>>> getFeedbackItemInfo(@Field("fo_no") String fo_no);

    /**
     * Unlike most creation calls here, this returns a structured `MyFeedbackItem` rather than a
     * string.
     */
    @POST("https://www.api-host.example/origin/feedback-order/create-order")
    Call<MyResult<MyFeedbackItem>> createFeedbackItem(@Body FeedbackItemPost feedbackItemPost);

    /**
     * Sends a `FeedbackItemPostReply` body rather than form fields.
     */
    @POST("https://www.api-host.example/origin/feedback-order/reply")
    Call<MyResult<String>> replyFeedbackItem(@Body FeedbackItemPostReply param);

    /**
     * Updates the ticket named by `fo_no` with the given status int.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/feedback-order/update-order")
    Call<MyResult<String>> setFeedbackItemStatus(@Field("fo_no") String fo_no, @Field("status") int status);

    /**
     * Sends the new nickname as a single form field.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/user/set-nick-name")
    Call<MyResult<String>> setUserNickName(@Field("nickname") String nickname);

    @Multipart
    @POST("https://www.api-host.example/origin/user/set-user-img")
    Call<MyResult<String>> setUserIcon(@Part MultipartBody.Part filePart);

    /**
     * Posts to `sign-up-confirm`, which is a different URL from the `register` overloads further
     * down. Overload resolution, here two `String` arguments, chooses this one.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/sign-up-confirm")
    Call<MyResult<String>> register(@Field("captcha") String captcha, @Field("token") String token);

    /**
     * Posts `user_name`, `password` and `country` to `sign-up-check-account`. The one- and
     * two-argument `registerEmailCode` overloads go to `get-register-code` instead.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/sign-up-check-account")
    Call<MyResult<String>> registerEmailCode(@Field("user_name") String userName, @Field("password") String password, @Field("country") String country);

    @POST("https://www.api-host.example/origin/account/get-country-list")
    Call<MyResult<List<MyCountry>>> getCountryList();

    /**
     * The Java parameter name differs from the wire name: the value goes out as `ciphertext`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/check-ciphertext")
    Call<MyResult<String>> resetDevicePassword(@Field("ciphertext") String projectCode);

    /**
     * Four fields; any null `String` among them is dropped from the form rather than sent blank.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/reset-pwd")
    Call<MyResult<String>> resetPassword(@Field("user_name") String userName, @Field("password") String password
            , @Field("session_id") String sessionId, @Field("code") String code);

    /**
     * The field is named `username` here, whereas other account calls use `user_name`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/send-forget-pwd-mail")
    Call<MyResult<CheckForgetPasswordEmailResult>> forgetPasswordEmailCode(@Field("username") String userName);

    /**
     * The boolean is written as `true` or `false` text. It is a primitive, so it is always
     * present, unlike the one-argument overload, which omits it.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/send-forget-pwd-mail")
    Call<MyResult<CheckForgetPasswordEmailResult>> forgetPasswordEmailCode(@Field("username") String username, @Field("is_new") boolean isNew);

    @GET
    Call<ResponseBody> getIpcUpgradeFile(@Url String url);

    /**
     * Posts no data and returns the current `UserInfo`.
     */
    @POST("https://www.api-host.example/origin/user/get-user-info")
    Call<MyResult<UserInfo>> refreshUserInfo();

    /**
     * The one-field form of `google`. Another overload further down adds `is_ali` and
     * `login_ali_by_service`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/google")
    Call<MyResult<UserInfo>> googleLogin(@Field("id_token") String id_token);

    /**
     * Shares the `wx-login` URL with the next overload, which adds two int fields that are always
     * sent.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/wx-login")
    Call<MyResult<UserInfo>> wechatLogin(@Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/wx-login")
    Call<MyResult<UserInfo>> wechatLogin(@Field("refresh_token") String refreshToken, @Field("is_ali") int isAli, @Field("login_ali_by_service") int loginAliByService);

    /**
     * The password travels as a plain form field alongside two int flags.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/login")
    Call<MyResult<UserInfo>> login(@Field("user_name") String userName, @Field("password") String password
            , @Field("is_ali") int isAli, @Field("login_ali_by_service") int loginAliByService);

    /**
     * Sends the same `uuid` field name used by `setFcmToken`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/logout")
    Call<MyResult<String>> logout(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/resend-sms")
    Call<MyResult<String>> sendPhoneCodeAgain(@Field("phone_number") String phoneNumber);

    /**
     * Both arguments are ints sent as text. The reply is a `CheckAccountItem`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/send-code-again")
    Call<MyResult<CheckAccountItem>> resendEmailCode(@Field("send_type") int sendType, @Field("code_type") int codeType);

    /**
     * This method and the next two return `CheckAccountItem` from the `reset-password-check-*`
     * endpoints, and `resetAccountPassword` takes a `token` field.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/reset-password-check-account")
    Call<MyResult<CheckAccountItem>> checkAccount(@Field("user_name") String userName);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/reset-password-check-code")
    Call<MyResult<CheckAccountItem>> checkEmailCode(@Field("captcha") String code, @Field("token") String token);

    /**
     * Sends `user_name`, `password` and `token`. A null token is dropped from the form.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/reset-password-confirm")
    Call<MyResult<String>> resetAccountPassword(@Field("user_name") String userName, @Field("password") String password
            , @Field("token") String token);

    @POST("https://www.api-host.example/origin/account/check-username")
    @FormUrlEncoded
    Call<MyResult<String>> checkRegisterEmailExit(@Field("user_name") String userName);

    /**
     * The `countryIso` argument is sent under the wire name `district`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/check-register-info")
    Call<MyResult<String>> registerSendPhoneCode(@Field("phone_number") String phoneNumber,
                                                 @Field("password") String password,
                                                 @Field("confirm_password") String confirmPassword,
                                                 @Field("district") String countryIso);

    /**
     * Sends only `password` and `token`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/reset-by-phone-number")
    Call<MyResult<String>> resetPasswordByPhone(@Field("password") String password, @Field("token") String token);

    /**
     * Returns a `CheckAccountItem`, as does the next method, which takes `code` and `token`
     * fields.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/check-reset-info")
    Call<MyResult<CheckAccountItem>> resetPasswordSendPhoneCode(@Field("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/check-auth-code")
    Call<MyResult<CheckAccountItem>> resetPasswordCheckPhoneCode(@Field("code") String code, @Field("token") String token);

    /**
     * There are three `register` overloads on this URL, each adding fields. With two strings, Java
     * binds to the `sign-up-confirm` overload, and with three, to this one.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/register")
    Call<MyResult<String>> register(@Field("user_name") String userName, @Field("password") String password, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/register")
    Call<MyResult<String>> register(@Field("user_name") String userName, @Field("password") String password, @Field("captcha") String captcha, @Field("country") String country);

    /**
     * The widest `register` overload. `login_ali_by_service` is an int, so it is always included.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/register")
    Call<MyResult<String>> register(@Field("user_name") String userName, @Field("password") String password
            , @Field("captcha") String captcha, @Field("country") String country
            , @Field("login_ali_by_service") int loginAliByService);

    /**
     * The `phoneNumber` argument is sent under the wire name `code`. The server sees only the
     * field name.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/register-by-phone-number")
    Call<MyResult<String>> registerByPhone(@Field("code") String phoneNumber, @Field("token") String token);

    /**
     * Uses the field name `username`, matching the forgot-password mail calls.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/get-register-code")
    Call<MyResult<String>> registerEmailCode(@Field("username") String username);

    /**
     * Adds the `is_new` boolean, which is always sent as `true` or `false`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/get-register-code")
    Call<MyResult<String>> registerEmailCode(@Field("username") String username, @Field("is_new") boolean isNew);

    /**
     * A multipart upload to `common/img/single-pic`. The reply is a `String` payload.
     */
    @Multipart
    @POST("https://www.api-host.example/common/img/single-pic")
    Call<MyResult<String>> uploadApplyUnbindDeviceImage(@Part MultipartBody.Part filePart);

    /**
     * This uses the `self-dev-order` path, whereas the no-argument `getCloudPackageInfo` below
     * goes to `self-dev-order-v2`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order/get-package-list")
    Call<MyResult<String>> getCloudPackageInfo(@Field("device_id") String deviceId, @Field("channel") int channel);

    /**
     * Returns a `SelfCloudRecordList` for one device and channel.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order/get-order-list")
    Call<MyResult<SelfCloudRecordList>> getCloudOrderList(@Field("device_id") String deviceId, @Field("channel") int channel);

    /**
     * Overloads the name above but sends nothing, to the v2 URL.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v2/get-package-list")
    Call<MyResult<String>> getCloudPackageInfo();

    @POST("https://www.api-host.example/origin/self-dev-order-v2/get-pay-method")
    Call<MyResult<String>> getCurrentCloudPackagePayOptionsInfo();

    /**
     * One of three `createWechatOrder` overloads. Only this one targets `self-dev-order` and sends
     * `pay_config`, and its argument types `(String, int, String, String)` keep it distinct from
     * the v3 versions.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order/pay-cloud-storage-order-by-we-chat")
    Call<MyResult<String>> createWechatOrder(@Field("device_id") String deviceId, @Field("channel") int channel
            , @Field("csp_id") String csp_id, @Field("pay_config") String payConfig);

    /**
     * This method and the next two share one URL. This one keys by `out_trade_no`, while
     * `checkWechatOrder2` and `checkPaypalOrder` both send only `cso_id` and so build identical
     * requests.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v2/check-order-pay")
    Call<MyResult<String>> checkWechatOrder(@Field("out_trade_no") String orderNo);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v2/check-order-pay")
    Call<MyResult<String>> checkWechatOrder2(@Field("cso_id") String cso_id);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v2/check-order-pay")
    Call<MyResult<String>> checkPaypalOrder(@Field("cso_id") String cso_id);

    /**
     * Returns a structured `CloudCurrentPackageInfo`, unlike the v3 `getCurrentCloudPackageInfo`
     * methods, whose payload is a `String`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order/get-current-order")
    Call<MyResult<CloudCurrentPackageInfo>> getCloudCurrentPackageInfo(@Field("device_id") String deviceId, @Field("channel") int channel);

    /**
     * Posts the device's local user and password to `check-device-local-user-pwd`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/device/check-device-local-user-pwd")
    Call<MyResult<String>> changeDevicePassword(@Field("device_id") String deviceId, @Field("local_user") String localUser, @Field("local_pwd") String localPwd);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/device/set-device-name")
    Call<MyResult<String>> setDeviceName(@Field("device_id") String deviceId, @Field("device_name") String newName);

    /**
     * The app type is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/common/version/get-xml-content")
    Call<MyResult<AppVersionInfo>> getAppVersionInfo(@Field("xml_name") String xmlName, @Field("app_type") int appType);

    /**
     * The payload is typed `Boolean`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/check-device")
    Call<MyResult<Boolean>> checkDeviceBindCode(@Field("device_id") String deviceId);

    /**
     * One of the `/as/` paths, which sit beside the `/origin/` and `/common/` families on the same
     * host.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/as/order/getBitDogOrderType")
    Call<MyResult<String>> getCloudDevicePageInfo(@Field("device_id") String deviceId, @Field("channel") int channel);

    /**
     * Here `channel` is a `String`, whereas most other cloud calls send it as an int. A null
     * channel is omitted from the form.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/order/using-the-gift-for-device-from-us")
    Call<MyResult<String>> getFreeCloud(@Field("pfe_id") String pfeId, @Field("device_id") String deviceId, @Field("channel") String channel);

    /**
     * Returns a list of `BtvCloudRecord` for one device and channel.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/order/order-list")
    Call<MyResult<List<BtvCloudRecord>>> getCloudRecord(@Field("device_id") String deviceId, @Field("channel") int channel);

    /**
     * A multipart upload like the others; the caller supplies the prepared file part.
     */
    @Multipart
    @POST("https://www.api-host.example/origin/log/upload-app-log")
    Call<MyResult<String>> uploadAppLogFile(@Part MultipartBody.Part filePart);

    /**
     * Six fields, all sent. `page` and `page_count` carry paging, and `begin_time` is an int.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-storage/get-cloud-replay-list")
    Call<MyResult<CloudVideoList>> queryCloudVideoList(@Field("device_id") String deviceId, @Field("channel") int channel, @Field("type") int type, @Field("begin_time") int beginTime, @Field("page") int page, @Field("page_count") int pageCount);

    /**
     * Looks up a URL by `am_id` and `type`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-storage/get-cloud-replay-url")
    Call<MyResult<String>> getCloudVideoUrl(@Field("am_id") String amId, @Field("type") int type);

    /**
     * The `timezoneOffset` argument is sent as `time_zone_offset`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-storage/get-exist-date")
    Call<MyResult<CloudVideoDateInMonth>> queryCloudVideoDateInMonth(@Field("device_id") String deviceId, @Field("channel") int channel, @Field("begin_time") int beginTime, @Field("time_zone_offset") int timezoneOffset);

    /**
     * Posts no data and returns a list of `EffectiveOrder`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-effective-order")
    Call<MyResult<List<EffectiveOrder>>> getEffectiveOrderList();

    /**
     * Has the same URL as the next overload, which adds `cso_id`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-order")
    Call<MyResult<String>> getCurrentCloudPackageInfo();

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-order")
    Call<MyResult<String>> getCurrentCloudPackageInfo(@Field("cso_id") String cso_id);

    /**
     * Posts no data and returns a list of `SupportCloudDevice`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-bind-device-list")
    Call<MyResult<List<SupportCloudDevice>>> getSupportCloudDevice();

    /**
     * The one-field form. The overload below adds `device_id`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-package-info")
    Call<MyResult<String>> getPackageInfo(@Field("csp_id") String csp_id);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-package-info")
    Call<MyResult<String>> getPackageInfo(@Field("csp_id") String csp_id, @Field("device_id") String deviceId);

    /**
     * There are three overloads on one URL, adding `device_id` and then `channel`, which here is a
     * `String`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-package-list")
    Call<MyResult<String>> getMyCloudPackage(@Field("csp_order_type") int csp_order_type);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-package-list")
    Call<MyResult<String>> getMyCloudPackage(@Field("csp_order_type") int csp_order_type, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-package-list")
    Call<MyResult<String>> getMyCloudPackage(@Field("csp_order_type") int csp_order_type, @Field("device_id") String deviceId, @Field("channel") String channel);

    /**
     * Returns a `CloudType`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-support-package-effect-type")
    Call<MyResult<CloudType>> getCloudPackageEffect();

    /**
     * Returns a `PayRecord` filtered by `status_type`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-order-list")
    Call<MyResult<PayRecord>> getPayRecordList(@Field("status_type") int status_type);

    /**
     * The `immediate` boolean is written as `true` or `false`. The no-argument overload below
     * posts to the v3 URL instead.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order/use-free-cloud-storage")
    Call<MyResult<String>> getFreeCloudPackage(@Field("device_id") String deviceId, @Field("channel") int channel, @Field("immediate") boolean immediate);

    /**
     * Posts no data to the v3 URL.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/use-free-cloud-storage")
    Call<MyResult<String>> getFreeCloudPackage();

    /**
     * Sends only the `code` field.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/use-redeem-code")
    Call<MyResult<String>> useRedeemCode(@Field("code") String code);

    /**
     * The `SetDeviceCloud` object is serialized as the request body.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/set-order-device")
    Call<MyResult<String>> setCloud2Device(@Body SetDeviceCloud setDeviceCloud);

    /**
     * Shares the v3 WeChat URL with the next two methods. The `(String, String, String, int)`
     * shape keeps it apart from the older `(String, int, String, String)` overload.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/pay-order-by-we-chat")
    Call<MyResult<String>> createWechatOrder(@Field("csp_id") String csp_id, @Field("cso_id") String cso_id, @Field("device_id") String deviceId, @Field("channel") int channel);

    /**
     * Sends only `csp_id` and `cso_id`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/pay-order-by-we-chat")
    Call<MyResult<String>> createWechatOrder(@Field("csp_id") String csp_id, @Field("cso_id") String cso_id);

    /**
     * Sends only `cso_id`. A separate name is needed because a one-`String` overload would still
     * be legal but would be easy to confuse with the two-`String` one.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/pay-order-by-we-chat")
    Call<MyResult<String>> createWechatOrder2(@Field("cso_id") String cso_id);

    /**
     * This method and the next share one URL. The wider overload adds `device_id` and an int
     * `channel` between `cso_id` and `product_type`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/pay-order-by-v5-pay")
    Call<MyResult<String>> createV5PayOrder(@Field("csp_id") String csp_id, @Field("cso_id") String cso_id, @Field("product_type") String product_type);

    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-order-v3/pay-order-by-v5-pay")
    Call<MyResult<String>> createV5PayOrder(@Field("csp_id") String csp_id, @Field("cso_id") String cso_id, @Field("device_id") String deviceId, @Field("channel") int channel, @Field("product_type") String product_type);

    /**
     * Posts no data. The payload is a `String`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/get-v5-pay-product-types")
    Call<MyResult<String>> getV5PayProductType();

    /**
     * Takes the same two int flags as the other login calls.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/line-login")
    Call<MyResult<UserInfo>> lineLogin(@Field("token") String token, @Field("is_ali") int isAli, @Field("login_ali_by_service") int loginAliByService);

    /**
     * The `serialNumber` argument is sent under the wire name `device_id`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/get-device-info-by-device-id")
    Call<MyResult<SNDeviceInfo>> getDeviceInfoBySerialNumber(@Field("device_id") String serialNumber);

    /**
     * Posts no data and returns a `MyAccountCloudStatus`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/check-my-order")
    Call<MyResult<MyAccountCloudStatus>> checkMyAccountOrderStatus();

    /**
     * Posts no data. The payload is a `String`.
     */
    @POST("https://www.api-host.example/origin/self-dev-order-v3/check-free-package")
    Call<MyResult<String>> checkCloudPackageFreeStatus();

    /**
     * Takes the same `DeleteMessageBody` class that `deleteMessage` sends. The no-argument
     * overload below posts to the same URL with an empty body.
     */
    @POST("https://www.api-host.example/origin/self-dev-alarm/set-alarm-is-read")
    Call<MyResult<String>> setMessageReadStatus(@Body DeleteMessageBody param);

    @POST("https://www.api-host.example/origin/self-dev-alarm/set-alarm-is-read")
    Call<MyResult<String>> setMessageReadStatus();

    /**
     * Returns a `NewMessageItem` for one `am_id`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-alarm/get-alarm-info")
    Call<MyResult<NewMessageItem>> getEventMessageContent(@Field("am_id") String am_id);

    /**
     * Sends `device_id` and `am_id`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/self-dev-alarm/get-alarm-url")
    Call<MyResult<String>> getMsgCloudVideoUrl(@Field("device_id") String deviceId, @Field("am_id") String am_id);

    /**
     * `have_code` is an int and always present. A null `code` or `uuid` is dropped from the form.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/user/cancle-account")
    Call<MyResult<String>> deleteAccount(@Field("have_code") int have_code, @Field("code") String code, @Field("uuid") String uuid);

    /**
     * `all_bound` is sent as `true` or `false`.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/as/device/getAllDevicesHadTurnOnCloudStorageForAllType")
    Call<MyResult<List<CloudDeviceBean>>> getCloudDeviceList(@Field("all_bound") boolean all_bound);

    /**
     * An `/as/` path that takes a JSON-style body rather than form fields.
     */
    @POST("https://www.api-host.example/as/device/deleteAlarmMessage")
    Call<MyResult<String>> deleteMessage(@Body DeleteMessageBody delete);

    /**
     * The widest `googleLogin`, matching the `is_ali` and `login_ali_by_service` pair used by the
     * other logins.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/origin/account/google")
    Call<MyResult<UserInfo>> googleLogin(@Field("id_token") String id_token, @Field("is_ali") int isAli, @Field("login_ali_by_service") int loginAliByService);

    /**
     * `vl_id` is a `long` and `create_time` an int, both always sent.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/as/device/getDeviceCloudStorageVideoList")
    Call<MyResult<List<BtvCloudVideo>>> getCloudVideoList(@Field("device_id") String deviceId, @Field("channel") int channel, @Field("vl_id") long vl_id, @Field("create_time") int create_time);

    /**
     * Hits the same URL as `getShareDeviceList` but sends a `ShareUserBody` and parses the reply
     * as a list of `DeviceShareUserInfo`.
     */
    @POST("https://www.api-host.example/origin/device-share/get-device-shared-user-list")
    Call<MyResult<List<DeviceShareUserInfo>>> getUserInfoListWhereDeviceShare(@Body ShareUserBody param);

    /**
     * Returns a `DeviceShareUserSize` for one device.
     */
    @POST("https://www.api-host.example/origin/device-share/get-shared-user-count")
    @FormUrlEncoded
    Call<MyResult<DeviceShareUserSize>> getShareDeviceUserSize(@Field("device_id") String deviceId);

    /**
     * Takes a `DeleteShareBody` as the request body.
     */
    @POST("https://www.api-host.example/origin/device-share/delete-friend-shared-device")
    Call<MyResult<String>> deleteShareUser(@Body DeleteShareBody param);

    /**
     * Sends only `device_id`.
     */
    @POST("https://www.api-host.example/origin/device/break-device")
    @FormUrlEncoded
    Call<MyResult<String>> deleteBindDevice(@Field("device_id") String deviceId);

    /**
     * Sends the `UserNameArrayRequestBody` as the request body and returns a list of
     * `UserImageItem`.
     */
    @POST("https://www.api-host.example/origin/account/get-user-form-by-user-names")
    Call<MyResult<List<UserImageItem>>> refreshUserIconUrl(@Body UserNameArrayRequestBody param);

    /**
     * Takes the same body class as `shareDeviceToUser`. The payload is a `String`.
     */
    @POST("https://www.api-host.example/origin/device-share/get-share-device-qr-code-token")
    Call<MyResult<String>> getShareDeviceToken(@Body ShareDeviceByAccount param);

    /**
     * Takes a `DeleteCloudVideoBody` as the request body.
     */
    @POST("https://www.api-host.example/origin/self-dev-storage/del-alarm")
    Call<MyResult<String>> deleteCloudVideo(@Body DeleteCloudVideoBody param);

    /**
     * Posts to `common/img/set-pic`, unlike `uploadFeedbackMedia`, which returns an
     * `UploadMediaResult`.
     */
    @POST("https://www.api-host.example/common/img/set-pic")
    @Multipart
    Call<MyResult<String>> uploadFeedbackImage(@Part MultipartBody.Part filePart);

    /**
     * Sends only the `token` field.
     */
    @POST("https://www.api-host.example/origin/device-share/bind-share-device-with-token")
    @FormUrlEncoded
    Call<MyResult<String>> bindShareDeviceByToken(@Field("token") String token);

    /**
     * Here `cate_id` is a `long` and always present, whereas `deleteGroup` and `changeGroupName`
     * send it as a `String`, which is omitted if null.
     */
    @POST("https://www.api-host.example/origin/device/chang-device-cate")
    @FormUrlEncoded
    Call<MyResult<String>> moveDeviceGroup(@Field("device_id") String deviceId, @Field("cate_id") long groupId);

    /**
     * The field name is `cat_name`, while `changeGroupName` sends `cate_name`.
     */
    @POST("https://www.api-host.example/origin/device-cate/save-device-cate")
    @FormUrlEncoded
    Call<MyResult<String>> createGroup(@Field("cat_name") String groupName);

    @POST("https://www.api-host.example/origin/device-cate/delete-device-cate")
    @FormUrlEncoded
    Call<MyResult<String>> deleteGroup(@Field("cate_id") String cate_id);

    @POST("https://www.api-host.example/origin/device-cate/update-device-cate")
    @FormUrlEncoded
    Call<MyResult<String>> changeGroupName(@Field("cate_id") String cate_id, @Field("cate_name") String cat_name);

    /**
     * Both passwords are plain form fields.
     */
    @POST("https://www.api-host.example/origin/user/set-password")
    @FormUrlEncoded
    Call<MyResult<String>> changeUserPassword(@Field("old_pwd") String oldPassword, @Field("new_pwd") String newPassword);

    /**
     * Posts no data and returns a list of `DeviceGroup`.
     */
    @POST("https://www.api-host.example/origin/device-cate/get-device-cates-list")
    Call<MyResult<List<DeviceGroup>>> getDeviceGroup();

    /**
     * `cate_id` is a `long` here, so it is always sent.
     */
    @POST("https://www.api-host.example/origin/device/set-device-name-and-type")
    @FormUrlEncoded
    Call<MyResult<String>> setDeviceNameAndGroup(@Field("device_id") String deviceId, @Field("device_name") String newName, @Field("cate_id") long newCateId);

    /**
     * `channel` is a `String` here.
     */
    @POST("https://www.api-host.example/origin/device/set-device-channel-name")
    @FormUrlEncoded
    Call<MyResult<String>> setDeviceNameChannelName(@Field("device_id") String deviceId, @Field("channel") String channel, @Field("channel_name") String channelName);

    /**
     * The only fixed URL on a separate media host rather than the API host.
     */
    @Multipart
    @POST("https://statics.media-host.example/common/image/upload-file")
    Call<MyResult<String>> uploadAudioFile(@Part MultipartBody.Part filePart);

    /**
     * Returns a structured `UploadMediaResult` instead of a `String`.
     */
    @POST("https://www.api-host.example/common/img/upload-feedback-file")
    @Multipart
    Call<MyResult<UploadMediaResult>> uploadFeedbackMedia(@Part MultipartBody.Part filePart);
}
