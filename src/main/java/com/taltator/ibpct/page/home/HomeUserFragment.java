/*
 * Builds the account tab: profile header, cloud-service card and a grid of menu entries.
 * onCreateView binds the views and click handlers; entries tied to an account open the login
 * screen when isLogin finds no logged-in runtime row. onViewCreated obtains the activity-scoped
 * LoginViewModel that sign-out uses. onResume subscribes again to login state, the user profile
 * and the account's cloud status, and starts a feedback red-dot check; when login state is true it
 * also enqueues GetAccountCloudStatusWork and shows that job's error text on failure. The
 * myAccountCloudStatus field holds the latest status row, which the card observer writes and both
 * card click handlers read.
 */
package com.taltator.ibpct.page.home;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvWebApi;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.AppRuntimeData;
import com.taltator.ibpct.model.room.entity.MyAccountCloudStatus;
import com.taltator.ibpct.model.room.entity.UserInfo;
import com.taltator.ibpct.page.AboutActivity;
import com.taltator.ibpct.page.WebActivity;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.cloud.CloudDeviceListActivity;
import com.taltator.ibpct.page.cloud2.MyCloudPackageActivity;
import com.taltator.ibpct.page.cloud2.MyCloudServiceActivity;
import com.taltator.ibpct.page.feedback.MyFeedbackRecordActivity;
import com.taltator.ibpct.page.home.setting.AppSettingActivity;
import com.taltator.ibpct.page.home.setting.GeneralSettingsUnbindingApplicationActivity;
import com.taltator.ibpct.page.home.setting.ResetDevicePasswordActivity;
import com.taltator.ibpct.page.media.ViewVideoActivity;
import com.taltator.ibpct.page.paid.SetCloudServiceToDeviceActivity;
import com.taltator.ibpct.page.user.LoginActivity;
import com.taltator.ibpct.page.user.LoginViewModel;
import com.taltator.ibpct.page.user.SwitchAccountActivity;
import com.taltator.ibpct.page.user.UserActivity;
import com.taltator.ibpct.tools.LanguageManager;
import com.taltator.ibpct.worker.CheckFeedbackRedStatusWorker;
import com.taltator.ibpct.worker.GetAccountCloudStatusWork;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HomeUserFragment extends BaseFragment {

    private ImageView userIconImageView;
    private TextView userNickNameTextView;
    private TextView userAccountEmailTextView;
    private View appGalleryView;
    private View appGeneralSettingsView;
    private View appRestDevicePasswordView;
    private View appUnbindApplyView;
    private View appSwitchAccountView;
    private View appCloudView;
    private View appCommonProblemView;
    private View appFeedbackView;
    private View appAboutView;
    private TextView appSignOutView;
    private TextView cloudCardTopTextView;
    private TextView cloudCardBottomTextView;
    private LoginViewModel loginViewModel;
    private WarningDialogFragment logoutWarningDialogFragment;

    private TextView cloudPayView;
    private View cloudStatusTipsView;
    private SimpleDateFormat simpleDateFormat;
    private View feedbackRedStatusView;
    private View cloudTipsView;
    /**
     * ConstraintLayout Flow helpers that lay out the referenced menu entries as two rows.
     */
    private Flow topFlow, bottomFlow;
    private View appFunctionIntroductionView, appCustomerServiceView;
    private View appNoviceBootVideoView;
    private View cloudLayoutCardView;
    private View cloudMoreView;
    /**
     * Null until the cloud-status observer delivers a row, or while no row exists for the user;
     * both card click handlers return early in that case.
     */
    private MyAccountCloudStatus myAccountCloudStatus;

    /**
     * Returns the locale chosen by LanguageManager for the app, not the system default.
     */
    private Locale getDefaultLocal() {
        return LanguageManager.getAppLocal();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The date format uses the app locale, so it matches the language LanguageManager applies
        // elsewhere.
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", getDefaultLocal());
        View view = inflater.inflate(R.layout.hs_fragment_home_user, null);
        feedbackRedStatusView = view.findViewById(R.id.read_status);
        userIconImageView = view.findViewById(R.id.user_img);
        userNickNameTextView = view.findViewById(R.id.user_name);
        userAccountEmailTextView = view.findViewById(R.id.home_user_account);
        appGalleryView = view.findViewById(R.id.my_gallery);
        appGeneralSettingsView = view.findViewById(R.id.general_settings);
        appRestDevicePasswordView = view.findViewById(R.id.reset_device_password);
        appUnbindApplyView = view.findViewById(R.id.unbind_apply);
        appSwitchAccountView = view.findViewById(R.id.switch_account);
        appCloudView = view.findViewById(R.id.cloud_service);
        appCommonProblemView = view.findViewById(R.id.common_problem_layout);
        appFunctionIntroductionView = view.findViewById(R.id.function_introduction_layout);
        appNoviceBootVideoView = view.findViewById(R.id.novice_boot_video_layout);
        appFeedbackView = view.findViewById(R.id.feedback_layout);
        appCustomerServiceView = view.findViewById(R.id.customer_service_layout);
        appAboutView = view.findViewById(R.id.about_layout);
        appSignOutView = view.findViewById(R.id.sign_out);
        cloudCardTopTextView = view.findViewById(R.id.none_cloud_t);
        cloudCardBottomTextView = view.findViewById(R.id.none_cloud_d);
        cloudStatusTipsView = view.findViewById(R.id.tips_item);
        cloudPayView = view.findViewById(R.id.pay_again);
        cloudMoreView = view.findViewById(R.id.cloud_more);
        cloudTipsView = view.findViewById(R.id.cloud_package_status_tips);
        cloudLayoutCardView = view.findViewById(R.id.cloud_layout);
        topFlow = view.findViewById(R.id.menu_1);
        bottomFlow = view.findViewById(R.id.menu_2);
        // Before navigating, forces light mode: on API 31 and above through UiModeManager's
        // per-app night mode, below that through AppCompatDelegate's process-wide default. It then
        // routes by status, for example haveEffectiveOrder 0 with isBindDevice 1 opens
        // MyCloudPackageActivity, and any nonzero haveEffectiveOrder opens MyCloudServiceActivity.
        cloudPayView.setOnClickListener(v -> {
            if (myAccountCloudStatus == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                UiModeManager uiModeManager = (UiModeManager)Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
                uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            if (myAccountCloudStatus.haveEffectiveOrder == 0) {//未激活
                if (myAccountCloudStatus.isBindDevice == 0) {//无设备
                    CloudDeviceListActivity.start(requireContext());
                } else {//有设备
                    MyCloudPackageActivity.start(requireContext());
                }
            } else {//已激活
                MyCloudServiceActivity.start(requireContext());
            }
        });
        // Uses the same light-mode switch as the pay button.
        cloudTipsView.setOnClickListener(v -> {
            if (myAccountCloudStatus == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                UiModeManager uiModeManager = (UiModeManager)Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
                uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Only when exactly one service is unconfigured does the tap go straight to
            // configuring it, using the first id if the list is non-empty; for example,
            // noConfigureNum 2 opens the service list instead.
            if (myAccountCloudStatus.noConfigureNum == 1) {
                if (myAccountCloudStatus.noConfigureCsoIds == null || myAccountCloudStatus.noConfigureCsoIds.isEmpty()) {
                    MyCloudServiceActivity.start(requireContext());
                } else {
                    SetCloudServiceToDeviceActivity.start(requireContext(), myAccountCloudStatus.noConfigureCsoIds.get(0));
                }
            } else {
                MyCloudServiceActivity.start(requireContext());
            }
        });

        // The array order sets the position in each row: top holds common problem, function
        // introduction and feedback; bottom holds customer service, about and the guide video.
        int[] topRef = new int[]{R.id.common_problem_layout, R.id.function_introduction_layout, R.id.feedback_layout};
        int[] bottomRef = new int[]{R.id.customer_service_layout, R.id.about_layout, R.id.novice_boot_video_layout};

        topFlow.setReferencedIds(topRef);
        bottomFlow.setReferencedIds(bottomRef);
        // INVISIBLE rather than GONE, so the video entry keeps its slot in the bottom Flow and the
        // other two bottom entries keep their positions.
        appNoviceBootVideoView.setVisibility(View.INVISIBLE);
        // isChina picks the -cn or -en page, and the path is appended to BtvWebApi's base URL, so
        // the host follows whatever base that API is configured with.
        appFunctionIntroductionView.setOnClickListener(v -> {
            if (isChina()) {
                WebActivity.start(requireContext(), BtvWebApi.getInstance().getBaseUrl() + "/common/agreement/function-introduction-cn?client_id=553", getString(R.string.function_introduction));
            } else {
                WebActivity.start(requireContext(), BtvWebApi.getInstance().getBaseUrl() + "/common/agreement/function-introduction-en?client_id=553", getString(R.string.function_introduction));
            }
        });
        // Picks the Chinese or English guide video with the same isChina test as the web pages.
        appNoviceBootVideoView.setOnClickListener(v -> {
            if (isChina()) {
                ViewVideoActivity.startThis(requireContext(), "https://media.vendor.example/guide_video/operating-guide-v247-cn.mp4", getString(R.string.novice_boot_video));
            } else {
                ViewVideoActivity.startThis(requireContext(), "https://media.vendor.example/guide_video/operating-guide-v247-en.mp4", getString(R.string.novice_boot_video));
            }
        });
        appCustomerServiceView.setOnClickListener(v -> {
            CustomerServiceActivity.start(requireContext());
        });
        appCommonProblemView.setOnClickListener(v -> {
            if (isChina()) {
                WebActivity.start(requireActivity(), BtvWebApi.getInstance().getBaseUrl() + "/common/agreement/frequently-asked-question-cn", getString(R.string.common_problem));
            } else {
                WebActivity.start(requireActivity(), BtvWebApi.getInstance().getBaseUrl() + "/common/agreement/frequently-asked-question-en", getString(R.string.common_problem));
            }
        });
        appAboutView.setOnClickListener(v -> {
            AboutActivity.start(requireContext());
        });
        // Entries that need an account route to LoginActivity while isLogin is false; unbind,
        // feedback, the four header views and switch account follow the same pattern.
        appCloudView.setOnClickListener(v -> {
            if (isLogin()) {
                CloudDeviceListActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });

        appUnbindApplyView.setOnClickListener(v -> {
            if (isLogin()) {
                GeneralSettingsUnbindingApplicationActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });

        // Unlike the entries around it, this one opens without a login check, as do gallery,
        // general settings, about and customer service.
        appRestDevicePasswordView.setOnClickListener(v -> {
            ResetDevicePasswordActivity.start(requireContext());
        });

        appFeedbackView.setOnClickListener(v -> {
            if (isLogin()) {
                MyFeedbackRecordActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });

        // The settings row, avatar, nickname and email line all lead to the same destination, so a
        // tap anywhere on the header opens the user screen.
        view.findViewById(R.id.user_setting).setOnClickListener(v -> {
            if (isLogin()) {
                UserActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });
        userIconImageView.setOnClickListener(v -> {
            if (isLogin()) {
                UserActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });
        userNickNameTextView.setOnClickListener(v -> {
            if (isLogin()) {
                UserActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });
        userAccountEmailTextView.setOnClickListener(v -> {
            if (isLogin()) {
                UserActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });
        appGalleryView.setOnClickListener(v -> {
            AppGalleryActivity.start(requireContext());
        });

        appGeneralSettingsView.setOnClickListener(v -> {
            AppSettingActivity.start(requireContext());
        });

        appSwitchAccountView.setOnClickListener(v -> {
            if (isLogin()) {
                SwitchAccountActivity.start(requireContext());
            } else {
                LoginActivity.start(requireContext());
            }
        });

        appSignOutView.setOnClickListener(v -> {
            // The dialog is created on the first tap and reused afterwards, so its listener is
            // attached only once.
            if (logoutWarningDialogFragment == null) {
                logoutWarningDialogFragment = new WarningDialogFragment("", getString(R.string.logout));
                logoutWarningDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                    @Override
                    public void onWarningDialogSure() {
                        // Login is checked again on confirm because the state may have changed
                        // while the dialog was open. The loading shown here is closed by the
                        // login-state observer in onResume once the runtime row reports logged
                        // out.
                        if (isLogin()) {
                            showLoading();
                            loginViewModel.logout();
                        } else {
                            showMessage(R.string.no_login);
                        }
                    }
                });
            }
            logoutWarningDialogFragment.show(getChildFragmentManager(), "log_out_warning");
        });

        return view;
    }

    /**
     * Reads the runtime row synchronously on the calling thread, which is the main thread for the
     * click handlers that use it. A missing row counts as logged out.
     */
    private boolean isLogin() {
        AppRuntimeData appRuntimeData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().queryData();
        if (appRuntimeData != null) {
            return appRuntimeData.isLoginStatus();
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        // Scoped to the activity, so this fragment shares one LoginViewModel instance with other
        // fragments of the same activity. The sign-out handler depends on this field being set
        // here.
        loginViewModel = new ViewModelProvider(activity).get(LoginViewModel.class);
    }

    /**
     * Shows loading, enqueues the job and follows its WorkInfo with the view lifecycle owner, so
     * observation ends when the view is destroyed. Loading is dismissed on any finished state:
     * SUCCEEDED, FAILED or CANCELLED.
     */
    private void getMyAccountCloudStatus() {
        showLoading();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(GetAccountCloudStatusWork.class).build();
        WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Intermediate states such as ENQUEUED and RUNNING are ignored. On a non-success
                // state, the "ret_key" output is shown only if it is non-empty.
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                        String error = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(error)) {
                            showMessage(error);
                        }
                    }
                }
            }
        });
    }

    /**
     * These sources are kept in fields so that the next resume, or the next login-state change,
     * can detach observers from the old source before attaching to a new one.
     */
    private LiveData<UserInfo> userInfoLiveData;
    private LiveData<AppRuntimeData> appRuntimeDataLiveData;
    private LiveData<MyAccountCloudStatus> cloudStatusLiveData;
    /**
     * A single final instance, so removeObserver(observer) detaches exactly this observer from the
     * previous user's source. A null user resets the header to the logged-out placeholder.
     */
    private final Observer<UserInfo> observer = new Observer<UserInfo>() {
        @Override
        public void onChanged(UserInfo userInfo) {
            if (userInfo == null) {
                userIconImageView.setImageResource(R.mipmap.command_user_default);
                userNickNameTextView.setText(R.string.bvs_Please_login);
                userAccountEmailTextView.setVisibility(View.GONE);
            } else {
                // Glide binds the request to the context; if the image fails to load, the default
                // avatar is shown.
                Glide.with(requireContext()).load(userInfo.getUserImgUrl()).error(R.mipmap.command_user_default).into(userIconImageView);
                String nickName = userInfo.getNickName();
                // When the nickname is empty or null, the email is used, so the same address then
                // appears on both header lines.
                if (TextUtils.isEmpty(nickName)) {
                    nickName = userInfo.getEmailAddr();
                }
                userNickNameTextView.setText(nickName);
                userAccountEmailTextView.setVisibility(View.VISIBLE);
                userAccountEmailTextView.setText(userInfo.getEmailAddr());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Captured in a local so the observers below can query the user and cloud DAOs.
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Registered on every resume with the fragment as owner; the previous resume's observer is
        // removed first, so only one stays active. A missing runtime row (nobody has
        // logged in yet) counts as logged out.
        if (appRuntimeDataLiveData != null) {
            appRuntimeDataLiveData.removeObservers(this);
        }
        appRuntimeDataLiveData = AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDataDao().query();
        appRuntimeDataLiveData.observe(this, new Observer<AppRuntimeData>() {
            @Override
            public void onChanged(AppRuntimeData appRuntimeData) {
                // Detaching from the previous user's source first keeps a stale profile from
                // overwriting the header after an account switch.
                if (userInfoLiveData != null) {
                    userInfoLiveData.removeObserver(observer);
                }
                if (appRuntimeData != null && appRuntimeData.isLoginStatus()) {
                    cloudLayoutCardView.setVisibility(View.VISIBLE);
                    appSignOutView.setTextColor(getColorIntByRes(R.color.red));
                    appSignOutView.setEnabled(true);
                    // The user id is read at the moment of the change, so after a switch the
                    // header follows the newly logged-in account.
                    userInfoLiveData = appDatabase.userDao().loadUserById(Repository.getInstance().getCurrentLoginUserId());
                    userInfoLiveData.observe(HomeUserFragment.this, observer);
                    // Observing again on each resume delivers the current row anew, so the fetch
                    // runs on every resume while logged in as well as on each login.
                    getMyAccountCloudStatus();
                } else {
                    // ends the loading that a logout started
                    dismissLoading();
                    userIconImageView.setImageResource(R.mipmap.command_user_default);
                    userNickNameTextView.setText(R.string.bvs_Please_login);
                    userAccountEmailTextView.setText("");
                    userAccountEmailTextView.setVisibility(View.GONE);
                    appSignOutView.setTextColor(getColorIntByRes(R.color.textColorHint));
                    appSignOutView.setEnabled(false);
                    cloudLayoutCardView.setVisibility(View.GONE);
                    // The card is already hidden by the line above; resetting its parts means a
                    // later login starts with no stale pay button or tips.
                    resetCloudStatus();
                }
            }
        });
        // Keyed by the user id current at resume time, replacing the previous resume's observer. A
        // null row leaves the card views as they are, and the pay button then ignores clicks.
        if (cloudStatusLiveData != null) {
            cloudStatusLiveData.removeObservers(getViewLifecycleOwner());
        }
        cloudStatusLiveData = appDatabase.myCloudDao().queryMyAccountCloudStatus(Repository.getInstance().getCurrentLoginUserId());
        cloudStatusLiveData.observe(getViewLifecycleOwner(), new Observer<MyAccountCloudStatus>() {
            @Override
            public void onChanged(MyAccountCloudStatus myAccountCloudStatus) {
                // Stored before the null check, so a missing row also turns both card click
                // handlers into no-ops.
                HomeUserFragment.this.myAccountCloudStatus = myAccountCloudStatus;
                if (myAccountCloudStatus != null){
                    // Tips are hidden first and shown again only for an account with an order and
                    // unconfigured services; for example, haveEffectiveOrder 1 with noConfigureNum
                    // 2 shows the "my service" text plus the tips.
                    cloudTipsView.setVisibility(View.GONE);
                    if (myAccountCloudStatus.haveEffectiveOrder == 0) {
                        cloudPayView.setText(R.string.activate_now);
                        cloudPayView.setVisibility(View.VISIBLE);
                        if (myAccountCloudStatus.isBindDevice == 0) {//无设备
                        } else {//有设备，未套餐
                        }
                    } else {//有套餐,跳至我的服务页面
                        cloudPayView.setText(R.string.cloud_package_my_service);
                        cloudPayView.setVisibility(View.VISIBLE);
                        if (myAccountCloudStatus.noConfigureNum > 0) {
                            //未为设备配置
                            cloudTipsView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Runs again on every resume. An integer "ret_key" output of 1 shows the red dot; a
        // missing key reads as 0, and 0 or any other value hides it.
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(CheckFeedbackRedStatusWorker.class).build();
        WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    int status = workInfo.getOutputData().getInt("ret_key", 0);
                    feedbackRedStatusView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Hides the card's sub-views only; the card container itself is hidden by the caller.
     */
    private void resetCloudStatus() {
        cloudTipsView.setVisibility(View.GONE);
        cloudPayView.setVisibility(View.GONE);
        cloudMoreView.setVisibility(View.GONE);
        cloudStatusTipsView.setVisibility(View.GONE);
    }

    /**
     * True only when both language and country match Locale.CHINA (zh and CN). For example, zh-TW
     * fails on country and en-CN fails on language, so both get the English pages.
     */
    private boolean isChina() {
        Locale locale = LanguageManager.getAppLocal();
        return TextUtils.equals(Locale.CHINA.getCountry(), locale.getCountry()) && TextUtils.equals(Locale.CHINA.getLanguage(), locale.getLanguage());
    }
}
