package com.fenlenia.lsplat.hsplayer;

/**
 * Supplies the connection and playback details that HSMediaPlayer passes to the concrete player on
 * start; hsPlayerDevicePlatform alone decides which player class is created.
 */
public interface IDevice {
    /*BTV 平台*/
    int DEVICE_PLATFORM_BTV = 1;
    /*物联网(IOT) 平台*/
    int DEVICE_PLATFORM_LV = 2;

    /*设备类型：IPC*/
    int DEVICE_TYPE_IPC = 1;
    /*设备类型：NVR*/
    int DEVICE_TYPE_NVR = 2;
    /*设备类型：NVR-IPC*/
    int DEVICE_TYPE_NVR_IPC = 3;
    /*设备类型：XVR*/
    int DEVICE_TYPE_XVR = 4;
    /*设备类型：XVR-IPC*/
    int DEVICE_TYPE_XVR_IPC = 5;
    /*设备类型：VR IPC*/
    int DEVICE_TYPE_IPC_VR = 9;
    /*设备类型：AI*/
    int DEVICE_TYPE_AI = 0x10;

    /**
     * 获取设备平台类型
     *
     * @return {@link IDevice#DEVICE_PLATFORM_BTV}  {@link IDevice#DEVICE_PLATFORM_LV}
     */
    int hsPlayerDevicePlatform();

    /**
     * 获取设备类型
     *
     * @return
     */
    int hsPlayerDeviceType();

    /**
     * 获取设备id
     *
     * @return
     */
    String hsPlayerDevicePlatformId();

    /**
     * 获取设备序列号
     *
     * @return
     */
    String hsPlayerDeviceSerialNumber();

    /**
     * 获取设备IP
     *
     * @return
     */
    String hsPlayerDeviceIP();

    /**
     * 获取设备端口号
     *
     * @return
     */
    int hsPlayerDevicePort();

    /**
     * 获取设备通道号
     *
     * @return
     */
    int hsPlayerDeviceChannel();

    /**
     * 获取设备登录账号
     *
     * @return
     */
    String hsPlayerDeviceAccount();

    /**
     * 获取设备登录密码
     *
     * @return
     */
    String hsPlayerDevicePassword();

    /**
     * 获取回放文件类型
     *
     * @return 0：未知类型 1：本地回放 2：设备回放 3：云存储回放 4：nvr回放
     */
    int hsPlayerPlaybackFileType();

    /**
     * 获取播放码流
     *
     * @return {@link IPlayer.Stream#STREAM_TYPE_MAIN}{@link IPlayer.Stream#STREAM_TYPE_AUX}{@link IPlayer.Stream#STREAM_TYPE_THREE}
     */
    int hsPlayerStream();

    /**
     * 获取回放某一文件的事件Id
     *
     * @return
     */
    String hsPlaybackEventId();

    /**
     * 获取回放开始时间(仅仅BTV平台)
     *
     * @return yyyyMMddHHmmss
     */
    long hsPlaybackStartTime();

    /**
     * 获取回放结束时间(仅仅BTV平台)
     *
     * @return yyyyMMddHHmmss
     */
    long hsPlaybackEndTime();

    /**
     * 获取回放起播时间
     *
     * @return 若是iot平台yyyymmdd
     * 若是btv平台yyyymmddhhmmss
     */
    long hsPlaybackPlayTime();

    /**
     * 获取回放时区(目前仅btv支持)
     *
     * @return
     */
    int hsPlaybackTimeZone();
}
