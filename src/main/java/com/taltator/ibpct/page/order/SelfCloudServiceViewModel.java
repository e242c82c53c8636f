/*
 * setCloudParams stores which device channel, event type and day to load, and
 * getCloudVideoListPaging2 then uses them. It pulls every page for that day from the server into
 * the database, then returns a Pager over the stored rows, cached in the ViewModel's scope. The
 * parameters must be set before the call, and the call blocks while it downloads.
 */
package com.taltator.ibpct.page.order;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.SelfCloudDao;
import com.taltator.ibpct.model.room.entity.CloudVideoList;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;
import com.taltator.ibpct.tools.KLog;

/**
 * The cloud videos of one device channel and day, newest first: read from the server into the
 * database, and paged from there.
 */
public class SelfCloudServiceViewModel extends ViewModel {
    private static final int PAGE_SIZE = 50;
    private String deviceId;
    private int channel;
    private int type;
    private int beginTime;
    private boolean chooseMode;

    /**
     * Whether the list is choosing videos (to delete them) rather than playing them.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    /**
     * type 0 is every kind of event; beginTime (seconds) starts the day.
     */
    public void setCloudParams(String deviceId, int channel, int type, int beginTime) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.type = type;
        this.beginTime = beginTime;
    }

    /**
     * Loads the day's videos from the server first, so it must not run on the main thread.
     */
    public LiveData<PagingData<SelfCloudVideoItem>> getCloudVideoListPaging2() {
        SelfCloudDao dao = AppDatabaseIml.getInstance().getAppDatabase().selfCloudDao();
        // Copied to locals, so the query lambda below keeps these values even if setCloudParams is
        // called again later.
        String deviceId = this.deviceId;
        int channel = this.channel;
        int type = this.type;
        int beginTime = this.beginTime;
        try {
            // Pages start at 1. Fetching stops at an empty or failed page, or once the loaded
            // count reaches the server's total. For example, a total of 120 with page size 50
            // fetches pages 1, 2 and 3 (50 + 50 + 20).
            for (int page = 1, loaded = 0; ; page++) {
                MyResult<CloudVideoList> result = BtvRetrofit.getInstance().getBtvWebApi()
                        .queryCloudVideoList(deviceId, channel, type, beginTime, page, PAGE_SIZE).execute().body();
                if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().list.isEmpty()) {
                    break;
                }
                for (SelfCloudVideoItem item : result.getData().list) {
                    // Server items are tagged with the device and channel that the DAO queries
                    // filter on.
                    item.deviceId = deviceId;
                    item.channel = channel;
                }
                dao.insert(result.getData().list);
                loaded += result.getData().list.size();
                if (loaded >= result.getData().total) {
                    break;
                }
            }
        } catch (Exception e) {
            KLog.e("cloud video list: %s", e);
        }
        Pager<Integer, SelfCloudVideoItem> pager = new Pager<>(new PagingConfig(PAGE_SIZE),
                () -> type == 0 ? dao.queryCloudVideoListNoType(deviceId, channel, beginTime) : dao.queryCloudVideoList(deviceId, channel, type, beginTime));
        // Cached in viewModelScope, so the paged data lasts as long as the ViewModel, across
        // configuration changes.
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));
    }
}
