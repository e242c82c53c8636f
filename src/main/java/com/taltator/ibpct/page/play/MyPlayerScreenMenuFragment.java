/*
 * Overlay on the player screen that does two jobs. It shows a preview window with a thumbnail
 * after a screenshot or recording is saved. It also holds a menu of screen-layout buttons that
 * pass a tile count of 1, 4, 8, 9 or 16 to the activity-scoped PlayViewModel. Two local broadcasts
 * drive it: a media-data change shows the saved file, and a screen-size change toggles the layout
 * menu with a 6-second auto-hide. The preview closes through the dismiss button, or by itself once
 * 5 seconds have passed since the latest result, timed from lastMediaResultShowTime.
 */
package com.taltator.ibpct.page.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.page.home.AppGalleryActivity;
import com.taltator.ibpct.play.PlayViewModel;

import java.io.File;

public class MyPlayerScreenMenuFragment extends BaseFragment {

    private View toDetailsView;
    private View mediaResultWindowView;
    private ImageView mediaResultShowImageView;
    private TextView recordOrScreenshotTextView;

    private View dismissMediaResultWindowView;

    /**
     * Time of the latest preview; the dismiss runnable measures its 5 seconds from this value.
     */
    private long lastMediaResultShowTime = 0;
    /**
     * True from show until dismiss, so a new result while the window is open does not start a
     * second animation or a second timer.
     */
    private boolean isMediaResultShowing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        // Device mode is the default when there are no arguments or no key; only the value 1
        // counts as device. For example, 2 gives non-device mode.
        boolean isDevice = arguments == null ? true : (!arguments.containsKey("play_type_device_player_k") ? true : arguments.getInt("play_type_device_player_k") == 1);
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.my_player_screen_menu_fragment_layout, null);
        mediaResultWindowView = rootView.findViewById(R.id.media_result_window);
        mediaResultShowImageView = rootView.findViewById(R.id.media_icon);
        recordOrScreenshotTextView = rootView.findViewById(R.id.record_or_screenshot);
        toDetailsView = rootView.findViewById(R.id.to_details);
        dismissMediaResultWindowView = rootView.findViewById(R.id.delete_media_result_window);

        oneScreenView = rootView.findViewById(R.id.hs_player_screen_1);
        fourScreenView = rootView.findViewById(R.id.hs_player_screen_4);
        eightScreenView = rootView.findViewById(R.id.hs_player_screen_8);
        nineScreenView = rootView.findViewById(R.id.hs_player_screen_9);
        sixteenScreenView = rootView.findViewById(R.id.hs_player_screen_16);
        screenSizeSwitchMenuView = rootView.findViewById(R.id.hs_player_action_2);

        // Non-device playback offers only the 1 and 4 screen layouts.
        if (!isDevice) {
            sixteenScreenView.setVisibility(View.GONE);
            nineScreenView.setVisibility(View.GONE);
            eightScreenView.setVisibility(View.GONE);
        }

        toDetailsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppGalleryActivity.start(requireActivity());
            }
        });
        dismissMediaResultWindowView.setOnClickListener(v -> {
            // Clearing the flag and removing the pending runnable stops the auto-close timer from
            // acting on a window that is already closing.
            isMediaResultShowing = false;
            mediaResultWindowView.removeCallbacks(dismissViewMediaWindowRunnable);
            animationDismissView(mediaResultWindowView);
        });

        oneScreenView.setOnClickListener(v -> {
            // playViewModel is assigned in onViewCreated, which runs after onCreateView returns,
            // so it is set before any click can arrive.
            playViewModel.setScreenSize(1);
        });
        fourScreenView.setOnClickListener(v -> {
            playViewModel.setScreenSize(4);
        });

        eightScreenView.setOnClickListener(v -> {
            playViewModel.setScreenSize(8);
        });
        nineScreenView.setOnClickListener(v -> {
            playViewModel.setScreenSize(9);
        });
        sixteenScreenView.setOnClickListener(v -> {
            playViewModel.setScreenSize(16);
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hs.player.MEDIA_DATA_CHANGED");
        intentFilter.addAction("com.hs.player.SCREEN_SIZE_CHANGED");
        // Registered while the view exists; onDestroyView unregisters it.
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (TextUtils.equals("com.hs.player.MEDIA_DATA_CHANGED", intent.getAction())) {

                    String filePath = intent.getStringExtra("file_path");
                    // A media_type of 1, which is also the default, is treated as a screenshot;
                    // any other value is shown as a recording.
                    int mediaType = intent.getIntExtra("media_type", 1);
                    int playType = intent.getIntExtra("play_type", 0);
                    try {
                        // A missing file_path gives null, so new File throws NullPointerException;
                        // the exception is caught and no preview is shown.
                        File file = new File(filePath);
                        showMediaResult(file, mediaType == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (TextUtils.equals("com.hs.player.SCREEN_SIZE_CHANGED", intent.getAction())) {
                    int screenSize = intent.getIntExtra("screen_size", 1);
                    // A visible menu is hidden only when fully opaque, so a menu still
                    // mid-animation is left alone. A hidden menu is shown and given an auto-hide
                    // timer.
                    if (screenSizeSwitchMenuView.getVisibility() == View.VISIBLE) {
                        if (screenSizeSwitchMenuView.getAlpha() == 1F) {
                            animationDismissView(screenSizeSwitchMenuView);
                        }
                    } else {
                        animationShowView(screenSizeSwitchMenuView);
                        // Time of this show; the timer hides the menu only if the ANIM_TAG value
                        // is not later than this.
                        long time = System.currentTimeMillis();
                        // hide the menu again unless it was re-shown after this call
                        screenSizeSwitchMenuView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                long currentTimeMillis = System.currentTimeMillis();
                                Object tag = screenSizeSwitchMenuView.getTag(ANIM_TAG);
                                // With no Long tag, showTime falls back to the current time, which
                                // is later than time, so the menu stays. For example, shown at
                                // 1000 with no tag, the check at about 7000 keeps it. A Long tag
                                // of 1000 or less lets it hide.
                                long showTime = tag instanceof Long ? (long) tag : currentTimeMillis;
                                if (showTime <= time && screenSizeSwitchMenuView.getVisibility() == View.VISIBLE && screenSizeSwitchMenuView.getAlpha() == 1F) {
                                    animationDismissView(screenSizeSwitchMenuView);
                                }
                            }
                        }, 6000L);
                    }
                }
            }
        }, intentFilter);


        return rootView;
    }

    private PlayViewModel playViewModel;
    private View oneScreenView;
    private View fourScreenView;
    private View eightScreenView;
    private View nineScreenView;
    private View sixteenScreenView;
    private View screenSizeSwitchMenuView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
    }

    /**
     * Each call updates the image, the text and the stored file. Only a call made while the window
     * is not showing animates it in and posts the timer. Later calls only move
     * lastMediaResultShowTime forward, which lengthens the time the window stays open.
     */
    private void showMediaResult(File file, boolean isPhoto) {
        String name = file.getName();
        lastMediaResultShowTime = System.currentTimeMillis();
        Glide.with(requireContext()).load(file).into(mediaResultShowImageView);
        recordOrScreenshotTextView.setText(isPhoto ? R.string.screenshot_file_saved : R.string.record_file_saved);
        // The tag, keyed by R.id.to_details, always holds the most recently saved file.
        toDetailsView.setTag(R.id.to_details, file);
        if (isMediaResultShowing) {
            return;
        }
        isMediaResultShowing = true;
        animationShowView(mediaResultWindowView);
        mediaResultWindowView.postDelayed(dismissViewMediaWindowRunnable, 5 * 1000);
    }

    private final Runnable dismissViewMediaWindowRunnable = new Runnable() {
        @Override
        public void run() {
            // Closes only when 5 s have passed since the latest result. Otherwise the timer is
            // posted again for the rest of the latest result's 5 s.
            if (System.currentTimeMillis() - lastMediaResultShowTime >= 5 * 1000) {
                animationDismissView(mediaResultWindowView);
                isMediaResultShowing = false;
            } else {
                // For example, a result at 0 and another at 3000: the timer fires at 5000, sees
                // 2000 ms elapsed, and posts again after 3000, so it closes at 8000.
                mediaResultWindowView.postDelayed(this, 5 * 1000 - (System.currentTimeMillis() - lastMediaResultShowTime));
            }
        }
    };
}
