/*
 * Shows the user's cloud packages on two tabs, basic and senior, with a TabLayout and a ViewPager2
 * kept in step over two MyCloudPackageFragment pages that share one optional device id. onCreate
 * wires the tabs and pager together, then runs GetCloudPackageEffectWork, whose two integer
 * results, kept in basic and senior, pick the page background and may switch to the senior tab.
 * Every onStart runs a free-package check whose success can open a dialog to claim the package and
 * move on to MyCloudServiceActivity. Each background job goes through WorkManager and is observed
 * through LiveData tied to this activity, with a loading indicator shown or cleared around it.
 */
package com.taltator.ibpct.page.cloud2;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.CloudFreePackageDialogFragment;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.MyCloudPackageMenuDialogFragment;
import com.taltator.ibpct.dialog.RedemptionCodeDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.paid.CustomOrderRecordActivity;
import com.taltator.ibpct.page.paid.CustomPayResultActivity;
import com.taltator.ibpct.view.MyBanner;
import com.taltator.ibpct.worker.CheckCloudFreePackageStatusWorker;
import com.taltator.ibpct.worker.GetCloudPackageEffectWork;
import com.taltator.ibpct.worker.GetSelfFreeCloudWork;
import com.taltator.ibpct.worker.UseRedeemCodeWork;

import org.json.JSONObject;

public class MyCloudPackageActivity extends BaseActivity {

    /**
     * Intent extra key for the device id passed by start(Context, String); onCreate reads it back
     * and uses null when the extra is absent.
     */
    private static final String DEVICE_ID_KEY = "device_id_k";

    /**
     * Forces light mode before launching. On Android 12 (API 31, S) and later this goes through
     * UiModeManager on the application context from Repository, and on older versions through
     * AppCompatDelegate's process-wide default. No device id is passed, so both pages get null.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager uiModeManager = (UiModeManager) Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
        } else {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        }
        Intent intent = new Intent(context, MyCloudPackageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same light-mode step as the one-argument start, then the device id is added as an extra. A
     * null deviceId still creates the extra, so hasExtra is true and getStringExtra returns null,
     * which gives the same result as the other overload.
     */
    public static void start(Context context, String deviceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager uiModeManager = (UiModeManager) Repository.getInstance().getContext().getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
        } else {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        }
        Intent intent = new Intent(context, MyCloudPackageActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        context.startActivity(intent);
    }

    private TabLayout tabLayout;

    private ViewPager2 cloudPackagePager;

    /**
     * Index 0 is the basic page and index 1 the senior page, matching BASIC_CLOUD_TYPE,
     * SENIOR_CLOUD_TYPE and the tab order. The pager adapter hands out these exact instances
     * instead of building new ones.
     */
    private final Fragment[] fragments = new Fragment[2];

    private View menuView;

    private MyCloudPackageMenuDialogFragment myCloudPackageMenuDialogFragment;

    /**
     * Set from GetCloudPackageEffectWork output and 0 until that work succeeds. A value of 0 makes
     * the matching tab use the custom_cloud_ny_service_content_end background instead of cloud_bg.
     */
    private int basic = 0;

    private int senior = 0;

    /**
     * Index of the tab selected last, written by the tab listener and checked by
     * setBaseViewBackgroundResource.
     */
    private int currentPosition = 0;

    private View baseView;



    public static final int BASIC_CLOUD_TYPE = 0;

    public static final int SENIOR_CLOUD_TYPE = 1;

