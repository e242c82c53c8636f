/*
 * The reply's list is read straight into OrderPayRecord, which is also an AppDatabase entity.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import com.taltator.ibpct.model.room.entity.OrderPayRecord;

import java.util.List;

/**
 * The user's cloud package orders.
 */
public class PayRecord {
    public List<OrderPayRecord> list;
}
