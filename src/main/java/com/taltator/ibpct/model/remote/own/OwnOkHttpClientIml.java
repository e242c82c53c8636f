/*
 * Wraps a shared OkHttpClient that turns non-GET calls into a JSON envelope, attaches a session
 * cookie, and keeps that cookie current. Each POST passes through hostInterceptor,
 * buildRequestParams and autoLoginInterceptor in that order, then the logging network interceptor.
 * On the way back, responses from login and registration paths are read for a new cookie and new
 * hosts. A reply with code 15 triggers a silent re-login from the saved account, and the request
 * is retried once. The volatile currentCookie is written by the interceptors and read by every
 * later request, so all callers share one session.
 */
package com.taltator.ibpct.model.remote.own;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.aliluya.AliIotWebApi;
import com.taltator.ibpct.model.remote.own.api.btv.BtvWebApi;
import com.taltator.ibpct.model.remote.own.api.btv.FileLoggingInterceptor;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginAccount;
import com.taltator.ibpct.model.room.entity.LoginInfo;
import com.taltator.ibpct.model.room.entity.UserInfo;
import com.taltator.ibpct.tools.FileManager;
import com.taltator.ibpct.tools.KLog;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton: the constructor runs when the class is first loaded, so Repository and its
 * Context must already be usable by then.
 */
public class OwnOkHttpClientIml {

    private static final String TAG = "OwnOkHttpClientIml";

    /**
     * Media type given to every body that createRequestBody and login() build.
     */
    private static final String JSON = "text/json; charset=utf-8";
    private static final String HEADER_COOKIE_KEY = "Cookie";
    /**
     * Built during static initialization, so the cookie read from Repository is the one stored at
     * that moment.
     */
    private static final OwnOkHttpClientIml ourInstance = new OwnOkHttpClientIml();
    private OkHttpClient okHttpClient;
    private static final int TIME_OUT = 20;
    //请求参数head
    private final Map<String, String> headerMap = new HashMap<>();
    /**
     * Set only by parseHeader, when the decoded key has an "iot" entry; autoParams reads it to
     * choose the is_ali value.
     */
    private boolean isSupportIot = false;
    /**
     * Session id sent in the Cookie header. It is written from OkHttp worker threads and read by
     * other requests, hence volatile. An empty value means buildCookie sends only the language
     * part.
     */
    private volatile String currentCookie = "";



    /**
     * parseHeader must run before any request, because createRequestBody copies headerMap into
     * every envelope. Only the connect timeout is set; read and write timeouts keep OkHttp's
     * defaults.
     */
    private OwnOkHttpClientIml() {
        currentCookie = Repository.getInstance().getCurrentCookie();
        parseHeader();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        FileLoggingInterceptor fileLoggingInterceptor = new FileLoggingInterceptor(new File(FileManager.getCacheFileDir()));
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(fileLoggingInterceptor);
        // request and status lines only; headers and bodies carry credentials
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added. hostInterceptor therefore sees
        // the response only after autoLoginInterceptor may have retried it, and buildRequestParams
        // has already rewritten the body before autoLoginInterceptor sends it.
        builder.addInterceptor(hostInterceptor);
        builder.addInterceptor(buildRequestParams);
        builder.addInterceptor(autoLoginInterceptor);
        // As a network interceptor, logging sees the final rewritten request, including the
        // re-login request that login() sends.
        builder.addNetworkInterceptor(logging);
        okHttpClient = builder.build();
    }

    public static OwnOkHttpClientIml getInstance() {
        return ourInstance;
    }

    /**
     * After this, requests carry only "language=…" until a login or registration reply, or an
     * automatic re-login, stores a new cookie.
     */
    public void clearCookie(){
        currentCookie = "";
    }

