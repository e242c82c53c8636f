/*
 * Asks the server which days of a month hold cloud video for one device channel and passes the day
 * string to CloudCall.success. The query time is sent together with the phone's UTC offset, which
 * the server uses to split local days.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.entity.CloudVideoDateInMonth;

import java.util.TimeZone;

/**
 * Reads which days of the month around "time_k" (seconds, local days) have cloud videos of the
 * device channel "dev_id_k"/"ch_k"; "ret_key" holds one character a day, '1' for a day with videos.
 */
public class QueryCloudVideoDateInMonthWork extends Worker {
    public QueryCloudVideoDateInMonthWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        int time = getInputData().getInt("time_k", 0);
        // getOffset returns milliseconds and includes daylight saving at that instant. For
        // example, UTC+8 gives 28800000 / 1000 = 28800 seconds.
        int offset = TimeZone.getDefault().getOffset(time * 1000L) / 1000;
        try {
            CloudVideoDateInMonth month = CloudCall.data(BtvRetrofit.getInstance().getBtvWebApi().queryCloudVideoDateInMonth(
                    getInputData().getString("dev_id_k"), getInputData().getInt("ch_k", 0), time, offset));
            return CloudCall.success(month.dateString);
        } catch (Exception e) {
            return CloudCall.failure(e);
        }
    }
}
