package com.taltator.ibpct.model.room.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchLocalDeviceDao_Impl implements SearchLocalDeviceDao {
    private final RoomDatabase __db;

    public SearchLocalDeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
