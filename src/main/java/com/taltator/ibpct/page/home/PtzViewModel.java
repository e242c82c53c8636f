/*
 * Builds paged, observable lists of a channel's PTZ presets and cruises straight from Room, so
 * whatever the workers write shows up without any call here.
 */
package com.taltator.ibpct.page.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.PtzDao;

/**
 * Pages of a device channel's PTZ presets and cruises, read from the rows the PTZ workers store.
 */
public class PtzViewModel extends ViewModel {

    /**
     * The presets of a channel (1-based, as RefreshPtzPresetWork stores them).
     */
    public LiveData<PagingData<PresetItem>> getPresetItemLiveData(String deviceId, int channel, int source) {
        PtzDao ptzDao = AppDatabaseIml.getInstance().getAppDatabase().ptzDao();
        // The factory runs for every new paging source. When the stored rows change, the old
        // source is invalidated and the list is read again from a new one, 30 rows a page.
        Pager<Integer, PresetItem> pager = new Pager<>(new PagingConfig(30), () -> ptzDao.queryPresetItem(deviceId, channel));
        // cachedIn keeps the loaded pages for the life of this view model, so an observer that
        // returns after a rotation gets them without a new query. Each call builds a new pager and
        // so a separate list.
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));
    }

    /**
     * The cruises of a channel (0-based, as PtzCruiseWork stores them).
     */
    public LiveData<PagingData<PtzCruise>> getPtzCruiseChildLiveData(String deviceId, int channel) {
        PtzDao ptzDao = AppDatabaseIml.getInstance().getAppDatabase().ptzDao();
        Pager<Integer, PtzCruise> pager = new Pager<>(new PagingConfig(30), () -> ptzDao.queryPtzCruise(deviceId, channel));
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));
    }
}
