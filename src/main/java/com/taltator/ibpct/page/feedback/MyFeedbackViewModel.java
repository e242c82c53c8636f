/*
 * Provides a paged stream of feedback records that is read from the local database, while a remote
 * mediator fetches pages from a web API and stores them there. The Pager's paging source queries
 * the DAO for the current login user's rows, and FeedbackRecordListRemoteMediator writes each
 * fetched item with that user id, so new rows reach the list through the database rather than
 * directly. The mediator keeps its own page counter, runs requests on a single-thread executor,
 * and returns immediately without loading while shouldLoad is false.
 */
package com.taltator.ibpct.page.feedback;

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
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;
import com.taltator.ibpct.tools.KLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class MyFeedbackViewModel extends ViewModel {
    /**
     * Used as the PagingConfig page size, the request size and the end-of-list threshold.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Runs mediator fetches one at a time in submission order.
     */
    private final ExecutorService execService = Executors.newSingleThreadExecutor();

    /**
     * While false, every mediator load reports the end of pagination without making a request, so
     * only rows already in the database are shown.
     */
    private boolean shouldLoad = true;

    public void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    public LiveData<PagingData<MyFeedbackItem>> feedbackRecordListPaging() {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();

        PagingConfig config = new PagingConfig(PAGE_SIZE);
        // The paging source factory runs again for each new source after invalidation, reading the
        // login user id at that moment.
        Pager<Integer, MyFeedbackItem> pager = new Pager<Integer, MyFeedbackItem>(config, null, new FeedbackRecordListRemoteMediator(), () -> {
            return appDatabase.myFeedbackDao().feedbackRecordListPagingSource(Repository.getInstance().getCurrentLoginUserId());
        });
        LiveData<PagingData<MyFeedbackItem>> liveData = PagingLiveData.getLiveData(pager);
        // Caching in viewModelScope keeps loaded pages across configuration changes for as long as
        // the view model lives.
        return PagingLiveData.cachedIn(liveData, ViewModelKt.getViewModelScope(this));
    }

    class FeedbackRecordListRemoteMediator extends ListenableFutureRemoteMediator<Integer, MyFeedbackItem> {
        /**
         * type and status are sent as -1 and size as PAGE_SIZE on every request; currentPage
         * starts at 1.
         */
        private int type = -1;
        private int status = -1;
        private int size = PAGE_SIZE;
        private int currentPage = 1;

        @Override
        public ListenableFuture<MediatorResult> loadFuture(@NonNull LoadType loadType, @NonNull PagingState<Integer, MyFeedbackItem> pagingState) {
            KLog.d("debug message loadFuture loadType = " + loadType);
            if (!shouldLoad) {
                return Futures.immediateFuture(new MediatorResult.Success(true));
            }
            ListeningExecutorService executorService = MoreExecutors.listeningDecorator(execService);
            // REFRESH resets the counter to 1 and APPEND increments it before the request, so the
            // first append asks for page 2; PREPEND leaves it unchanged.
            if (loadType == LoadType.REFRESH) {
                currentPage = 1;
            } else if (loadType == LoadType.APPEND) {
                currentPage++;
            }

            KLog.d("debug feedback list loadFuture loadType = " + loadType + ", currentPage = " + currentPage);
            if (loadType == LoadType.PREPEND) {
                return Futures.immediateFuture(new MediatorResult.Success(true));
            }
            // call.execute blocks, so it runs on the executor thread, and the future completes
            // with the result.
            return executorService.submit(() -> {
                Call<MyResult<List<MyFeedbackItem>>> call = BtvRetrofit.getInstance().getBtvWebApi().getFeedbackList(type, status, size, currentPage);
                try {
                    Response<MyResult<List<MyFeedbackItem>>> response = call.execute();
                    if (response.isSuccessful()) {
                        MyResult<List<MyFeedbackItem>> result = response.body();
                        // A nonzero result code becomes an Error carrying the server's message,
                        // which shows up as an error load state.
                        if (result.getCode() != 0) {
                            String message = result.getMsg();
                            return new MediatorResult.Error(new Throwable(message));
                        }
                        String currentLoginUserId = Repository.getInstance().getCurrentLoginUserId();
                        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
                        if (result.getData() != null && result.getData() != null) {
                            for (MyFeedbackItem item : result.getData()) {
                                // Stamping the current user id lets the user-filtered DAO paging
                                // source pick up these rows.
                                item.userId = currentLoginUserId;
                                appDatabase.myFeedbackDao().insert(item);
                            }
                            KLog.d("debug MyFeedbackItem loadFuture size = " + result.getData().size());

                            // A page shorter than PAGE_SIZE ends pagination: 7 items gives true,
                            // while exactly 10 allows another APPEND, which then gets 0 items and
                            // ends.
                            return new MediatorResult.Success(result.getData().size() < PAGE_SIZE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unsuccessful HTTP response, null data or a thrown exception all end
                // pagination as a success, so no further appends happen until the next refresh.
                return new MediatorResult.Success(true);
            });
        }
    }

}
