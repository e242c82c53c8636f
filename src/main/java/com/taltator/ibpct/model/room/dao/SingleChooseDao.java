/*
 * Stores one SingleChoiceStatus row per id, holding the chooseDataId picked for it. Callers can
 * replace the row, update it, change only its chooseDataId, or read it once or as LiveData.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.SingleChoiceStatus;

/**
 * Remembered single choices, one row per id.
 */
@Dao
public interface SingleChooseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SingleChoiceStatus singleChoiceStatus);

    @Update
    void update(SingleChoiceStatus singleChoiceStatus);

    /**
     * Returns the number of rows changed; 0 means no row with this id has been inserted yet.
     */
    @Query("UPDATE SingleChoiceStatus SET chooseDataId = :chooseDataId WHERE id = :id")
    int setChoosePosition(int id, long chooseDataId);

    @Query("SELECT * FROM SingleChoiceStatus WHERE id = :id")
    LiveData<SingleChoiceStatus> query(int id);

    /**
     * Returns null when no row has this id; query's LiveData emits null in the same case.
     */
    @Query("SELECT * FROM SingleChoiceStatus WHERE id = :id")
    SingleChoiceStatus queryData(int id);
}
