package com.taltator.ibpct.model.room.dao;

import androidx.room.Dao;

/**
 * DAO of the LocalDevice table (devices found on the local network). No query of it is used yet.
 */
@Dao
public interface SearchLocalDeviceDao {
}