    /**
     * Lets a page repaint the main view and the status area, but only while that page is the one
     * shown. For example, with currentPosition 1, a call with BASIC_CLOUD_TYPE (0) is ignored, so
     * a hidden page cannot change what is on screen.
     */
    public void setBaseViewBackgroundResource(@DrawableRes int resId,
                                              int cloudType) {
        if (currentPosition == cloudType) {
            baseView.setBackgroundResource(resId);
            getBaseStatusView().setBackgroundResource(resId);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.color_ddecff), getColorIntByRes(R.color.color_ddecff));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_package);

        getBaseRootView().setBackgroundResource(R.color.cloud_bg);
        // A color of 0 is fully transparent ARGB, so the status area shows what lies behind it
        // until a tab sets a background.
        getBaseStatusView().setBackgroundColor(0);
        getCustomTitleView().setVisibility(View.GONE);
        baseView = findViewById(R.id.main);

        String deviceId;
        Intent intent = getIntent();
        if (intent.hasExtra(DEVICE_ID_KEY)) {
            deviceId = intent.getStringExtra(DEVICE_ID_KEY);
        } else {
            deviceId = null;
        }

        findViewById(R.id.left_back_cloud_package).setOnClickListener(v -> finish());

        menuView = findViewById(R.id.title_more);
        // The menu dialog is built on the first tap and reused after that. Its listener dismisses
        // it, then menu 0 opens the order records and menu 1 opens the redemption-code dialog,
        // which is also created only once.
        menuView.setOnClickListener(v -> {
            if (myCloudPackageMenuDialogFragment == null) {
                myCloudPackageMenuDialogFragment = new MyCloudPackageMenuDialogFragment();
                myCloudPackageMenuDialogFragment.setListener(new MyCloudPackageMenuDialogFragment.MenuClickListener() {
                    @Override
                    public void onMenuClick(int menu) {
                        myCloudPackageMenuDialogFragment.dismiss();
                        if (menu == 0) {
                            CustomOrderRecordActivity.start(requireContext());
                        } else if (menu == 1) {
                           if (redemptionCodeDialogFragment == null) {
                               redemptionCodeDialogFragment = new RedemptionCodeDialogFragment();
                               redemptionCodeDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                                   @Override
                                   public boolean onEditValue(String value) {
                                       // Empty input does nothing. Non-empty text is passed to
                                       // UseRedeemCodeWork under "redeem_code_k", with loading
                                       // shown until the work finishes.
                                       if (!TextUtils.isEmpty(value)) {


                                           OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UseRedeemCodeWork.class)
                                                   .setInputData(new Data.Builder()
                                                           .putString("redeem_code_k", value)
                                                           .build())
                                                   .build();
                                           showLoading();
                                           WorkManager.getInstance(requireContext()).enqueue(request);
                                           WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId())
                                                   .observe(MyCloudPackageActivity.this, new Observer<WorkInfo>() {
                                                       @Override
                                                       public void onChanged(WorkInfo workInfo) {
                                                           // LiveData also delivers the enqueued and running
                                                           // states, so only a finished state is handled. On
                                                           // success, "ret_key" is parsed as JSON and its
                                                           // cso_id opens the redemption result page; a null or
                                                           // malformed result is caught and only printed. On
                                                           // failure, a non-empty "ret_key" makes the dialog
                                                           // show the generic redeem_error tip instead of that
                                                           // text.
                                                           if (workInfo.getState().isFinished()) {
                                                               dismissLoading();
                                                               String s = workInfo.getOutputData().getString("ret_key");
                                                               if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                                   try {
                                                                       JSONObject jsonObject = new JSONObject(s);
                                                                       String csoId = jsonObject.optString("cso_id");
                                                                       CustomPayResultActivity.startRedemption(requireActivity(), csoId);
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }
                                                               } else {
                                                                   if (!TextUtils.isEmpty(s)) {
                                                                       redemptionCodeDialogFragment.setInputTipsText(getString(R.string.redeem_error));
                                                                   }
                                                               }
                                                           }
                                                       }
                                                   });
                                       }
                                       return false;
                                   }
                               });
                           }
                           // Clears the tip before every show, so an error from an earlier attempt
                           // does not appear when the dialog opens again.
                           redemptionCodeDialogFragment.setInputTipsText("");
                           redemptionCodeDialogFragment.show(getSupportFragmentManager(), "redemption_code_dialog");
                        }
                    }
                });
            }
            myCloudPackageMenuDialogFragment.show(getSupportFragmentManager(), "show_menu_cloud");
        });

        tabLayout = findViewById(R.id.tab_layout);
        cloudPackagePager = findViewById(R.id.cloud_package_pager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.basic_cloud_storage));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.senior_cloud_storage));

        // Both pages get the same device id and banner listener and differ only in cloud type.
        fragments[0] = new MyCloudPackageFragment(deviceId, BASIC_CLOUD_TYPE, myBannerListener);
        fragments[1] = new MyCloudPackageFragment(deviceId, SENIOR_CLOUD_TYPE, myBannerListener);

        MyCloudPackagePagerAdapter adapter = new MyCloudPackagePagerAdapter(this);
        cloudPackagePager.setAdapter(adapter);
        // Selecting a tab records its position, moves the pager and repaints from that tab's own
        // count. For example, selecting tab 1 with senior 0 gives the content_end color on both
        // the main view and the status area, while senior 3 gives cloud_bg.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                currentPosition = position;
                cloudPackagePager.setCurrentItem(position);
                if (position == 0) {
                    if (basic == 0) {
                        baseView.setBackgroundResource(R.color.custom_cloud_ny_service_content_end);
                        getBaseStatusView().setBackgroundResource(R.color.custom_cloud_ny_service_content_end);
                    } else {
                        baseView.setBackgroundResource(R.color.cloud_bg);
                        getBaseStatusView().setBackgroundResource(R.color.cloud_bg);
                    }
                }

                if (position == 1) {
                   if (senior == 0) {
                       baseView.setBackgroundResource(R.color.custom_cloud_ny_service_content_end);
                       getBaseStatusView().setBackgroundResource(R.color.custom_cloud_ny_service_content_end);
                   } else {
                       baseView.setBackgroundResource(R.color.cloud_bg);
                       getBaseStatusView().setBackgroundResource(R.color.cloud_bg);
                   }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab strip in step with swipes. selectTab fires onTabSelected, which in turn
        // updates currentPosition and the background.
        cloudPackagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });

        // Loading covers this first query. getInt falls back to 0 when a key is missing, so absent
        // output counts as no package. A basic count of 0 tells page 0 that basic is unsupported
        // and moves to the senior tab, and that selection repaints the background. On failure, a
        // non-empty "ret_key" is shown as a message.
        showLoading();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetCloudPackageEffectWork.class)
                .build();
        WorkManager.getInstance(requireContext()).enqueue(request);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId())
                .observe(MyCloudPackageActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                basic = workInfo.getOutputData().getInt("ret_key", 0);
                                senior = workInfo.getOutputData().getInt("ret_key_2", 0);
                                if (basic == 0) {
                                    ((MyCloudPackageFragment) fragments[0]).setSupportBasic(false);
                                    tabLayout.selectTab(tabLayout.getTabAt(1));
                                } else {
                                    ((MyCloudPackageFragment) fragments[0]).setSupportBasic(true);
                                }
                            } else {
                                String msg = workInfo.getOutputData().getString("ret_key");
                                if (!TextUtils.isEmpty(msg))
                                    showMessage(msg);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs again on every onStart, so coming back from another screen repeats the check and
        // may show the dialog again.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckCloudFreePackageStatusWorker.class).build();
        WorkManager.getInstance(requireContext()).enqueue(request);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        String json = workInfo.getOutputData().getString("ret_key");
                        // Values parsed before a failure are kept; the dialog still shows if "result" was true
                        boolean result = false;
                        String lifeCycle = "";
                        String storageMax = "";
                        int deviceNum = 0;
                        try {
                            // life_cycle, storage_max and channel_num from "package_info" become
                            // the dialog's days, size and device count.
                            JSONObject jsonObject = new JSONObject(json);
                            result = jsonObject.optBoolean("result");
                            JSONObject packageInfo = jsonObject.optJSONObject("package_info");
                            lifeCycle = packageInfo.optString("life_cycle");
                            packageInfo.optString("service_cycle");
                            storageMax = packageInfo.optString("storage_max");
                            deviceNum = packageInfo.optInt("channel_num");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is created once and reused; each successful check in onStart
                        // refreshes its size, device count and days before showing it again,
                        // unless it is still open.
                        if (result) {
                            if (cloudFreePackageDialogFragment == null) {
                                cloudFreePackageDialogFragment = new CloudFreePackageDialogFragment();
                                // The claim button dismisses the dialog and runs
                                // GetSelfFreeCloudWork with empty input. On success it shows
                                // free_package_get_tips, opens MyCloudServiceActivity and finishes
                                // this screen. On failure it clears loading and shows "ret_key" if
                                // that text is not empty.
                                cloudFreePackageDialogFragment.setListener(() -> {
                                    cloudFreePackageDialogFragment.dismiss();

                                    showLoading();
                                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GetSelfFreeCloudWork.class)
                                            .setInputData(new Data.Builder().build())
                                            .build();
                                    WorkManager.getInstance(requireActivity()).enqueue(request);
                                    WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(request.getId()).observe(MyCloudPackageActivity.this, new Observer<WorkInfo>() {
                                        @Override
                                        public void onChanged(WorkInfo workInfo) {
                                            if (workInfo.getState().isFinished()) {
                                                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                                    showMessage(R.string.free_package_get_tips);
                                                    MyCloudServiceActivity.start(requireActivity());
                                                    finish();
                                                } else {
                                                    dismissLoading();
                                                    String error = workInfo.getOutputData().getString("ret_key");
                                                    if (!TextUtils.isEmpty(error)) {
                                                        showMessage(error);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                });
                            }
                            // "GB" is appended to the raw number, so a storage_max of "50" is
                            // shown as "50GB".
                            cloudFreePackageDialogFragment.setPackageSize(storageMax + "GB");
                            cloudFreePackageDialogFragment.setDeviceNum(deviceNum);
                            cloudFreePackageDialogFragment.setDay(lifeCycle);
                            // Showing a DialogFragment that is already added would throw
                            // IllegalStateException, which this check prevents.
                            if (!cloudFreePackageDialogFragment.isAdded()) {
                                cloudFreePackageDialogFragment.show(getSupportFragmentManager(), "free_package_dialog");
                            }
                        }
                    } else {
                        String msg = workInfo.getOutputData().getString("ret_key");
                        if (!TextUtils.isEmpty(msg)) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the fragments built in onCreate by position, so the item count is fixed at the array
     * length of 2.
     */
    class MyCloudPackagePagerAdapter extends FragmentStateAdapter {

        public MyCloudPackagePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }
    }

    /**
     * Created on the first redeem-menu tap and reused after that, so its listener is set only
     * once.
     */
    private RedemptionCodeDialogFragment redemptionCodeDialogFragment;

    /**
     * Created on the first successful free-package check and shared by every later onStart
     * callback.
     */
    private CloudFreePackageDialogFragment cloudFreePackageDialogFragment;

    /**
     * While a finger is down on a banner, the pager is told not to intercept touches, so banner
     * swipes do not turn the page. Lifting the finger releases the pager again. The null checks
     * cover calls made before onCreate assigns the pager.
     */
    private final MyBanner.MyBannerListener myBannerListener = new MyBanner.MyBannerListener() {
        @Override
        public void onBannerClickDown() {
            if (cloudPackagePager != null) {
                cloudPackagePager.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onBannerClickUp() {
            if (cloudPackagePager != null) {
                cloudPackagePager.requestDisallowInterceptTouchEvent(false);
            }
        }
    };
}
