/*
 * Downloads the user's payment records and mirrors them into the local table. The old records are
 * cleared and the downloaded list inserted inside one transaction, so readers never see a
 * half-replaced list.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.remote.own.api.btv.PayRecord;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.SelfCloudDao;

/**
 * Replaces the stored OrderPayRecord rows with all of the user's orders.
 */
public class GetPayRecordListWorker extends Worker {
    public GetPayRecordListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            PayRecord payRecord = CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().getPayRecordList(0));
            // The database is touched only after the download succeeds, so a failed request leaves
            // the stored records as they were.
            AppDatabase db = AppDatabaseIml.getInstance().getAppDatabase();
            SelfCloudDao dao = db.selfCloudDao();
            db.runInTransaction(() -> {
                dao.clearAllPayRecord();
                // payRecord.list is inserted as returned; unlike the other cache workers, this one
                // stamps no user id on the rows.
                dao.insertCloudOrderRecord(payRecord.list);
            });
            return Result.success();
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
