/*
 * Opens the player screen and puts the live or the playback fragment into it. The start methods
 * write the play type and the cloud flag into the intent. onCreate stores a default player
 * configuration row when the database has none. Then, on a first creation only, it picks the
 * fragment from the play type.
 */
package com.taltator.ibpct.page.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.PlayerConfigDao;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.play.MyLiveFragment;
import com.taltator.ibpct.page.play.MyPlayBaseFragment;
import com.taltator.ibpct.page.play.MyPlaybackFragment;
import com.taltator.ibpct.player.PlayerConfig;

/**
 * The player screen: live view (play type 1) or playback (play type 2) of the play list that the
 * opener stored for "userId;playType". Cloud playback is playback that opens on the cloud
 * recordings.
 */
public class PlayerActivity extends BaseActivity {
    private static final String PLAY_TYPE_K = "player_play_type_k";
    public static final String CLOUD_K = "player_cloud_k";

    public static void start(Context context) {
        start(context, MyPlayBaseFragment.LIVE_PLAY_PAGE_FLAG);
    }

    public static void start(Context context, int playType) {
        start(context, playType, false);
    }

    public static void startCloud(Context context) {
        start(context, MyPlayBaseFragment.PLAYBACK_PLAY_PAGE_FLAG, true);
    }

    /**
     * Every public starter ends here. The cloud flag is only carried in the intent; onCreate in
     * this class does not read it.
     */
    private static void start(Context context, int playType, boolean cloud) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(PLAY_TYPE_K, playType);
        intent.putExtra(CLOUD_K, cloud);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs a new task, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getCustomTitleView().setVisibility(View.GONE);
        // The player pages read their settings from the stored row: the defaults are stored when
        // there is none yet (off the main thread, like the other writes of this page).
        new Thread(() -> {
            PlayerConfigDao playerConfigDao = AppDatabaseIml.getInstance().getAppDatabase().playerConfigDao();
            if (playerConfigDao.query() == null) {
                playerConfigDao.insertPlayerConfig(new PlayerConfig());
            }
        }).start();
        // After a recreation, the fragment manager restores the fragment it held, so replacing it
        // again would build a second copy and drop the restored one.
        if (savedInstanceState == null) {
            // A missing extra defaults to the live flag, and any type other than the playback flag
            // also gives the live page.
            int playType = getIntent().getIntExtra(PLAY_TYPE_K, MyPlayBaseFragment.LIVE_PLAY_PAGE_FLAG);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.player_content, playType == MyPlayBaseFragment.PLAYBACK_PLAY_PAGE_FLAG
                            ? MyPlaybackFragment.class : MyLiveFragment.class, null)
                    .commit();
        }
    }
}
