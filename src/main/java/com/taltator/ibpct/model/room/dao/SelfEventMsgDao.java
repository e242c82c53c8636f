/*
 * Declares the queries on the SelfCloudVideoItem table behind one user's alarm message list. They
 * cover a paged read ordered by time, row counts, choose-flag updates for multi-select, read marks
 * and deletions. The list-wide calls filter by userId, so they never touch another user's rows.
 * The single-message calls match on amId alone.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;

import java.util.List;

/**
 * The alarm messages kept for the message list: their choose flags in edit mode (chooseStatus
 * 1 = chosen), read marks and deletion.
 */
@Dao
public interface SelfEventMsgDao {
    /**
     * Only rows whose flag is exactly 1 count as chosen, so any other value is treated as not
     * chosen; the list is empty when nothing is chosen.
     */
    @Query("SELECT * FROM SelfCloudVideoItem WHERE userId = :userId AND chooseStatus = 1")
    List<SelfCloudVideoItem> queryChooseList(String userId);

    /**
     * Sets the flag on every message of the user.
     */
    @Query("UPDATE SelfCloudVideoItem SET chooseStatus = :chooseStatus WHERE userId = :userId")
    void setSelfCloudVideoItemChooseStatus(String userId, int chooseStatus);

    /**
     * Sets the flag on one message; amId is stored as text and the number is compared as text.
     */
    @Query("UPDATE SelfCloudVideoItem SET chooseStatus = :chooseStatus WHERE amId = :amId")
    void setSelfCloudVideoItemChooseStatus(long amId, int chooseStatus);

    /**
     * Matches on amId alone, not userId; an amId with no row changes nothing and raises no error.
     */
    @Query("UPDATE SelfCloudVideoItem SET isRead = 1 WHERE amId = :amId")
    void setMessageRead(String amId);

    @Query("DELETE FROM SelfCloudVideoItem WHERE amId = :amId")
    void deleteMessage(String amId);

    /**
     * The user's messages as the list shows them, newest first.
     */
    @Query("SELECT * FROM SelfCloudVideoItem WHERE userId = :userId ORDER BY alarmTime DESC, amId DESC")
    PagingSource<Integer, SelfCloudVideoItem> queryMessageList(String userId);

    /**
     * Forgets the user's stored messages, before a new query's first page is stored.
     */
    @Query("DELETE FROM SelfCloudVideoItem WHERE userId = :userId")
    void clearMessageList(String userId);

    @Query("SELECT COUNT(*) FROM SelfCloudVideoItem WHERE userId = :userId")
    int getMessageListSize(String userId);

    /**
     * Counts the same rows that queryChooseList loads, without reading them; 0 when nothing is
     * chosen.
     */
    @Query("SELECT COUNT(*) FROM SelfCloudVideoItem WHERE userId = :userId AND chooseStatus = 1")
    int getChooseSize(String userId);
}
