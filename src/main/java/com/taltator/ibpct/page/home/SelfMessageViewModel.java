/*
 * Builds the alarm message list for one filter and keeps it filled from the server.
 * getMessagePaging puts the filter into one request body that the mediator keeps for every load.
 * The mediator runs each load on a single thread, moves the page number inside that body, writes
 * the answer into Room under the current user and reports whether the list has ended. The pager
 * then reads the user's stored rows back. setShouldLoad can pause the server loads at any time.
 */
package com.taltator.ibpct.page.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.ListenableFutureRemoteMediator;
import androidx.paging.LoadType;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingState;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.SelfDeviceParams;
import com.taltator.ibpct.model.remote.own.api.btv.SelfEventMsgPage;
import com.taltator.ibpct.model.remote.own.api.btv.SelfMessageRequestBody;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;
import com.taltator.ibpct.tools.KLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The alarm message list. Room holds the messages of the current query, and a remote mediator
 * fills it page by page from the server with the chosen event types, days, devices and read
 * filter; a refresh replaces the stored messages with the query's first page.
 */
public class SelfMessageViewModel extends ViewModel {
    /**
     * Used twice: as the page size asked from the server, and as the test for the last page in the
     * mediator.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One thread runs the server calls in order, so page numbers and stored rows never overlap.
     */
    private final ExecutorService execService = Executors.newSingleThreadExecutor();

    /**
     * When false (the list's edit mode), the mediator asks the server for nothing and the stored
     * rows stay as they are.
     */
    private boolean shouldLoad = true;

    public void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    /**
     * Empty lists do not filter; isRead 0 asks for unread messages only, -1 for all.
     */
    public LiveData<PagingData<SelfCloudVideoItem>> getMessagePaging(List<Integer> eventTypes, List<Integer> dates, List<SelfDeviceParams> devices, int isRead) {
        SelfMessageRequestBody body = new SelfMessageRequestBody();
        body.eventTypes = eventTypes;
        body.dates = dates;
        body.devices = devices;
        body.isRead = isRead;
        body.pageSize = PAGE_SIZE;
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // There is no initial key. The list is read only from Room, which the mediator fills, and
        // every load of this pager reuses the one body.
        Pager<Integer, SelfCloudVideoItem> pager = new Pager<>(new PagingConfig(PAGE_SIZE), null, new MessageRemoteMediator(body),
                () -> appDatabase.selfEventMsgDao().queryMessageList(Repository.getInstance().getCurrentLoginUserId()));
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));
    }

    class MessageRemoteMediator extends ListenableFutureRemoteMediator<Integer, SelfCloudVideoItem> {
        private final SelfMessageRequestBody body;

        MessageRemoteMediator(SelfMessageRequestBody body) {
            this.body = body;
        }

        @NonNull
        @Override
        public ListenableFuture<MediatorResult> loadFuture(@NonNull LoadType loadType, @NonNull PagingState<Integer, SelfCloudVideoItem> pagingState) {
            // New messages come in through a refresh from page 1, never by prepending.
            if (!shouldLoad || loadType == LoadType.PREPEND) {
                // A success with the end reached stops the pager from asking again in that
                // direction. While loading is off, every request reports the end and the stored
                // rows are shown unchanged.
                return Futures.immediateFuture(new MediatorResult.Success(true));
            }
            return MoreExecutors.listeningDecorator(execService).submit(() -> {
                // The page moves inside the shared body: a refresh sets 1, then each append asks
                // for 2, 3 and so on.
                body.page = loadType == LoadType.REFRESH ? 1 : body.page + 1;
                try {
                    MyResult<SelfEventMsgPage> result = BtvRetrofit.getInstance().getBtvWebApi().queryMessageList(body).execute().body();
                    if (result == null) {
                        // Retrofit gives no body for an unsuccessful HTTP answer. A failed append
                        // moves the page back, so after page 3 fails the retry asks for page 3
                        // again.
                        if (loadType == LoadType.APPEND) body.page--;
                        return new MediatorResult.Error(new Throwable("no answer"));
                    }
                    if (result.getCode() != 0) {
                        if (loadType == LoadType.APPEND) body.page--;
                        return new MediatorResult.Error(new Throwable(result.getMsg()));
                    }
                    List<SelfCloudVideoItem> list = result.getData() == null ? null : result.getData().list;
                    String userId = Repository.getInstance().getCurrentLoginUserId();
                    AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                    // Clearing and inserting in one transaction lets the paging source see either
                    // the old list or the new first page, never an empty list in between.
                    appDatabase.runInTransaction(() -> {
                        if (loadType == LoadType.REFRESH) {
                            appDatabase.selfEventMsgDao().clearMessageList(userId);
                        }
                        if (list != null) {
                            for (SelfCloudVideoItem item : list) {
                                // Each stored row is stamped with the current user, because the
                                // list query selects by user.
                                item.userId = userId;
                            }
                            appDatabase.selfCloudDao().insert(list);
                        }
                    });
                    // The end is reached when there is no list or a short page: 7 items out of 10
                    // end it, while exactly 10 asks for one more page, which may come back empty.
                    return new MediatorResult.Success(list == null || list.size() < PAGE_SIZE);
                } catch (Exception e) {
                    // The logged page is the one that failed, before it is moved back.
                    KLog.e("message list page %d: %s", body.page, e);
                    if (loadType == LoadType.APPEND) body.page--;
                    return new MediatorResult.Error(e);
                }
            });
        }
    }
}
