/*
 * Declares MyCountry access: an observed list of every row, and a list insert in which rows
 * clashing on a key replace the old ones.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.MyCountry;

import java.util.List;

@Dao
public interface MyCountryDao {
    @Query("SELECT * FROM MyCountry")
    LiveData<List<MyCountry>> queryMyCountryList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MyCountry> countries);
}
