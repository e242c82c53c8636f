/*
 * Declares how the choose-device list is filled, flagged and read. Rows are inserted or replaced
 * by primary key. Single fields such as expandStatus, showStatus, chooseStatus and the device
 * counts are then changed by bulk UPDATEs whose WHERE clauses pick rows by group, device, channel
 * and source, and most of these return the number of rows changed. The paged list shows only rows
 * with showStatus 1, in orderId order, so changing showStatus is what adds rows to that list or
 * removes them.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;

import java.util.List;

/**
 * The temporary group / device / channel list that choose-device screens build and page through.
 * Group header rows have channel -1 and an empty deviceId, device rows channel -1 and a deviceId,
 * channel rows their channel number; deviceSource tells which list a row belongs to.
 */
@Dao
public interface AppRuntimeDeviceListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GroupAndDeviceItem> deviceInfoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GroupAndDeviceItem deviceInfo);

    @Update
    void update(GroupAndDeviceItem groupAndDeviceItem);

    /**
     * Touches only the group's header row, not its devices or channels.
     */
    @Query("UPDATE GroupAndDeviceItem SET expandStatus = :expandStatus WHERE groupId = :groupId AND channel = -1 AND deviceId = \"\"")
    int setGroupExpandStatus(long groupId, int expandStatus);

    @Query("UPDATE GroupAndDeviceItem SET deviceOnline = :sum , deviceTotal = :sum WHERE groupId = :groupId AND channel = -1 AND deviceId = \"\"")
    int setGroupDeviceSum(long groupId, int sum);

    /**
     * dataTag picks rows directly, whatever their kind.
     */
    @Query("UPDATE GroupAndDeviceItem SET expandStatus = :expandStatus WHERE dataTag = :dataTag")
    int setDeviceExpandStatus(int dataTag, int expandStatus);

    /**
     * Only device rows of the group (channel -1) change; their channel rows keep their showStatus.
     */
    @Query("UPDATE GroupAndDeviceItem SET showStatus = :showStatus WHERE groupId = :groupId AND channel = -1 AND deviceId != \"\"")
    int setDeviceShowStatus(long groupId, int showStatus);

    /**
     * Changes device rows and channel rows of the group alike and resets their expandStatus to 0;
     * the header row is left out because its deviceId is empty.
     */
    @Query("UPDATE GroupAndDeviceItem SET showStatus = :showStatus , expandStatus = 0 WHERE groupId = :groupId AND deviceId != \"\"")
    int setDeviceShowStatus2(long groupId, int showStatus);

    /**
     * Matches any row in the group whose deviceOnline is above 0, including the header row when
     * its deviceOnline is above 0.
     */
    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus WHERE groupId = :groupId AND deviceOnline > 0")
    int setGroupChooseStatus(long groupId, int chooseStatus);

    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus WHERE groupId = :groupId AND deviceId == \"\"")
    int setGroupChooseStatus2(long groupId, int chooseStatus);

    /**
     * Matches both the device row and its channel rows, in every source.
     */
    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus WHERE deviceId = :deviceId")
    int setDeviceChooseStatus(String deviceId, int chooseStatus);

    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus WHERE deviceId = :deviceId AND channel == -1")
    int setDeviceOnlyChooseStatus(String deviceId, int chooseStatus);

    @Query("UPDATE GroupAndDeviceItem SET showStatus = :showStatus WHERE deviceId = :deviceId AND channel != -1")
    int setDeviceChannelShowStatus(String deviceId, int showStatus);

    @Query("UPDATE GroupAndDeviceItem SET showStatus = :showStatus WHERE deviceId = :deviceId AND channel == -1")
    int setDeviceShowStatusOnly(String deviceId, int showStatus);

    /**
     * Keeps the device row (-1), any channel 0 row and the given channel; for example, channels 1,
     * 2 and 3 with channel 2 leave only channel 2.
     */
    @Query("DELETE FROM GroupAndDeviceItem WHERE deviceId = :deviceId AND channel > 0 AND channel != :channel")
    void removeChannel(String deviceId, int channel);

    /**
     * Matches every row with another deviceId, group headers included, since their empty deviceId
     * differs.
     */
    @Query("UPDATE GroupAndDeviceItem SET showStatus = :showStatus WHERE deviceId != :deviceId")
    int setDeviceShowStatusHide(String deviceId, int showStatus);

    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus WHERE deviceId = :deviceId AND deviceSource = :source")
    int setChannelChooseStatus(String deviceId, int chooseStatus, int source);

    /**
     * Narrows the other overload to one channel; both overloads touch only rows of the given
     * deviceSource.
     */
    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus WHERE deviceId = :deviceId AND channel = :channel AND deviceSource = :source")
    int setChannelChooseStatus(String deviceId, int channel, int chooseStatus, int source);

    @Query("UPDATE GroupAndDeviceItem SET chooseStatus = :chooseStatus")
    int setAllChooseStatus(int chooseStatus);

    /**
     * Removes one source's rows; the overload with no argument empties the table.
     */
    @Query("DELETE FROM GroupAndDeviceItem WHERE deviceSource = :source")
    int clearAll(int source);

    @Query("DELETE FROM GroupAndDeviceItem")
    int clearAll();

    @Query("SELECT * FROM GroupAndDeviceItem WHERE dataTag = :dataTag")
    GroupAndDeviceItem query(int dataTag);

    @Query("SELECT * FROM GroupAndDeviceItem")
    List<GroupAndDeviceItem> groupDeviceList();

    @Query("SELECT * FROM GroupAndDeviceItem WHERE deviceSource = :source")
    List<GroupAndDeviceItem> groupDeviceList(int source);

    /**
     * Counts rows that have a deviceId, device rows and channel rows both, whose deviceOnline is
     * exactly 1.
     */
    @Query("SELECT COUNT(*) FROM GroupAndDeviceItem WHERE groupId = :groupId AND chooseStatus = :chooseStatus AND deviceId != \"\" AND deviceOnline = 1")
    int queryGroupChooseDeviceSum(long groupId, int chooseStatus);

    @Query("SELECT COUNT(*) FROM GroupAndDeviceItem WHERE groupId = :groupId AND chooseStatus = :chooseStatus AND deviceId = :deviceId AND deviceOnline = 1")
    int queryDeviceChooseDeviceSum(long groupId, String deviceId, int chooseStatus);

    @Query("SELECT * FROM GroupAndDeviceItem WHERE chooseStatus = 1 AND deviceImageType = 1")
    List<GroupAndDeviceItem> getAllChooseDeviceChannel();

    @Query("SELECT * FROM GroupAndDeviceItem WHERE chooseStatus = 1 AND deviceImageType = 1")
    LiveData<List<GroupAndDeviceItem>> getAllChooseDeviceChannelLivaData();

    @Query("SELECT COUNT(*) FROM GroupAndDeviceItem WHERE chooseStatus = 1")
    int getChooseItemSize();

    @Query("SELECT COUNT(*) FROM GroupAndDeviceItem")
    int getAllItemSize();

    /**
     * Only device rows count here; channel -1 excludes the channel rows.
     */
    @Query("SELECT COUNT(*) FROM GroupAndDeviceItem WHERE groupId = :groupId AND deviceId != \"\" AND channel = -1")
    int getGroupDeviceSize(long groupId);

    @Query("SELECT * FROM GroupAndDeviceItem")
    LiveData<List<GroupAndDeviceItem>> getAllDeviceListLiveData();

    /**
     * The source is invalidated when the table changes, so each UPDATE above reloads the visible
     * pages.
     */
    @Query("SELECT * FROM GroupAndDeviceItem WHERE showStatus = 1 ORDER BY orderId ASC")
    PagingSource<Integer, GroupAndDeviceItem> pagingSourceGroupDeviceList();
}
