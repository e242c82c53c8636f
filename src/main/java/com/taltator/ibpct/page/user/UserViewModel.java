/*
 * Every change runs on one single-threaded executor and ends in a posted MyResult, success or
 * failure, on the one result LiveData. Nick name and icon changes go through change. On code 0 it
 * reads the user info again and writes it into the UserInfo table, where UserActivity's Room
 * observer picks it up. A password change instead updates the password of the stored account, so
 * logging in again from SwitchAccountActivity uses the new one.
 */
package com.taltator.ibpct.page.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvApiService;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.LoginAccount;
import com.taltator.ibpct.model.room.entity.UserInfo;
import com.taltator.ibpct.tools.KLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Changes the logged-in user's nick name, icon and password on the server. After a change the
 * user's info is read again into the UserInfo table; a new password is kept with the stored login.
 */
public class UserViewModel extends ViewModel {
    private final MutableLiveData<MyResult<String>> result = new MutableLiveData<>();
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * The outcome of the last change.
     */
    public LiveData<MyResult<String>> getResult() {
        return result;
    }

    public void setNickName(String nickName) {
        // The call object is built on the caller's thread; change runs it on the executor.
        change(api().setUserNickName(nickName));
    }

    public void setIcon(File file) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        change(api().setUserIcon(part));
    }

    public void changePassword(String oldPassword, String newPassword) {
        executorService.execute(() -> {
            MyResult<String> answer = execute(api().changeUserPassword(oldPassword, newPassword));
            if (answer.getCode() == 0) {
                AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                // Looked up by the current user id, which is the id login stored on the account.
                LoginAccount loginAccount = appDatabase.loginAccountDao().query(Repository.getInstance().getCurrentLoginUserId());
                // With no stored account for this user, only the password on the server changes.
                if (loginAccount != null) {
                    loginAccount.password = newPassword;
                    // The changed row is inserted again through loginAccountDao, carrying the new
                    // password.
                    appDatabase.loginAccountDao().insert(loginAccount);
                }
            }
            result.postValue(answer);
        });
    }

    private void change(Call<MyResult<String>> call) {
        executorService.execute(() -> {
            MyResult<String> answer = execute(call);
            // Only a change that returns code 0 triggers a new read of the user info.
            if (answer.getCode() == 0) {
                try {
                    Response<MyResult<UserInfo>> response = api().refreshUserInfo().execute();
                    MyResult<UserInfo> info = response.body();
                    // A failed or empty refresh leaves the stored user as it was, and the change's
                    // own result is still posted as a success.
                    if (info != null && info.getCode() == 0 && info.getData() != null) {
                        AppDatabaseIml.getInstance().getAppDatabase().userDao().insert(info.getData());
                    }
                } catch (Exception e) {
                    // A refresh that throws is only logged and does not change the posted result.
                    KLog.e("user info failed: %s", e);
                }
            }
            result.postValue(answer);
        });
    }

    private static BtvApiService api() {
        return BtvRetrofit.getInstance().getBtvWebApi();
    }

    private static MyResult<String> execute(Call<MyResult<String>> call) {
        try {
            Response<MyResult<String>> response = call.execute();
            // An HTTP failure or an empty body gives a result with that status, and an exception
            // gives code -1, so neither reads as code 0.
            return response.isSuccessful() && response.body() != null ? response.body()
                    : new MyResult<>(response.code(), response.message(), null);
        } catch (Exception e) {
            KLog.e("user call failed: %s", e);
            return new MyResult<>(-1, e.getMessage(), null);
        }
    }

    @Override
    protected void onCleared() {
        executorService.shutdown();
    }
}
