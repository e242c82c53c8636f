/*
 * Builds two paged LiveData streams lazily: the logged-in user's device groups and the favorite
 * groups. Each is cached in the view model's scope, so it survives configuration changes. Each
 * getter creates its stream only on the first call, and later calls return the same object, so all
 * observers share one load.
 */
package com.taltator.ibpct.page.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceGroup;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;

/**
 * The group bars of the device pages: the logged-in user's device groups and the favorites
 * folders, each loaded whole and kept while the view model lives.
 */
public class DeviceListViewModel extends ViewModel {
    private LiveData<PagingData<DeviceGroup>> groupPaging;
    private LiveData<PagingData<FavoriteGroup>> groupPagingFavorite;

    public LiveData<PagingData<DeviceGroup>> getGroupPaging() {
        if (groupPaging == null) {
            // The user id is read once, when the stream is first built, so the stream stays on the
            // user who was logged in at that moment.
            String userId = Repository.getInstance().getCurrentLoginUserId();
            // A page size of Integer.MAX_VALUE is what makes each load fetch every row at once.
            // The lambda supplies a new source each time the old one is invalidated.
            groupPaging = PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(new PagingConfig(Integer.MAX_VALUE),
                    () -> AppDatabaseIml.getInstance().getAppDatabase().deviceGroupDao().pagingSource(userId))), ViewModelKt.getViewModelScope(this));
        }
        return groupPaging;
    }

    public LiveData<PagingData<FavoriteGroup>> getGroupPagingFavorite() {
        if (groupPagingFavorite == null) {
            groupPagingFavorite = PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(new PagingConfig(Integer.MAX_VALUE),
                    () -> AppDatabaseIml.getInstance().getAppDatabase().favoriteDao().favoriteGroupPagingSource())), ViewModelKt.getViewModelScope(this));
        }
        return groupPagingFavorite;
    }
}
