/*
 * Drives one IjkMediaPlayer through the activity's life. onCreate sets the listeners, ties the
 * player to the SurfaceView and starts an asynchronous prepare, after which the prepared listener
 * starts playback. play(), the surface tap and onPause switch between playing and paused, and the
 * play button shows whenever the video is not running. The player is created in onCreate and
 * released in onDestroy. The surface callback attaches and detaches the player's output as the
 * surface comes and goes.
 */
package com.taltator.ibpct.page.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video, from a URL or a file path, under its title: it starts once prepared, a tap on
 * the picture pauses it and the play button goes on.
 */
public class ViewVideoActivity extends BaseActivity {
    private static final String URL_KEY = "url_k";
    private static final String TITLE_KEY = "tit_k";

    private IjkMediaPlayer player;
    /**
     * Shown whenever playback stops (pause, end or error) and hidden again by play().
     */
    private View playView;

    public static void startThis(Context context, String url, String title) {
        Intent intent = new Intent(context, ViewVideoActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    /**
     * The type tells which page the video comes from (6: a feedback message); it plays the same.
     */
    public static void start(Context context, String url, String title, int type) {
        startThis(context, url, title);
    }

    /**
     * The device id and channel say where an alarm video came from; this page plays the video
     * only.
     */
    public static void start(Context context, String url, String title, String deviceId, String channel) {
        startThis(context, url, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.black), getColorIntByRes(R.color.black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        getBaseRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.black);
        getCustomTitleView().getTitleContentTextView().setTextColor(ContextCompat.getColor(this, R.color.white));
        getCustomTitleView().setTitleContent(getIntent().getStringExtra(TITLE_KEY));

        playView = findViewById(R.id.view_video_play);
        SurfaceView surfaceView = findViewById(R.id.view_video);

        player = new IjkMediaPlayer();
        // Playback starts as soon as preparing ends, with no tap needed.
        player.setOnPreparedListener(mp -> play());
        // At the end the play button returns, and tapping it calls start() again.
        player.setOnCompletionListener(mp -> playView.setVisibility(View.VISIBLE));
        player.setOnErrorListener((mp, what, extra) -> {
            playView.setVisibility(View.VISIBLE);
            showMessage(R.string.view_video_failed);
            // Returning true marks the error as handled, so the player does not go on to report
            // completion as it does for unhandled errors.
            return true;
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Video goes to the surface only from this point on. Playback may already be under
                // way if preparing finished first.
                player.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Detaching here keeps the player from drawing into a released surface. The next
                // surfaceCreated attaches the new one.
                player.setSurface(null);
            }
        });
        // A tap only pauses playback. Resuming is left to the play button.
        surfaceView.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                playView.setVisibility(View.VISIBLE);
            }
        });
        playView.setOnClickListener(v -> play());

        try {
            player.setDataSource(getIntent().getStringExtra(URL_KEY));
            // prepareAsync returns at once, and the prepared listener starts playback later. An
            // IOException from setDataSource skips the prepare and shows the play button with an
            // error.
            player.prepareAsync();
        } catch (IOException e) {
            playView.setVisibility(View.VISIBLE);
            showMessage(R.string.view_video_failed);
        }
    }

    private void play() {
        player.start();
        playView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the page leaves the screen stops playback in the background. The user
        // resumes with the play button.
        if (player.isPlaying()) {
            player.pause();
            playView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release frees the native player, which must not be used after this.
        player.release();
    }
}
