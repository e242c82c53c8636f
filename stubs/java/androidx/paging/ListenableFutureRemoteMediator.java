/*
 * Stand-in for paging-guava's ListenableFutureRemoteMediator (paging-guava is not served here): a
 * RemoteMediator whose load is written as a ListenableFuture. Paging's suspending load waits for
 * the future (as suspendCoroutine does) and resumes on its own dispatcher with the future's result
 * or failure.
 */
package androidx.paging;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutionException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class ListenableFutureRemoteMediator<Key, Value> extends RemoteMediator<Key, Value> {

    @NonNull
    public abstract ListenableFuture<MediatorResult> loadFuture(@NonNull LoadType loadType, @NonNull PagingState<Key, Value> state);

    @Override
    public final Object load(@NonNull LoadType loadType, @NonNull PagingState<Key, Value> state,
                             @NonNull Continuation<? super MediatorResult> continuation) {
        ListenableFuture<MediatorResult> future = loadFuture(loadType, state);
        SafeContinuation<MediatorResult> resumer = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        // Cancelling the coroutine that is waiting here does not cancel the future in this stub,
        // unlike paging-guava, where load awaits the future and cancels it when the waiting
        // coroutine is cancelled.
        future.addListener(() -> {
            try {
                resumer.resumeWith(future.get());
            } catch (ExecutionException e) {
                resumer.resumeWith(ResultKt.createFailure(e.getCause()));
            } catch (Exception e) {
                resumer.resumeWith(ResultKt.createFailure(e));
            }
        }, MoreExecutors.directExecutor());
        return resumer.getOrThrow();
    }
}
