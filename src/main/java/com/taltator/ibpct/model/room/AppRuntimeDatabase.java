/*
 * Declares the Room database that holds runtime state such as device lists, playback status and
 * favorites, at schema version 7. Room generates the body of each abstract DAO getter, and the
 * listed entities define its tables. Upgrades from version 5 run the generated 5→6 and 6→7
 * migrations in order, so a change to any entity needs a version bump and a matching migration.
 */
package com.taltator.ibpct.model.room;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.taltator.ibpct.model.room.dao.AppRuntimeDataDao;
import com.taltator.ibpct.model.room.dao.AppRuntimeDeviceListDao;
import com.taltator.ibpct.model.room.dao.DeviceAllDao;
import com.taltator.ibpct.model.room.dao.HomeFavoriteDeviceDao;
import com.taltator.ibpct.model.room.dao.PlayRuntimeDao;
import com.taltator.ibpct.model.room.dao.PresetItemAddValueDao;
import com.taltator.ibpct.model.room.dao.SearchLocalDeviceDao;
import com.taltator.ibpct.model.room.dao.SingleChooseDao;
import com.taltator.ibpct.model.room.entity.*;
import com.taltator.ibpct.play.*;
import com.taltator.ibpct.play.DevicePlayerDao;
import com.taltator.ibpct.player.PlayData;
import com.taltator.ibpct.player.PlayPasswordError;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlayViewStatus;
import com.taltator.ibpct.player.PlaybackProcess;

/**
 *  app运行时数据库
 */
@Database(entities = {AppRuntimeData.class, GroupAndDeviceItem.class, PlayRuntimeConfig.class, SingleChoiceStatus.class, DeviceAll.class, PresetItemAddValue.class, LocalDevice.class,
        PlayViewStatus.class, PlaybackProcess.class, PlayPasswordError.class, PlayerPageInfo.class, PlayerStatusInfo.class, PlayNotify.class, HomeFavoriteDevice.class, PlayData.class}, version = 7,
        autoMigrations = {@AutoMigration(from = 5, to = 6), @AutoMigration(from = 6, to = 7)})
public abstract class AppRuntimeDatabase extends RoomDatabase {
    /**
     * 获取 AppRuntimeDataDao
     */
    public abstract AppRuntimeDataDao appRuntimeDataDao();

    /**
     * 获取 AppRuntimeDeviceListDao
     */
    public abstract AppRuntimeDeviceListDao appRuntimeDeviceListDao();


    /**
     * 获取 searchLocalDeviceDao dao层
     */
    public abstract SearchLocalDeviceDao searchLocalDeviceDao();

    // Each getter returns a DAO bound to this database instance, and Room supplies the body.
    public abstract DeviceAllDao deviceAllDao();

    public abstract SingleChooseDao singleChooseDao();

    // DevicePlayerDao comes from the play package, while the other DAOs come from the dao package.
    public abstract DevicePlayerDao devicePlayerDao();
    public abstract PlayRuntimeDao playRuntimeDao();

    // For databases upgraded from older versions, the HomeFavoriteDevice table is created by the
    // 6→7 migration.
    public abstract HomeFavoriteDeviceDao homeFavoriteDeviceDao();

    public abstract PresetItemAddValueDao presetItemAddValueDao();
}
