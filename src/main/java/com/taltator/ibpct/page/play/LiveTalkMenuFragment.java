/*
 * Shows how long a talk session has been running and ends it. When the view is built, the start
 * time is recorded and a runnable posted on the time label redraws the elapsed time as hh:mm:ss
 * and reposts itself every 1000 ms. The close button cancels that loop, tells the shared
 * PlayViewModel to stop both talk calls, and sets the menu type to 0 so the host hides this menu.
 * The view model is fetched in onViewCreated, after onCreateView, and is only read from the click
 * handler and hideTalkMenu.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;

import java.util.concurrent.TimeUnit;

public class LiveTalkMenuFragment extends BaseFragment {
    private TextView talkTimeTextView;
    private long startTalkTime = 0;
    private boolean talkTimeRunning = false;
    private final Runnable updateTalkTime = new Runnable() {

        @Override
        public void run() {
            // Marks the loop as live so the close handler knows there is a pending callback to
            // remove.
            talkTimeRunning = true;
            // 根据开始时间 更新时间
            long nowTime = System.currentTimeMillis();
            long usedTime = nowTime - startTalkTime;
            talkTimeTextView.setText(formatTime(usedTime));
            // 循环
            talkTimeTextView.postDelayed(updateTalkTime, 1000);
        }
    };


    public int layoutId() {
        return R.layout.live_talk_menu_fg_layout;
    }

    /**
     * Type 0 is a value MyLiveFragment's observer treats as no menu: it removes the fragment in
     * the bottom container and hides that container.
     */
    public void hideTalkMenu() {
        playViewModel.getShowMenuTypeLiveData().setValue(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(layoutId(), null);
        talkTimeTextView = layout.findViewById(R.id.talking_time);

        layout.findViewById(R.id.close_talk_menu).setOnClickListener(v -> {
            // 关闭 对讲
            if (talkTimeRunning) {
                talkTimeRunning = false;
                talkTimeTextView.removeCallbacks(updateTalkTime);
            }
            // 停止 对讲
            playViewModel.talkStop();
            playViewModel.nvrTalkStop();
            // 关闭 对讲View
            hideTalkMenu();
        });

        // 开始 计时
        startTalkTime = System.currentTimeMillis();
        talkTimeTextView.post(updateTalkTime);

        dismissLoading();

        return layout;
    }


    /**
     * The argument is elapsed milliseconds despite its name. Example: 3,725,000 ms gives hour 1,
     * leaves 125,000 ms for minute 2, then 5,000 ms for 5 seconds, so the result is 01:02:05. Each
     * field below 10 gets a leading zero.
     */
    private String formatTime(long second) {
        long hour = TimeUnit.MILLISECONDS.toHours(second);
        long remainingTime = second - TimeUnit.HOURS.toMillis(hour);
        long minute = TimeUnit.MILLISECONDS.toMinutes(remainingTime);
        remainingTime -= TimeUnit.MINUTES.toMillis(minute);
        long s = TimeUnit.MILLISECONDS.toSeconds(remainingTime);
        StringBuilder timeBuilder = new StringBuilder();
        if (hour < 10) timeBuilder.append(0);
        timeBuilder.append(hour);
        timeBuilder.append(":");
        if (minute < 10) timeBuilder.append(0);
        timeBuilder.append(minute);
        timeBuilder.append(":");
        if (s < 10) timeBuilder.append(0);
        timeBuilder.append(s);
        return timeBuilder.toString();
    }

    private PlayViewModel playViewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
    }


}
