/*
 * Builds, on first request, a paged LiveData of group and device rows from the runtime database.
 * It is cached in the view model's scope, so it outlasts configuration changes and is shared by
 * every observer of this view model.
 */
package com.taltator.ibpct.page.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;

/**
 * Pages the rows of the device choosing lists (groups, devices and channels) that are shown, in
 * their order, from the runtime database.
 */
public class DeviceListChooseViewModel extends ViewModel {
    private LiveData<PagingData<GroupAndDeviceItem>> groupDevicePaging;

    public LiveData<PagingData<GroupAndDeviceItem>> getGroupDevicePaging() {
        if (groupDevicePaging == null) {
            // Pages hold 50 rows. The lambda makes a new paging source each time the previous one
            // is invalidated, so the list follows changes to the runtime tables.
            Pager<Integer, GroupAndDeviceItem> pager = new Pager<>(new PagingConfig(50),
                    () -> AppDatabaseIml.getInstance().getAppRuntimeDatabase().appRuntimeDeviceListDao().pagingSourceGroupDeviceList());
            groupDevicePaging = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));
        }
        return groupDevicePaging;
    }
}