    /**
     * Callers that build services on this client get all the interceptors below.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }


    /**
     * 添加请求host拦截器
     */
    private Interceptor hostInterceptor = chain -> {
        // Rewrites the host of POST requests to the server addresses learned at login, then
        // inspects replies from cookie-issuing endpoints. Because response bodies can be read only
        // once, each branch that reads the body returns a copy rebuilt from the string.
        Request request = chain.request();
        HttpUrl baseUrl;
        HttpUrl httpUrl = null;
        boolean isCookieUrl = false;
        // GET requests keep their URL and cookies as they are, and are not inspected.
        if(TextUtils.equals(request.method().toLowerCase(Locale.US),"get")){
            return chain.proceed(request);
        }else{
            baseUrl = HttpUrl.parse("https://www.iot-api.example");
            httpUrl = HttpUrl.parse("https://www.account-api.example/");
        }
        if (TextUtils.equals(request.url().host(), baseUrl.host())) {
            if (!TextUtils.equals(AliIotWebApi.BASE_URL, "https://www.iot-api.example")) {
                HttpUrl url = request.url().newBuilder().host(HttpUrl.parse(AliIotWebApi.BASE_URL).host()).build();
                request = request.newBuilder().url(url).build();
            }
        }else if(TextUtils.equals(request.url().host(), httpUrl.host())){
            String dataUrl = request.url().toString();
            // Login URLs are matched by contains, so query strings or suffixes still count; their
            // replies are parsed below for the new cookie.
            if (dataUrl.contains("https://www.account-api.example/origin/account/login") ||
                    dataUrl.contains("https://www.account-api.example/origin/account/wx-login") ||
                    dataUrl.contains("https://www.account-api.example/origin/account/google") ||
                    dataUrl.contains("https://www.account-api.example/origin/account/line-login")) isCookieUrl = true;

            // The rewrite applies only once BtvWebApi's base URL differs from the default account
            // host. Login URLs and the other entries in urls stay on the default host, so a login
            // always reaches the default account server.
            if (!TextUtils.equals(BtvWebApi.getInstance().getBaseUrl(), "https://www.account-api.example/")) {
                boolean isSkipUrl = false;
                String[] urls = new String[]{"www.media-api.example/common",
                        "https://www.account-api.example/origin/account/login",
                        "https://www.account-api.example/origin/account/wx-login",
                        "https://www.account-api.example/origin/account/google",
                        "https://www.account-api.example/origin/account/line-login"};;
                for (String r : urls) {
                    // An exact match on the single-pic upload URL ends the loop with isSkipUrl
                    // false, so that upload is always moved to the new host.
                    if (TextUtils.equals(dataUrl, "https://www.account-api.example/common/img/single-pic")) {
                        isSkipUrl = false;
                        break;
                    }
                    if (!dataUrl.contains(r)) {
                        continue;
                    } else {
                        isSkipUrl = true;
                        break;
                    }
                }
                if (!isSkipUrl) {
                    HttpUrl url = request.url().newBuilder().host(HttpUrl.parse(BtvWebApi.getInstance().getBaseUrl()).host()).build();
                    request = request.newBuilder().url(url).build();
                }
            }
        }
        // Goes on to buildRequestParams, which adds the envelope and the Cookie header.
        Response response = chain.proceed(request);
        if(isCookieUrl){
            if (response.isSuccessful()){
                try {
                    MediaType mediaType = response.body().contentType();
                    // Reads the body fully. From here on, the original response body is consumed,
                    // so only the rebuilt body can be returned.
                    String content = response.body().string();
                    Gson gson = new GsonBuilder().serializeNulls().setLenient().
                            registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer()).create();
                    Type type = new TypeToken<MyResult<UserInfo>>() {}.getType();
                    MyResult<UserInfo> myResult = gson.fromJson(content, type);
                    /*此处登录特殊处理，捕获服务器返回的cookies*/
                    if(0 == myResult.getCode() && null != myResult.getData()){
                        UserInfo userInfo = myResult.getData();
                        // Later requests pick up this cookie through buildRequestParams. The new
                        // hosts take effect at the next request's host rewrite above.
                        currentCookie = userInfo.getCookie();
                        String btvHost = userInfo.getBtvHost();
                        if (!TextUtils.isEmpty(btvHost)){
                            BtvWebApi.getInstance().setBaseUrl( btvHost);
                        }
                        String aliHost = userInfo.getAliHost();
                        if (!TextUtils.isEmpty(aliHost)){
                            AliIotWebApi.BASE_URL = aliHost;
                        }
                    }
                    ResponseBody body = ResponseBody.create(mediaType, content);
                    return response.newBuilder().body(body).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }else{
            try {
                String path = request.url().toString();
                // Registration and password-reset checks also hand out a session cookie, which
                // later steps of the same flow must send back.
                if(null != path && (path.contains("origin/account/get-register-code") ||
                        path.contains("origin/account/sign-up-check-account")||
                        path.contains("origin/account/check-register-info")||
                        path.contains("origin/account/reset-password-check-account")||
                        path.contains("origin/account/check-reset-info"))){
                    // The body is read before the success check, so even a failed reply is rebuilt
                    // here.
                    MediaType mediaType = response.body().contentType();
                    String content = response.body().string();
                    if (response.isSuccessful()){
                        JSONObject responseObject = new JSONObject(content);
                        int code = responseObject.optInt("code");
                        if(code == 0){
                            JSONObject jsonObject = responseObject.optJSONObject("data");
                            // If the reply has no "data" object, no cookie is stored.
                            if(null != jsonObject && jsonObject.has("cookie")){
                                String cookie = jsonObject.optString("cookie");
                                currentCookie = cookie;
                            }
                        }
                    }
                    ResponseBody body = ResponseBody.create(mediaType, content);
                    return response.newBuilder().body(body).build();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }
    };

    private Interceptor getCookie = chain -> {
        Request request = chain.request();
        String dataUrl = request.url().toString();
        if(TextUtils.equals(dataUrl,"https://www.account-api.example/origin/account/get-cookie")){
            return chain.proceed(request);
        }
        if(TextUtils.isEmpty(currentCookie)){
            RequestBody body = createRequestBody(null);
            Request.Builder builder1 = new Request.Builder().
                    url("https://www.account-api.example/origin/account/get-cookie").
                    post(body).addHeader("Cookie",buildCookie(""));
            Call loginCall = okHttpClient.newCall(builder1.build());
            Response response= loginCall.execute();
            if (response.isSuccessful()){
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    try {
                        JSONObject result = new JSONObject(responseData);
                        int r  =  result.optInt("code");
                        if(r == 0){
                            currentCookie = result.optString("data");
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
        return chain.proceed(request);
    };

    /**
     * Wraps every non-GET body into the JSON envelope and adds the Cookie header. The get-cookie
     * URL is passed through untouched.
     */
    private Interceptor buildRequestParams = chain -> {
        Request request = chain.request();
        String dataUrl = request.url().toString();
        if(TextUtils.equals(request.method().toLowerCase(Locale.US),"get")){
            return chain.proceed(request);
        }
        if(TextUtils.equals(dataUrl,"https://www.account-api.example/origin/account/get-cookie")){
            return chain.proceed(request);
        }
        boolean isNeedCookie = true;
        // Login calls must not send an old session, so they get the language-only cookie.
        if(dataUrl.contains("https://www.account-api.example/origin/account/login") ||
                dataUrl.contains("https://www.account-api.example/origin/account/wx-login") ||
                dataUrl.contains("https://www.account-api.example/origin/account/google") ||
                dataUrl.contains("https://www.account-api.example/origin/account/line-login"))
            isNeedCookie = false;

        // Produces the envelope from the original body, then forces the method to POST.
        RequestBody body = createRequestBody(request);
        Request.Builder builder1 = request.newBuilder().post(body);
        // addHeader appends, so a Cookie header already set by the caller stays next to this one.
        builder1.addHeader("Cookie",buildCookie(isNeedCookie ? currentCookie : ""));
        request  = builder1.build();
        return chain.proceed(request);
    };

    /**
     * Watches replies for code 15. When it sees one, it logs in again with the saved account and
     * repeats the request once with the fresh cookie.
     */
    private Interceptor autoLoginInterceptor = chain -> {
        Request request = chain.request();
        String dataUrl = request.url().toString();
        if(TextUtils.equals(request.method().toLowerCase(Locale.US),"get")){
            return chain.proceed(request);
        }
        if(TextUtils.equals(dataUrl,"https://www.account-api.example/origin/account/get-cookie")){
            return chain.proceed(request);
        }
        boolean isCookieUrl = false;
        if(dataUrl.contains("https://www.account-api.example/origin/account/login") ||
                dataUrl.contains("https://www.account-api.example/origin/account/wx-login") ||
                dataUrl.contains("https://www.account-api.example/origin/account/google") ||
                dataUrl.contains("https://www.account-api.example/origin/account/line-login"))
            isCookieUrl = true;

        if(isCookieUrl) return chain.proceed(request);//登录请求 直接发送
        // Login requests return early above, so a failed login cannot set off another login.
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // Consumes the body; every path after this must return the rebuilt copy made below.
        String content = response.body().string();
        try {
            if(response.isSuccessful()){
                JSONObject object = new JSONObject(content);
                // Only a successful HTTP reply whose JSON has code 15 triggers a re-login.
                // Non-JSON bodies throw here and fall through to the rebuilt response.
                if(15 == object.optInt("code")){
                    // Locks on the singleton, so concurrent requests that get code 15 run their
                    // logins one after another.
                    synchronized (OwnOkHttpClientIml.this){//需要重新登录？
                        if(login(chain)){
                            // header() replaces the stale Cookie header that buildRequestParams
                            // added. The retried request keeps the envelope body it already has.
                            Request request1 = request.newBuilder().header("Cookie",buildCookie(isCookieUrl ? "" : currentCookie)).build();
                            return chain.proceed(request1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when there is no code 15, when login fails, or when parsing throws; the caller
        // sees the original reply.
        ResponseBody body = ResponseBody.create(mediaType, content);
        return response.newBuilder().body(body).build();
    };

    /**
     * Token 过期 重新登录
     */
    private boolean login(Interceptor.Chain chain){
        // Rebuilds a login request from the saved LoginInfo and LoginAccount. It is sent with
        // chain.proceed, so it skips hostInterceptor and buildRequestParams and therefore has to
        // build the full envelope itself, with no Cookie header. It runs on the calling OkHttp
        // thread, including the database reads, and returns true only when the reply has code 0
        // and data.
        String url = "";
        AppDatabase currentDb = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = currentDb.appConfigDao().queryLoginInfo();
        // With no saved login, the caller's original response is passed through unchanged.
        if(null == loginInfo) return false;
        LoginAccount loginAccount = currentDb.loginAccountDao().query(loginInfo.getUserId());
        if(null == loginAccount) return false;
        try {
            JSONObject object = new JSONObject();
            object.put("requestNo",System.currentTimeMillis() + "");
            object.put("liveTime","30");
            object.put("type","android");
            object.put("appVersion",getAppVersion());
            for (Map.Entry<String,String> head : headerMap.entrySet()) {
                if(TextUtils.isEmpty(head.getValue()))continue;
                object.put(head.getKey(),head.getValue());
            }
            JSONObject params = new JSONObject();
            // loginType chooses the endpoint: 1 sends account and password, 3 sends a refresh
            // token, 2 sends an id token.
            if(loginAccount.loginType == 1){
                url = "https://www.account-api.example/origin/account/login";
                params.put("user_name", loginAccount.account);
                params.put("password", loginAccount.password);
                params.put("is_ali",0);
                params.put("login_ali_by_service",0);
            }else if(loginAccount.loginType == 3){
                url = "https://www.account-api.example/origin/account/wx-login";
                params.put("refresh_token", loginAccount.token);
            }else if(loginAccount.loginType == 2){
                url = "https://www.account-api.example/origin/account/google";
                params.put("id_token", loginAccount.token);
            }
            object.put("param",params);
            MediaType mediaType = MediaType.parse(JSON);
            RequestBody body = RequestBody.create(mediaType, object.toString());
            Request request1 = new Request.Builder().url(url).post(body).build();
            // The request goes to the interceptors after autoLoginInterceptor, so only the network
            // logging sees it.
            Response response = chain.proceed(request1);
            if(response.isSuccessful()){
                try {
                    String content = response.body().string();
                    Gson gson = new GsonBuilder().serializeNulls().setLenient().
                            registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer()).create();
                    Type type = new TypeToken<MyResult<UserInfo>>() {}.getType();
                    MyResult<UserInfo> myResult = gson.fromJson(content, type);
                    // Handles the reply the same way as the login branch of hostInterceptor,
                    // storing the cookie and any new hosts; the two must be changed together.
                    if(0 == myResult.getCode() && null != myResult.getData()){
                        UserInfo userInfo = myResult.getData();
                        currentCookie = userInfo.getCookie();
                        String btvHost = userInfo.getBtvHost();
                        if (!TextUtils.isEmpty(btvHost)){
                            BtvWebApi.getInstance().setBaseUrl( btvHost);
                        }
                        String aliHost = userInfo.getAliHost();
                        if (!TextUtils.isEmpty(aliHost)){
                            AliIotWebApi.BASE_URL = aliHost;
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned for HTTP errors, non-zero codes, null data, or any exception.
        return false;
    }

    /**
     * 创建请求体
     */
    private RequestBody createRequestBody(Request request) {
        // Builds {"requestNo","liveTime","type","appVersion", headerMap entries, "param"}. For a
        // form POST of page_num=1 and name=x, param is {"page_num":1,"name":"x"}. A null request
        // yields param "". Any exception falls through to returning the original body.
        try {
            JSONObject object = new JSONObject();
            object.put("requestNo", System.currentTimeMillis() + "");
            object.put("liveTime", "30");
            object.put("type", "android");
            object.put("appVersion", getAppVersion());
            for (Map.Entry<String, String> head : headerMap.entrySet()) {
                if (TextUtils.isEmpty(head.getValue())) continue;
                object.put(head.getKey(), head.getValue());
            }
            // The null case creates a request with an empty payload but a complete envelope.
            if(null == request){
                object.put("param","");
                MediaType mediaType1 = MediaType.parse(JSON);
                RequestBody body1 = RequestBody.create(mediaType1, object.toString());
                return body1;
            }
            String oldUrl = request.url().toString();
            // The user-image upload body is passed on as it is, without an envelope.
            if(oldUrl.contains("origin/user/set-user-img")){
                return request.body();
            }

            // Query parameters become param fields; autoParams adds only the keys that are not
            // already there.
            boolean isGetUrl = TextUtils.equals(request.method().toLowerCase(Locale.US), "get");
            if(isGetUrl){
                HttpUrl httpUrl = request.url();
                JSONObject object1 = new JSONObject();
                for (int i =0; i< httpUrl.querySize(); i++){
                    object1.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
                }
                Map<String, Object> autoParams = autoParams(request);
                autoParams.forEach((s, o) -> {
                    try {
                        if(!object1.has(s)){
                            object1.put(s, o);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                object.put("param", object1);
                MediaType mediaType1 = MediaType.parse(JSON);
                RequestBody body1 = RequestBody.create(mediaType1, object.toString());
                return body1;
            }else if(TextUtils.equals(request.method().toLowerCase(Locale.US), "post")){
                RequestBody oldBody = request.body();
                // Form fields are copied in order; a repeated name overwrites the earlier value.
                if(oldBody instanceof FormBody){//form body
                    FormBody body = (FormBody)oldBody;
                    JSONObject object1 = new JSONObject();
                    for (int i =0; i< body.size(); i++){
                        String key = body.name(i);
                        if(TextUtils.equals("page_num", key) ||
                                TextUtils.equals("page_size", key)){
                            // page_num and page_size are sent as numbers. A value that is not a
                            // number throws, and the outer catch then returns the original form
                            // body.
                            object1.put(key, Integer.valueOf(body.value(i)));
                        }else{
                            object1.put(key, body.value(i));
                        }
                    }
                    Map<String, Object> autoParams = autoParams(request);
                    autoParams.forEach((s, o) -> {
                        try {
                            if(!object1.has(s)){
                                object1.put(s, o);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    object.put("param", object1);
                }else{// add raw body from json string
                    //上传文件不处理
                    if(oldUrl.contains("common/img/single-pic") ||
                            oldUrl.contains("common/img/set-pic" ) ||
                            oldUrl.contains("common/img/upload-feedback-file") ||
                            oldUrl.contains("common/image/upload-file")){
                        // File uploads keep their original body, without an envelope.
                        return oldBody;
                    }
                    Buffer buffer1 = new Buffer();
                    oldBody.writeTo(buffer1);
                    // The raw body is serialized into a buffer and decoded as UTF-8; it must be a
                    // JSON object, or the catch below leaves param unset.
                    String oldBodyStr = buffer1.readString(StandardCharsets.UTF_8);
                    try {
                        if(!TextUtils.isEmpty(oldBodyStr)){
                            JSONObject object1 = new JSONObject(oldBodyStr);
                            if(oldUrl.contains("origin/user/feedback-message")){//反馈信息的 图片url 做特殊处理: 去掉双引号
                                JSONArray picArray = object1.optJSONArray("pic");
                                JSONArray newArray = new JSONArray();
                                if(null != picArray){
                                    for (int i = 0;i<picArray.length();i++){
                                        String itemPicUrl = picArray.optString(i);
                                        try {
                                            // Drops the first and last character of each entry, so
                                            // "\"a.png\"" becomes a.png. An entry shorter than two
                                            // characters throws and is kept unchanged.
                                            itemPicUrl = itemPicUrl.substring(1, itemPicUrl.length() - 1);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        newArray.put(itemPicUrl);
                                    }
                                    object1.put("pic", newArray);
                                }
                            }
                            object.put("param", object1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Empty or unparsable raw bodies still send param as an empty string.
                if(!object.has("param")){
                    object.put("param","");
                }
                MediaType mediaType1 = MediaType.parse(JSON);
                RequestBody body = RequestBody.create(mediaType1, object.toString());
                return body;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on exceptions, or for methods other than GET and POST.
        return null == request ? null : request.body();
    }

    /**
     * Only an exact match on the login URL gets is_ali: "2" when the app key had an "iot" entry,
     * otherwise "0".
     */
    private Map<String,Object> autoParams(Request request){
        Map<String,Object> map = new HashMap();
        if(TextUtils.equals( "https://www.account-api.example/origin/account/login",request.url().toString())){
            map.put("is_ali", isSupportIot ? "2" : "0");
        }
        return map;
    }

    /**
     * Returns an empty string if the package lookup fails, so the envelope still has the key.
     */
    private String getAppVersion() {
        try {
            String versionName = Repository.getInstance().getContext().getPackageManager().
                    getPackageInfo(Repository.getInstance().getContext().getPackageName(), 0).versionName;
            return versionName;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Turns getAppLanguage's code into the server's language tag. It starts from "en", and a later
     * matching test overwrites an earlier one. Example: app locale ja gives "cn" from
     * getAppLanguage; with device country JP none of the Chinese tests match, so the tag stays
     * "en".
     */
    private String buildCookie(String cookie) {
        String language = "en";
        String appLanguage = getAppLanguage();
        // Chinese needs both the app language and the device default country (CN, TW or HK); with
        // any other country it falls back to "en".
        if ((appLanguage.equals("zh") || appLanguage.equals("cn")) && "CN".equals(Locale.getDefault().getCountry()))
            language = "cn";
        if ((appLanguage.equals("zh") || appLanguage.equals("cn")) && "TW".equals(Locale.getDefault().getCountry()))
            language = "cn";
        if ((appLanguage.equals("zh") || appLanguage.equals("cn")) && "HK".equals(Locale.getDefault().getCountry()))
            language = "cn";
        if (appLanguage.equals("hu"))
            language = "hu";
        if (appLanguage.equals("vi"))
            language = "vi";
        if (appLanguage.equals("it"))
            language = "ita";
        if (appLanguage.equals("ru"))
            language = "py";
        if (appLanguage.equals("fr"))
            language = "fr";
        if (appLanguage.equals("por"))
            language = "por";
        if (appLanguage.equals("de"))
            language = "de";
        if (appLanguage.equals("lt"))
            language = "lt";
        if (appLanguage.equals("ko"))
            language = "ko";
        if (appLanguage.equals("en"))
            language = "en";
        if (appLanguage.equals("es"))
            language = "es";
        if (appLanguage.equals("pl"))
            language = "pl";
        if (appLanguage.equals("iw"))
            language = "iw";
        if (appLanguage.equals("el"))
            language = "gr";
        // Example: cookie "abc" and tag fr give "language=fr;PHPSESSID=abc;AliluyaID=abc".
        if (!TextUtils.isEmpty(cookie)) {
            return "language=" + language + ";PHPSESSID=" + cookie + ";AliluyaID=" + cookie;
        }
        return "language=" + language;
    }

    /**
     * Uses the app Configuration's locale, not Locale.getDefault(). Only the language part is
     * compared, so pt_BR yields "por".
     */
    private String getAppLanguage() {
        Locale appLocale;
        Configuration configuration = Repository.getInstance().getContext().getResources().getConfiguration();
        appLocale = configuration.locale;
        // From API 24 the first locale in the list is used, falling back to the deprecated single
        // locale if reading the list fails or gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                appLocale = configuration.getLocales().get(0);
            } catch (Exception e) {
                appLocale = configuration.locale;
            }

            if (appLocale == null) {
                appLocale = configuration.locale;
            }
        }
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(appLocale.getLanguage())) return "cn";
        if (Locale.TRADITIONAL_CHINESE.getLanguage().equals(appLocale.getLanguage())) return "cn";
        if (Locale.ENGLISH.getLanguage().equals(appLocale.getLanguage())) return "en";
        if (new Locale("hu", "HU").getLanguage().equals(appLocale.getLanguage())) return "hu";
        if (new Locale("vi", "VN").getLanguage().equals(appLocale.getLanguage())) return "vi";
        if (new Locale("it", "IT").getLanguage().equals(appLocale.getLanguage())) return "it";
        if (new Locale("ru", "RU").getLanguage().equals(appLocale.getLanguage())) return "ru";
        if (new Locale("fr", "FR").getLanguage().equals(appLocale.getLanguage())) return "fr";
        if (new Locale("pt", "PT").getLanguage().equals(appLocale.getLanguage())) return "por";
        if (new Locale("de", "DE").getLanguage().equals(appLocale.getLanguage())) return "de";
        if (new Locale("lt", "LT").getLanguage().equals(appLocale.getLanguage())) return "lt";
        if (new Locale("pl", "PL").getLanguage().equals(appLocale.getLanguage())) return "pl";
        if (new Locale("es", "ES").getLanguage().equals(appLocale.getLanguage())) return "es";
        if (new Locale("ko", "KR").getLanguage().equals(appLocale.getLanguage())) return "ko";
        if (new Locale("iw", "IL").getLanguage().equals(appLocale.getLanguage())) return "iw";
        if (new Locale("ar").getLanguage().equals(appLocale.getLanguage())) return "ar";
        if (new Locale("cs", "CZ").getLanguage().equals(appLocale.getLanguage())) return "cs";
        if (new Locale("nl").getLanguage().equals(appLocale.getLanguage())) return "nl";
        if (new Locale("el").getLanguage().equals(appLocale.getLanguage())) return "el";
        // Any language not listed above is reported as "cn".
        return "cn";
    }


    /**
     * Fills headerMap and isSupportIot from a Base64-encoded JSON app key. Every head entry's keys
     * are merged into one map, and a later duplicate key overwrites an earlier one. On a
     * JSONException the values read so far are kept.
     */
    private void parseHeader() {
        String appKey = "eyJclDYvGguelLHuMLP7D6nvF7ekTK13FGJlHyJ8DQSusCh1XgMliZigSwtgMUEpTm9daS69";
        // new String uses the platform default charset, which is UTF-8 on Android.
        byte[] keyData = Base64.decode(appKey, Base64.DEFAULT);
        String keyStr = new String(keyData);
        try {
            JSONObject jsonObject = new JSONObject(keyStr);
            // Presence of the key is enough, whatever its value.
            isSupportIot = jsonObject.has("iot");
            if (jsonObject.has("btv") ) {
                JSONObject sub = jsonObject.optJSONObject("btv");
                if(null == sub) return;
                if(!sub.has("head")) return;
                JSONArray headArray = sub.optJSONArray("head");
                if (null != headArray) {
                    for (int i = 0; i < headArray.length(); i++) {
                        JSONObject head = headArray.optJSONObject(i);
                        Iterator<String> keys = head.keys();
                        String key = "";
                        while (keys.hasNext()) {
                            key = keys.next();
                            // Each header becomes a top-level field of every request envelope;
                            // empty values are skipped when the envelope is built.
                            headerMap.put(key, head.optString(key));
                            KLog.d(TAG, "parseHeader http head key = %s , value = %s", key, headerMap.get(key));
                        }
                    }
                    KLog.d(TAG, "parseHeader http head OK ");
                }
            }
        } catch (JSONException e) {
            // Parsing failures are only logged; requests are still sent, with whatever headers
            // were parsed.
            KLog.e(TAG, "own init parseAppKey error , e = " + e);
        }
    }

}
