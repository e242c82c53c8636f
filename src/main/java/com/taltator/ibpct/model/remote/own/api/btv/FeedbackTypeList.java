/*
 * The reply's list elements are read straight into FeedbackType, which is also a Room entity in
 * AppDatabase.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import com.taltator.ibpct.model.room.entity.FeedbackType;

import java.util.List;

/**
 * The feedback types the user can choose from.
 */
public class FeedbackTypeList {
    public List<FeedbackType> list;
}
