/*
 * Room generates the implementation of this abstract class at build time: each listed entity
 * becomes a table, and each abstract method returns the DAO that works on those tables. The schema
 * is at version 10, and a file at version 8 or 9 is moved forward step by step by Room's generated
 * auto migrations, 8 to 9 and then 9 to 10. These need the exported schemas of those versions. For
 * a file older than 8, these declarations give no path. Adding an entity or column means raising
 * the version and declaring a further step from 10.
 */
package com.taltator.ibpct.model.room;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.taltator.ibpct.model.room.dao.AppConfigDao;
import com.taltator.ibpct.model.room.dao.AudioMicRecordDao;
import com.taltator.ibpct.model.room.dao.CloudDao;
import com.taltator.ibpct.model.room.dao.DeviceConfigDao;
import com.taltator.ibpct.model.room.dao.DeviceDao;
import com.taltator.ibpct.model.room.dao.DeviceGroupDao;
import com.taltator.ibpct.model.room.dao.DownloadInfoDao;
import com.taltator.ibpct.model.room.dao.FavoriteDao;
import com.taltator.ibpct.model.room.dao.HomeGroupCacheDao;
import com.taltator.ibpct.model.room.dao.HomePageConfigDao;
import com.taltator.ibpct.model.room.dao.LoginAccountDao;
import com.taltator.ibpct.model.room.dao.MediaDao;
import com.taltator.ibpct.model.room.dao.MyCloudDao;
import com.taltator.ibpct.model.room.dao.MyCountryDao;
import com.taltator.ibpct.model.room.dao.MyFeedbackDao;
import com.taltator.ibpct.model.room.dao.PageTipsDao;
import com.taltator.ibpct.model.room.dao.PlayerConfigDao;
import com.taltator.ibpct.model.room.dao.PlayerDao;
import com.taltator.ibpct.model.room.dao.PtzDao;
import com.taltator.ibpct.model.room.dao.SelfCloudDao;
import com.taltator.ibpct.model.room.dao.SelfEventMsgDao;
import com.taltator.ibpct.model.room.dao.ShareDao;
import com.taltator.ibpct.model.room.dao.UserDao;
import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.device.PtzCruiseChild;
import com.taltator.ibpct.device.PtzPreset;
import com.taltator.ibpct.model.remote.own.api.btv.CloudType;
import com.taltator.ibpct.player.PlayerConfig;
import com.taltator.ibpct.player.PlayerItem;
import com.taltator.ibpct.model.room.entity.*;

/**
 * The app's own database: account, devices and groups, favourites, players, PTZ, media files, cloud
 * service and feedback.
 */
@Database(entities = {PresetItem.class, PtzCruise.class, PtzCruiseChild.class, PtzPreset.class,
        CloudType.class, AppConfig.class, AppId.class, AudioMicRecord.class, BtvCloudRecord.class,
        BtvCloudVideo.class, ChannelCapability.class, ChannelInfo.class, CloudChannelBean.class,
        CloudCurrentPackageInfo.class, CloudDeviceBean.class, CloudOrderItem.class, CloudPageItem.class,
        CloudVideoDateInMonth.class, CustomCloudPageItem.class, DeviceCapability.class, DeviceConfig.class,
        DeviceGroup.class, DeviceInfo.class, DeviceShareUserInfo.class, DownloadInfo.class,
        EffectiveOrder.class, EffectiveOrderDevice.class, EffectiveOrderDeviceChannel.class,
        FavoriteDeviceItem.class, FavoriteGroup.class, FeedbackItemContent.class, FeedbackType.class,
        HomeGroupCache.class, HomePageConfig.class, IpDirectDevice.class, LoginAccount.class, LoginInfo.class,
        MediaData.class, MyAccountCloudStatus.class, MyCountry.class, MyFeedbackItem.class,
        OrderPayRecord.class, PageTips.class, SNDeviceInfo.class, SelfCloudVideo.class,
        SelfCloudVideoItem.class, SupportCloudDevice.class, SupportCloudDeviceChannel.class, UserInfo.class,
        PlayerConfig.class, PlayerItem.class}, version = 10,
        autoMigrations = {@AutoMigration(from = 8, to = 9), @AutoMigration(from = 9, to = 10)})
public abstract class AppDatabase extends RoomDatabase {
    // Holds the LoginInfo row that Repository reads for the current user id and cookie.
    public abstract AppConfigDao appConfigDao();

    public abstract UserDao userDao();

    public abstract LoginAccountDao loginAccountDao();

    public abstract MyCountryDao myCountryDao();

    public abstract DeviceDao deviceDao();

    public abstract DeviceGroupDao deviceGroupDao();

    public abstract ShareDao shareDao();

    public abstract FavoriteDao favoriteDao();

    public abstract HomeGroupCacheDao homeGroupCacheDao();

    public abstract HomePageConfigDao homePageConfigDao();

    public abstract PageTipsDao pageTipsDao();

    // Repository.saveDeviceReply inserts the get_param replies of devices through this DAO.
    public abstract DeviceConfigDao deviceConfigDao();

    // PlayerItem and PlayerConfig rows come from the player package, listed among the entities
    // with the app's own classes.
    public abstract PlayerDao playerDao();

    public abstract PlayerConfigDao playerConfigDao();

    // PtzPreset, PtzCruise, PtzCruiseChild and PresetItem, from the device package, are the tables
    // behind this DAO's part of the schema.
    public abstract PtzDao ptzDao();

    public abstract MediaDao mediaDao();

    public abstract DownloadInfoDao downloadInfoDao();

    public abstract AudioMicRecordDao audioMicRecordDao();

    public abstract CloudDao cloudDao();

    public abstract MyCloudDao myCloudDao();

    public abstract SelfCloudDao selfCloudDao();

    public abstract SelfEventMsgDao selfEventMsgDao();

    public abstract MyFeedbackDao myFeedbackDao();
}
