/*
 * Both steps run on one single-threaded executor and post to their own LiveData. sendCode keeps
 * the token from a successful reply in a field, and register then sends that token with the code.
 * So register is meant to follow a successful sendCode on the same ViewModel.
 */
package com.taltator.ibpct.page.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.tools.KLog;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Signs a new account up in two steps: the server sends a verification code to the phone or mail
 * address and hands out a sign-up token; the code and the token then create the account.
 */
public class RegisterViewModel extends ViewModel {
    /** Sign-up by phone number; the actionType of the sign-up data. */
    public static final int ACTION_REGISTER_BY_PHONE = 1;
    /** Sign-up by mail address. */
    public static final int ACTION_REGISTER_BY_EMAIL = 2;
    private final MutableLiveData<MyResult<String>> sendCodeResult = new MutableLiveData<>();
    private final MutableLiveData<MyResult<String>> registerResult = new MutableLiveData<>();
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Written by sendCode and read by register, both on the executor thread, so the two never
     * race.
     */
    private String token = "";

    public LiveData<MyResult<String>> getSendCodeResult() {
        return sendCodeResult;
    }

    public LiveData<MyResult<String>> getRegisterResult() {
        return registerResult;
    }

    public void sendCode(int actionType, String account, String password, String country) {
        executorService.execute(() -> {
            BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
            // actionType 1 picks the phone call, which takes the password twice; any other value
            // picks the mail call.
            MyResult<String> result = execute(actionType == ACTION_REGISTER_BY_PHONE
                    ? api.registerSendPhoneCode(account, password, password, country)
                    : api.registerEmailCode(account, password, country));
            if (result.getCode() == 0) {
                try {
                    // Data {"token":"abc"} stores abc, and data with no token key stores an empty
                    // string. Data that is not JSON throws; the error is logged and the earlier
                    // token is kept.
                    token = new JSONObject(result.getData()).optString("token");
                } catch (Exception e) {
                    KLog.e("sign-up reply without token: %s", e);
                }
            }
            sendCodeResult.postValue(result);
        });
    }

    public void register(int actionType, String code) {
        executorService.execute(() -> {
            BtvApiService api = BtvRetrofit.getInstance().getBtvWebApi();
            // Queued behind any earlier sendCode, so it reads the token that call stored.
            registerResult.postValue(execute(actionType == ACTION_REGISTER_BY_PHONE
                    ? api.registerByPhone(code, token) : api.register(code, token)));
        });
    }

    private static MyResult<String> execute(Call<MyResult<String>> call) {
        try {
            Response<MyResult<String>> response = call.execute();
            // A failed HTTP status or an empty body becomes a result with that status, e.g. 404,
            // and an exception becomes code -1. So only a server code 0 means success.
            return response.isSuccessful() && response.body() != null ? response.body()
                    : new MyResult<>(response.code(), response.message(), null);
        } catch (Exception e) {
            KLog.e("sign-up call failed: %s", e);
            return new MyResult<>(-1, e.getMessage(), null);
        }
    }

    @Override
    protected void onCleared() {
        executorService.shutdown();
    }
}
