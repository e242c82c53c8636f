/*
 * Exercises the Retrofit API and the shared OkHttp client against the test server. It covers
 * login, an error reply, a new login after the session ends, and a payload of type String. The
 * login helper posts the account form through the client singleton, so whatever that client keeps
 * from the reply is in place for the api calls that follow. After each test, TestReset.reset stops
 * the cookie, databases and WorkManager of one test from reaching the next.
 */
package com.taltator.ibpct.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.taltator.ibpct.StubServer;
import com.taltator.ibpct.TestReset;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.remote.own.api.aliluya.AliIotWebApi;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.BtvWebApi;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginInfo;
import com.taltator.ibpct.model.room.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The backend client against the stand-in server (its account from src/test/resources).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {
    /**
     * Taken from the BtvRetrofit singleton when each test instance is created, before the test
     * method runs.
     */
    private final BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestReset.reset();
    }

    /** Logs in as the client's own re-login does, and answers the reply's cookie. */
    private static String login() throws Exception {
        // Sent through the shared client rather than a new OkHttpClient, so that the client's
        // handling of the reply applies to the later calls.
        Request request = new Request.Builder().url("https://www.account-api.example/origin/account/login")
                .post(new FormBody.Builder().add("user_name", "ann@example.com").add("password", "secret").build()).build();
        try (Response response = OwnOkHttpClientIml.getInstance().getOkHttpClient().newCall(request).execute()) {
            // Reads data.cookie from the reply. getJSONObject throws JSONException when data is
            // absent, as in a failed login.
            return new JSONObject(response.body().string()).getJSONObject("data").getString("cookie");
        }
    }

    @Test
    public void loginStoresCookieAndHostsAndTheNextCallCarriesTheCookie() throws Exception {
        String cookie = login();
        // The test expects the login to have left both base addresses set to the test server.
        assertEquals("https://www.api-host.example/", BtvWebApi.getInstance().getBaseUrl());
        assertEquals("https://www.api-host.example", AliIotWebApi.BASE_URL);

        MyResult<UserInfo> me = api.refreshUserInfo().execute().body();
        assertEquals(0, me.getCode());
        assertEquals("Ann", me.getData().getNickName());
        // The profile's cookie equals the one from the login, which shows that the call carried
        // the stored session.
        assertEquals(cookie, me.getData().getCookie());
    }

    @Test
    public void anErrorEnvelopeReachesTheCallerAsAnError() throws Exception {
        // The reply is still a parsed body and not an HTTP failure, so the code, message and null
        // data all come from the envelope.
        MyResult<UserInfo> result = api.login("ann@example.com", "wrong", 0, 0).execute().body();
        assertEquals(1, result.getCode());
        assertEquals("wrong user name or password", result.getMsg());
        assertNull(result.getData());
    }

    @Test
    public void anEndedSessionLogsInAgainAndTheCallIsSentWithTheNewCookie() throws Exception {
        // The new login needs a saved account: a LoginInfo row for user 1 and a LoginAccount row
        // with its password, written with raw SQL through the open helper.
        AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId("1");
        db.appConfigDao().insert(loginInfo);
        db.getOpenHelper().getWritableDatabase().execSQL("insert into LoginAccount (userId, loginType, account, password) values (?, ?, ?, ?)",
                new Object[]{"1", 1, "ann@example.com", "secret"});
        String cookie = login();
        // Logging out ends the session on the server while the client still holds the old cookie.
        assertEquals(0, api.logout("").execute().body().getCode());

        MyResult<UserInfo> me = api.refreshUserInfo().execute().body();
        assertEquals(0, me.getCode());
        // A different cookie shows that the client logged in again with the saved account and then
        // resent the call.
        assertNotEquals(cookie, me.getData().getCookie());
    }

    @Test
    public void aStringPayloadKeepsTheJsonTextOfAnObject() throws Exception {
        String data = api.registerSendPhoneCode("5550101", "pw", "pw", "US").execute().body().getData();
        // getData answers a String here; the server's object arrives as its JSON text, which
        // parses back into an object with a non-empty token.
        assertFalse(new JSONObject(data).getString("token").isEmpty());
    }
}
