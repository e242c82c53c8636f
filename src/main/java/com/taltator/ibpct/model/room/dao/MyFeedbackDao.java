/*
 * Declares the Room access for feedback: REPLACE inserts of feedback records, feedback types and
 * message lists, a status update by foNo, and reads returned as paged or observed results.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.FeedbackItemContent;
import com.taltator.ibpct.model.room.entity.FeedbackType;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;

import java.util.List;

/**
 * The user's feedback records, the feedback types and the messages of each feedback.
 */
@Dao
public interface MyFeedbackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyFeedbackItem myFeedbackItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FeedbackType feedbackType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<FeedbackType> feedbackTypeList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFeedbackItemContent(List<FeedbackItemContent> feedbackItemContentList);

    /**
     * An unknown foNo updates nothing.
     */
    @Query("UPDATE MyFeedbackItem SET status = :status WHERE foNo = :foNo")
    void updateFeedbackStatus(String foNo, int status);

    /**
     * LIKE matches equal text when the argument holds no wildcards, and for ASCII letters it
     * ignores case by SQLite's default; a % or _ in userId widens the match. Newest records come
     * first.
     */
    @Query("SELECT * FROM MyFeedbackItem WHERE userId LIKE :userId ORDER BY addTime DESC")
    PagingSource<Integer, MyFeedbackItem> feedbackRecordListPagingSource(String userId);

    @Query("SELECT * FROM MyFeedbackItem WHERE foNo LIKE :foNo")
    LiveData<MyFeedbackItem> feedbackRecordLiveData(String foNo);

    @Query("SELECT * FROM FeedbackType")
    LiveData<List<FeedbackType>> queryFeedbackTypeList();

    /**
     * Ordered by type, unlike queryFeedbackTypeList, which has no ORDER BY.
     */
    @Query("SELECT * FROM FeedbackType ORDER BY type ASC")
    PagingSource<Integer, FeedbackType> feedbackTypePagingSource();

    /**
     * Matches fbNo against the foNo column with LIKE; newest messages come first.
     */
    @Query("SELECT * FROM FeedbackItemContent WHERE foNo LIKE :fbNo ORDER BY addTime DESC")
    PagingSource<Integer, FeedbackItemContent> feedbackChatPagingSource(String fbNo);
}
