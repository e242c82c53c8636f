/*
 * Holds a device's capability set read from JSON: eight boolean group flags and a long list of
 * integer support values. parse(String) turns text into a JSONObject and hands it to
 * parse(JSONObject), which does all the work. That method visits eight top-level group keys. For
 * each group whose value is a JSON object, it sets the boolean field with the group's name and
 * copies every inner key that equals a declared field name into that field by reflection. Anything
 * not found keeps its Java default, false or 0. The getters and setters are plain, and toString
 * builds the single debug line logged at the end of parsing.
 */
package com.taltator.ibpct.device;

import android.text.TextUtils;

import com.taltator.ibpct.tools.KLog;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain mutable holder with no constructor of its own, so a new instance starts with every flag
 * false and every support value 0 until parse or a setter changes it. parse builds a new instance
 * on each call, so values cannot carry over from one parse to the next.
 */
public class DeviceLocalCapability {
    /**
     * These are the group flags. parse sets one to true only when the top-level key of the same
     * name holds a JSON object. It finds the flag by comparing field names with the strings in its
     * key array, so these names and those strings must stay identical.
     */
    private boolean system;
    private boolean network;
    private boolean video;
    private boolean image;
    private boolean storage;
    private boolean event;
    private boolean smart;
    private boolean ptz;

    /**
     * These are the integer support values. parse fills any of them whose exact field name appears
     * as a key inside any group object. Renaming a field therefore changes which JSON key it
     * reads, and a key absent from the data leaves the value at 0.
     */
    private int supportOnlineUpgrade;
    /**
     * This exact spelling is the key parse looks up, so changing it changes which JSON key fills
     * the field.
     */
    private int supportPlatfromType;
    private int supportAppType;
    private int supportIpv6;
    private int supportHik;
    private int supportXm;
    private int supportDdns;
    private int supportFtp;
    private int supportSmtp;
    private int supportPppoe;
    private int supportGb28181;
    private int supportWifi;
    private int supportSnmp;
    private int supportRtspEncrypt;
    private int supportBvEncrypt;

    /**
     * The declaration blocks are visual grouping only. parse does not tie a field to the block it
     * sits in, so any of these can be filled from any group object that carries its name.
     */
    private int supportAudioIn;
    private int supportAudioOut;
    private int supportThirdStream;
    private int supportWaterMark;
    /**
     * This field is filled from the inner key "supportSmart+" before the reflective loop runs. If
     * the same group also carries a key named supportSmartPlug, the loop writes that value
     * afterwards, and the later value wins.
     */
    private int supportSmartPlug;
    private int supportAudioAlarm;

    /**
     * A value of 0 here cannot be told apart from an absent key, because both the default and
     * optInt on a non-numeric value give 0.
     */
    private int supportImageAdjustment;
    private int supportExposure;
    /**
     * The key read by parse is this exact spelling, the same as for supportOperture further down.
     */
    private int supportOpertureMode;
    private int supportDayNightMode;
    private int supportWhiteBalance;
    private int supportMirror;
    private int supportRotateAngle;
    private int supportWdr;
    private int supportDnr;
    private int supportLdc;
    private int supportDefog;
    private int supportBacklight;
    private int supportSLInhibition;
    private int supportOsdVectorFont;

    /**
     * parse stores whatever int optInt returns. Nothing here limits a value to 0 or 1, so other
     * numbers from the data pass through unchanged.
     */
    private int supportRecord;
    private int supportScreenshot;
    private int supportPictureManagement;
    private int supportIpeye;
    private int supportCloudStorage;

    /**
     * If the same key appears in two group objects, the group that comes later in parse's key
     * array wins. For example, a key present under both event and smart keeps the smart value.
     */
    private int supportMotionDetection;
    private int supportPrivacyMask;
    private int supportVideoTamper;
    private int supportRoi;
    private int supportIoInput;
    private int supportIoOutput;

    /**
     * This is an int read from inner data and is separate from the boolean smart flag. The flag
     * only records that a smart group object existed.
     */
    private int supportSmartEvent;

    /**
     * A fractional number in the data is cut to its integer part by optInt. For example, 1.9 is
     * stored as 1.
     */
    private int supportRegionalIntrusionDetection;
    private int supportCrossBorderDetection;
    private int supportSceneChangeDetection;
    private int supportItemLegacyDetection;
    private int supportItemPickingDetection;
    private int supportPeopleStayDetection;
    private int supportPeopleGatheringDetection;
    private int supportVehicleDetection;

    /**
     * supportPtz is an int taken from inner keys, while ptz is the boolean group flag. A ptz
     * object without a supportPtz key gives ptz true and supportPtz 0, so the two can disagree.
     */
    private int supportPtz;
    private int supportPtzDirection;
    private int supportPtzStep;
    private int supportZoom;
    private int supportFocus;
    private int supportOperture;
    private int supportOnekeyFocus;
    private int supportLenInit;
    private int supportPreset;
    private int supportCruise;
    private int supportPosition3D;
    private int supportRs485;


    /**
     * This field is declared apart from the ptz block but filled the same way: any group object
     * carrying a supportFocusConfiguration key sets it.
     */
    private int supportFocusConfiguration;

    /**
     * parse finds fields added here through getDeclaredFields with no change to its own code.
     * toString and the accessors, by contrast, name each field by hand.
     */
    private int supportRegionEntranceDetection;
    private int supportRegionExitingDetection;
    private int supportAlarmEventStream;
    private int supportFaceSnapDetection;
    private int supportRevoke;
    private int supportRtmp;
    private int supportAlarmServer;
    private int supportSmartResourceAllocation;
    private int supportSmartObjectSubscribed;
    private int supportSceneChange;

    /**
     * These follow the same rule as the fields above: the value is taken from whichever group
     * contains the key, and the later group in the key array wins when the key is repeated.
     */
    private int supportAudioDetection;
    private int supportLicensePlate;
    private int supportIllegalParking;
    private int supportItemMoved;
    private int supportLineCrossingCount;
    private int supportLineCrossingCountAnalysis;
    private int supportCrowdDensity;


    public int getSupportRevoke() {
        return supportRevoke;
    }

    public void setSupportRevoke(int supportRevoke) {
        this.supportRevoke = supportRevoke;
    }

    public int getSupportRtmp() {
        return supportRtmp;
    }

    public void setSupportRtmp(int supportRtmp) {
        this.supportRtmp = supportRtmp;
    }

    public int getSupportFaceSnapDetection() {
        return supportFaceSnapDetection;
    }

    public void setSupportFaceSnapDetection(int supportFaceSnapDetection) {
        this.supportFaceSnapDetection = supportFaceSnapDetection;
    }

    public int getSupportOnlineUpgrade() {
        return supportOnlineUpgrade;
    }

    public void setSupportOnlineUpgrade(int supportOnlineUpgrade) {
        this.supportOnlineUpgrade = supportOnlineUpgrade;
    }

    public int getSupportPlatfromType() {
        return supportPlatfromType;
    }

    public void setSupportPlatfromType(int supportPlatfromType) {
        this.supportPlatfromType = supportPlatfromType;
    }

    public int getSupportAppType() {
        return supportAppType;
    }

    public void setSupportAppType(int supportAppType) {
        this.supportAppType = supportAppType;
    }

    public int getSupportIpv6() {
        return supportIpv6;
    }

    public void setSupportIpv6(int supportIpv6) {
        this.supportIpv6 = supportIpv6;
    }

    public int getSupportHik() {
        return supportHik;
    }

    public void setSupportHik(int supportHik) {
        this.supportHik = supportHik;
    }

    public int getSupportXm() {
        return supportXm;
    }

    public void setSupportXm(int supportXm) {
        this.supportXm = supportXm;
    }

    public int getSupportDdns() {
        return supportDdns;
    }

    public void setSupportDdns(int supportDdns) {
        this.supportDdns = supportDdns;
    }

    public int getSupportFtp() {
        return supportFtp;
    }

    public void setSupportFtp(int supportFtp) {
        this.supportFtp = supportFtp;
    }

    public int getSupportSmtp() {
        return supportSmtp;
    }

    public void setSupportSmtp(int supportSmtp) {
        this.supportSmtp = supportSmtp;
    }

    public int getSupportPppoe() {
        return supportPppoe;
    }

    public void setSupportPppoe(int supportPppoe) {
        this.supportPppoe = supportPppoe;
    }

    public int getSupportGb28181() {
        return supportGb28181;
    }

    public void setSupportGb28181(int supportGb28181) {
        this.supportGb28181 = supportGb28181;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(int supportWifi) {
        this.supportWifi = supportWifi;
    }

    public int getSupportSnmp() {
        return supportSnmp;
    }

    public void setSupportSnmp(int supportSnmp) {
        this.supportSnmp = supportSnmp;
    }

    public int getSupportRtspEncrypt() {
        return supportRtspEncrypt;
    }

    public void setSupportRtspEncrypt(int supportRtspEncrypt) {
        this.supportRtspEncrypt = supportRtspEncrypt;
    }

    public int getSupportBvEncrypt() {
        return supportBvEncrypt;
    }

    public void setSupportBvEncrypt(int supportBvEncrypt) {
        this.supportBvEncrypt = supportBvEncrypt;
    }

    public int getSupportAudioIn() {
        return supportAudioIn;
    }

    public void setSupportAudioIn(int supportAudioIn) {
        this.supportAudioIn = supportAudioIn;
    }

    public int getSupportAudioOut() {
        return supportAudioOut;
    }

    public void setSupportAudioOut(int supportAudioOut) {
        this.supportAudioOut = supportAudioOut;
    }

    public int getSupportThirdStream() {
        return supportThirdStream;
    }

    public void setSupportThirdStream(int supportThirdStream) {
        this.supportThirdStream = supportThirdStream;
    }

    public int getSupportWaterMark() {
        return supportWaterMark;
    }

    public void setSupportWaterMark(int supportWaterMark) {
        this.supportWaterMark = supportWaterMark;
    }

    public int getSupportSmartPlug() {
        return supportSmartPlug;
    }

    /**
     * parse calls this setter directly rather than through reflection, because the data key
     * "supportSmart+" contains a character that no field name can have.
     */
    public void setSupportSmartPlug(int supportSmartPlug) {
        this.supportSmartPlug = supportSmartPlug;
    }

    public int getSupportImageAdjustment() {
        return supportImageAdjustment;
    }

    public void setSupportImageAdjustment(int supportImageAdjustment) {
        this.supportImageAdjustment = supportImageAdjustment;
    }

    public int getSupportExposure() {
        return supportExposure;
    }

    public void setSupportExposure(int supportExposure) {
        this.supportExposure = supportExposure;
    }

    public int getSupportOpertureMode() {
        return supportOpertureMode;
    }

    public void setSupportOpertureMode(int supportOpertureMode) {
        this.supportOpertureMode = supportOpertureMode;
    }

    public int getSupportDayNightMode() {
        return supportDayNightMode;
    }

    public void setSupportDayNightMode(int supportDayNightMode) {
        this.supportDayNightMode = supportDayNightMode;
    }

    public int getSupportWhiteBalance() {
        return supportWhiteBalance;
    }

    public void setSupportWhiteBalance(int supportWhiteBalance) {
        this.supportWhiteBalance = supportWhiteBalance;
    }

    public int getSupportMirror() {
        return supportMirror;
    }

    public void setSupportMirror(int supportMirror) {
        this.supportMirror = supportMirror;
    }

    public int getSupportRotateAngle() {
        return supportRotateAngle;
    }

    public void setSupportRotateAngle(int supportRotateAngle) {
        this.supportRotateAngle = supportRotateAngle;
    }

    public int getSupportWdr() {
        return supportWdr;
    }

    public void setSupportWdr(int supportWdr) {
        this.supportWdr = supportWdr;
    }

    public int getSupportDnr() {
        return supportDnr;
    }

    public void setSupportDnr(int supportDnr) {
        this.supportDnr = supportDnr;
    }

    public int getSupportLdc() {
        return supportLdc;
    }

    public void setSupportLdc(int supportLdc) {
        this.supportLdc = supportLdc;
    }

    public int getSupportDefog() {
        return supportDefog;
    }

    public void setSupportDefog(int supportDefog) {
        this.supportDefog = supportDefog;
    }

    public int getSupportBacklight() {
        return supportBacklight;
    }

    public void setSupportBacklight(int supportBacklight) {
        this.supportBacklight = supportBacklight;
    }

    public int getSupportSLInhibition() {
        return supportSLInhibition;
    }

    public void setSupportSLInhibition(int supportSLInhibition) {
        this.supportSLInhibition = supportSLInhibition;
    }

    public int getSupportOsdVectorFont() {
        return supportOsdVectorFont;
    }

    public void setSupportOsdVectorFont(int supportOsdVectorFont) {
        this.supportOsdVectorFont = supportOsdVectorFont;
    }

    public int getSupportRecord() {
        return supportRecord;
    }

    public void setSupportRecord(int supportRecord) {
        this.supportRecord = supportRecord;
    }

    public int getSupportScreenshot() {
        return supportScreenshot;
    }

    public void setSupportScreenshot(int supportScreenshot) {
        this.supportScreenshot = supportScreenshot;
    }

    public int getSupportPictureManagement() {
        return supportPictureManagement;
    }

    public void setSupportPictureManagement(int supportPictureManagement) {
        this.supportPictureManagement = supportPictureManagement;
    }

    public int getSupportIpeye() {
        return supportIpeye;
    }

    public void setSupportIpeye(int supportIpeye) {
        this.supportIpeye = supportIpeye;
    }

    public int getSupportCloudStorage() {
        return supportCloudStorage;
    }

    public void setSupportCloudStorage(int supportCloudStorage) {
        this.supportCloudStorage = supportCloudStorage;
    }

    public int getSupportMotionDetection() {
        return supportMotionDetection;
    }

    public void setSupportMotionDetection(int supportMotionDetection) {
        this.supportMotionDetection = supportMotionDetection;
    }

    public int getSupportPrivacyMask() {
        return supportPrivacyMask;
    }

    public void setSupportPrivacyMask(int supportPrivacyMask) {
        this.supportPrivacyMask = supportPrivacyMask;
    }

    public int getSupportVideoTamper() {
        return supportVideoTamper;
    }

    public void setSupportVideoTamper(int supportVideoTamper) {
        this.supportVideoTamper = supportVideoTamper;
    }

    public int getSupportRoi() {
        return supportRoi;
    }

    public void setSupportRoi(int supportRoi) {
        this.supportRoi = supportRoi;
    }

    public int getSupportIoInput() {
        return supportIoInput;
    }

    public void setSupportIoInput(int supportIoInput) {
        this.supportIoInput = supportIoInput;
    }

    public int getSupportIoOutput() {
        return supportIoOutput;
    }

    public void setSupportIoOutput(int supportIoOutput) {
        this.supportIoOutput = supportIoOutput;
    }

    public int getSupportSmartEvent() {
        return supportSmartEvent;
    }

    public void setSupportSmartEvent(int supportSmartEvent) {
        this.supportSmartEvent = supportSmartEvent;
    }

    public int getSupportRegionalIntrusionDetection() {
        return supportRegionalIntrusionDetection;
    }

    /**
     * This writes the same field as setSupportRegionalIntrusionDetection further down, so the two
     * setters have the same effect and either pairs with the one getter.
     */
    public void setSupportRegionalIntrusionDetectionus(int supportRegionalIntrusionDetection) {
        this.supportRegionalIntrusionDetection = supportRegionalIntrusionDetection;
    }

    public int getSupportCrossBorderDetection() {
        return supportCrossBorderDetection;
    }

    public void setSupportCrossBorderDetection(int supportCrossBorderDetection) {
        this.supportCrossBorderDetection = supportCrossBorderDetection;
    }

    public int getSupportSceneChangeDetection() {
        return supportSceneChangeDetection;
    }

    public void setSupportSceneChangeDetection(int supportSceneChangeDetection) {
        this.supportSceneChangeDetection = supportSceneChangeDetection;
    }

    public int getSupportItemLegacyDetection() {
        return supportItemLegacyDetection;
    }

    public void setSupportItemLegacyDetection(int supportItemLegacyDetection) {
        this.supportItemLegacyDetection = supportItemLegacyDetection;
    }

    public int getSupportItemPickingDetection() {
        return supportItemPickingDetection;
    }

    public void setSupportItemPickingDetection(int supportItemPickingDetection) {
        this.supportItemPickingDetection = supportItemPickingDetection;
    }

    public int getSupportPeopleStayDetection() {
        return supportPeopleStayDetection;
    }

    public void setSupportPeopleStayDetection(int supportPeopleStayDetection) {
        this.supportPeopleStayDetection = supportPeopleStayDetection;
    }

    public int getSupportPeopleGatheringDetection() {
        return supportPeopleGatheringDetection;
    }

    public void setSupportPeopleGatheringDetection(int supportPeopleGatheringDetection) {
        this.supportPeopleGatheringDetection = supportPeopleGatheringDetection;
    }

    public int getSupportVehicleDetection() {
        return supportVehicleDetection;
    }

    public void setSupportVehicleDetection(int supportVehicleDetection) {
        this.supportVehicleDetection = supportVehicleDetection;
    }

    public int getSupportPtz() {
        return supportPtz;
    }

    public void setSupportPtz(int supportPtz) {
        this.supportPtz = supportPtz;
    }

    public int getSupportPtzDirection() {
        return supportPtzDirection;
    }

    public void setSupportPtzDirection(int supportPtzDirection) {
        this.supportPtzDirection = supportPtzDirection;
    }

    public int getSupportPtzStep() {
        return supportPtzStep;
    }

    public void setSupportPtzStep(int supportPtzStep) {
        this.supportPtzStep = supportPtzStep;
    }

    public int getSupportZoom() {
        return supportZoom;
    }

    public void setSupportZoom(int supportZoom) {
        this.supportZoom = supportZoom;
    }

    public int getSupportFocus() {
        return supportFocus;
    }

    public void setSupportFocus(int supportFocus) {
        this.supportFocus = supportFocus;
    }

    public int getSupportOperture() {
        return supportOperture;
    }

    public void setSupportOperture(int supportOperture) {
        this.supportOperture = supportOperture;
    }

    public int getSupportOnekeyFocus() {
        return supportOnekeyFocus;
    }

    public void setSupportOnekeyFocus(int supportOnekeyFocus) {
        this.supportOnekeyFocus = supportOnekeyFocus;
    }

    public int getSupportLenInit() {
        return supportLenInit;
    }

    public void setSupportLenInit(int supportLenInit) {
        this.supportLenInit = supportLenInit;
    }

    public int getSupportPreset() {
        return supportPreset;
    }

    public void setSupportPreset(int supportPreset) {
        this.supportPreset = supportPreset;
    }

    public int getSupportCruise() {
        return supportCruise;
    }

    public void setSupportCruise(int supportCruise) {
        this.supportCruise = supportCruise;
    }

    public int getSupportPosition3D() {
        return supportPosition3D;
    }

    public void setSupportPosition3D(int supportPosition3D) {
        this.supportPosition3D = supportPosition3D;
    }

    public int getSupportRs485() {
        return supportRs485;
    }

    public void setSupportRs485(int supportRs485) {
        this.supportRs485 = supportRs485;
    }

    public int getSupportFocusConfiguration() {
        return supportFocusConfiguration;
    }

    public void setSupportFocusConfiguration(int supportFocusConfiguration) {
        this.supportFocusConfiguration = supportFocusConfiguration;
    }

    public int getSupportAudioAlarm() {
        return supportAudioAlarm;
    }

    public void setSupportAudioAlarm(int supportAudioAlarm) {
        this.supportAudioAlarm = supportAudioAlarm;
    }

    /**
     * This returns true only after parse met a "system" key holding an object, or after
     * setSystem(true). An empty object such as {"system":{}} is enough to set it.
     */
    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isNetwork() {
        return network;
    }

    public void setNetwork(boolean network) {
        this.network = network;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public boolean isStorage() {
        return storage;
    }

    public void setStorage(boolean storage) {
        this.storage = storage;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean smart) {
        this.smart = smart;
    }

    /**
     * This is independent of getSupportPtz. It reports only that a ptz group object was present
     * when parsing.
     */
    public boolean isPtz() {
        return ptz;
    }

    public void setPtz(boolean ptz) {
        this.ptz = ptz;
    }

    /**
     * This has the same effect as setSupportRegionalIntrusionDetectionus: both assign
     * supportRegionalIntrusionDetection.
     */
    public void setSupportRegionalIntrusionDetection(int supportRegionalIntrusionDetection) {
        this.supportRegionalIntrusionDetection = supportRegionalIntrusionDetection;
    }

    public int getSupportRegionEntranceDetection() {
        return supportRegionEntranceDetection;
    }

    public void setSupportRegionEntranceDetection(int supportRegionEntranceDetection) {
        this.supportRegionEntranceDetection = supportRegionEntranceDetection;
    }

    public int getSupportRegionExitingDetection() {
        return supportRegionExitingDetection;
    }

    public void setSupportRegionExitingDetection(int supportRegionExitingDetection) {
        this.supportRegionExitingDetection = supportRegionExitingDetection;
    }

    public int getSupportAlarmEventStream() {
        return supportAlarmEventStream;
    }

    public void setSupportAlarmEventStream(int supportAlarmEventStream) {
        this.supportAlarmEventStream = supportAlarmEventStream;
    }

    public int getSupportAlarmServer() {
        return supportAlarmServer;
    }

    public void setSupportAlarmServer(int supportAlarmServer) {
        this.supportAlarmServer = supportAlarmServer;
    }

    public int getSupportSmartResourceAllocation() {
        return supportSmartResourceAllocation;
    }

    public void setSupportSmartResourceAllocation(int supportSmartResourceAllocation) {
        this.supportSmartResourceAllocation = supportSmartResourceAllocation;
    }

    public int getSupportSmartObjectSubscribed() {
        return supportSmartObjectSubscribed;
    }

    public void setSupportSmartObjectSubscribed(int supportSmartObjectSubscribed) {
        this.supportSmartObjectSubscribed = supportSmartObjectSubscribed;
    }

    /**
     * 是否支持场景变更推送
     */
    public int getSupportSceneChange() {
        return supportSceneChange;
    }

    /**
     * This is a separate field from supportSceneChangeDetection. parse fills each one only from
     * its own exact key.
     */
    public void setSupportSceneChange(int supportSceneChange) {
        this.supportSceneChange = supportSceneChange;
    }

    /**
     * 是否支持声音检测
     */
    public int getSupportAudioDetection() {
        return supportAudioDetection;
    }

    public void setSupportAudioDetection(int supportAudioDetection) {
        this.supportAudioDetection = supportAudioDetection;
    }

    public int getSupportLicensePlate() {
        return supportLicensePlate;
    }

    public void setSupportLicensePlate(int supportLicensePlate) {
        this.supportLicensePlate = supportLicensePlate;
    }

    public int getSupportIllegalParking() {
        return supportIllegalParking;
    }

    public void setSupportIllegalParking(int supportIllegalParking) {
        this.supportIllegalParking = supportIllegalParking;
    }

    public int getSupportItemMoved() {
        return supportItemMoved;
    }

    public void setSupportItemMoved(int supportItemMoved) {
        this.supportItemMoved = supportItemMoved;
    }

    public int getSupportLineCrossingCount() {
        return supportLineCrossingCount;
    }

    public void setSupportLineCrossingCount(int supportLineCrossingCount) {
        this.supportLineCrossingCount = supportLineCrossingCount;
    }

    public int getSupportLineCrossingCountAnalysis() {
        return supportLineCrossingCountAnalysis;
    }

    public void setSupportLineCrossingCountAnalysis(int supportLineCrossingCountAnalysis) {
        this.supportLineCrossingCountAnalysis = supportLineCrossingCountAnalysis;
    }

    public int getSupportCrowdDensity() {
        return supportCrowdDensity;
    }

    public void setSupportCrowdDensity(int supportCrowdDensity) {
        this.supportCrowdDensity = supportCrowdDensity;
    }

    /**
     * 解析。如无能力字段，后面对应字段和标记位为false
     */
    public static DeviceLocalCapability parse(String data) {
        // TextUtils.isEmpty treats null and "" alike, so both return null before any JSON work is
        // done.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // The result starts as null so that a failed JSONObject construction falls through to
        // returning null.
        DeviceLocalCapability deviceLocalCapability = null;
        try {
            // Text that is not a JSON object, such as an array or malformed input, throws
            // JSONException, which is swallowed, so the caller gets null instead of an error. A
            // valid object containing none of the group keys instead yields a non-null instance
            // with all defaults.
            deviceLocalCapability = parse(new JSONObject(data));
        } catch (JSONException e) {
        }
        return deviceLocalCapability;
    }

    /**
     * This returns null only for null input; otherwise it always returns a new instance, even when
     * no group key matches. Example: {"video":{"supportAudioIn":1,"supportSmart+":2},"ptz":5}
     * gives video true, supportAudioIn 1 and supportSmartPlug 2. ptz stays false because 5 is not
     * an object, and every other field keeps its default.
     */
    public static DeviceLocalCapability parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final DeviceLocalCapability deviceLocalCapability = new DeviceLocalCapability();
        // getDeclaredFields returns this class's own fields, private ones included. The loop below
        // therefore compares against the boolean flags and the int support values declared above.
        Class clazz = DeviceLocalCapability.class;
        Field[] fields = clazz.getDeclaredFields();
        // The order of this array matters only when one inner key appears in several groups; the
        // value from the later group is the one kept.
        String[] resultKey = new String[]{"system", "network", "video", "image", "storage", "event", "smart", "ptz"};
        for (String key : resultKey) {
            // optJSONObject returns null for a value that is not an object, such as a number,
            // string, null or array. In that case the whole group is skipped, including its flag.
            if (jsonObject.has(key)) {
                JSONObject tmpJson = jsonObject.optJSONObject(key);
                if (tmpJson != null) {
                    // A '+' cannot appear in a Java identifier, so this key can never match a
                    // field through reflection and is mapped by hand before the loop.
                    if (tmpJson.has("supportSmart+")) {//特殊字段
                        deviceLocalCapability.setSupportSmartPlug(tmpJson.optInt("supportSmart+"));
                    }
                    // This flag is reset for each group. It only stops further name comparisons
                    // once this group's flag field has been found.
                    boolean hasField = false;

                    // One pass over the fields does two jobs: it finds the boolean named after the
                    // group and copies every inner key that equals some field name.
                    for (Field field : fields) {
                        if (!hasField) {//未包括字段
                            if (TextUtils.equals(field.getName(), key)) {
                                hasField = true;
                                try {
                                    // true is boxed and written into the boolean flag. The access
                                    // check passes because the call is made from the declaring
                                    // class itself. If an IllegalAccessException occurred, it
                                    // would be ignored and the flag would stay false.
                                    field.set(deviceLocalCapability, true);
                                } catch (IllegalAccessException e) {
                                }
                            }
                        }
                        // Inner keys are matched against all fields, not only those declared in
                        // the matching block, and keys that match no field are ignored. optInt
                        // coerces values: "supportWifi":"1" stores 1, while "supportWifi":"yes"
                        // stores 0.
                        if (tmpJson.has(field.getName())) {
                            try {
                                field.set(deviceLocalCapability, tmpJson.optInt(field.getName()));
                            } catch (IllegalAccessException e) {
                            }
                        }
                    }
                }
            }
        }
        // The whole result is logged through toString, so each successful parse writes one debug
        // line listing the values.
        KLog.d("debug DeviceLocalCapability value = " + deviceLocalCapability);
        return deviceLocalCapability;
    }


    @Override
    public String toString() {
        // This builds the text used by the debug log in parse. Each field name is typed here by
        // hand, so a new field appears in the output only if it is added to this list as well.
        return "DeviceLocalCapability{" +
                "system=" + system +
                ", network=" + network +
                ", video=" + video +
                ", image=" + image +
                ", storage=" + storage +
                ", event=" + event +
                ", smart=" + smart +
                ", ptz=" + ptz +
                ", supportOnlineUpgrade=" + supportOnlineUpgrade +
                ", supportPlatfromType=" + supportPlatfromType +
                ", supportAppType=" + supportAppType +
                ", supportIpv6=" + supportIpv6 +
                ", supportHik=" + supportHik +
                ", supportXm=" + supportXm +
                ", supportDdns=" + supportDdns +
                ", supportFtp=" + supportFtp +
                ", supportSmtp=" + supportSmtp +
                ", supportPppoe=" + supportPppoe +
                ", supportGb28181=" + supportGb28181 +
                ", supportWifi=" + supportWifi +
                ", supportSnmp=" + supportSnmp +
                ", supportRtspEncrypt=" + supportRtspEncrypt +
                ", supportBvEncrypt=" + supportBvEncrypt +
                ", supportAudioIn=" + supportAudioIn +
                ", supportAudioOut=" + supportAudioOut +
                ", supportThirdStream=" + supportThirdStream +
                ", supportWaterMark=" + supportWaterMark +
                ", supportSmartPlug=" + supportSmartPlug +
                ", supportAudioAlarm=" + supportAudioAlarm +
                ", supportImageAdjustment=" + supportImageAdjustment +
                ", supportExposure=" + supportExposure +
                ", supportOpertureMode=" + supportOpertureMode +
                ", supportDayNightMode=" + supportDayNightMode +
                ", supportWhiteBalance=" + supportWhiteBalance +
                ", supportMirror=" + supportMirror +
                ", supportRotateAngle=" + supportRotateAngle +
                ", supportWdr=" + supportWdr +
                ", supportDnr=" + supportDnr +
                ", supportLdc=" + supportLdc +
                ", supportDefog=" + supportDefog +
                ", supportBacklight=" + supportBacklight +
                ", supportSLInhibition=" + supportSLInhibition +
                ", supportOsdVectorFont=" + supportOsdVectorFont +
                ", supportRecord=" + supportRecord +
                ", supportScreenshot=" + supportScreenshot +
                ", supportPictureManagement=" + supportPictureManagement +
                ", supportIpeye=" + supportIpeye +
                ", supportCloudStorage=" + supportCloudStorage +
                ", supportMotionDetection=" + supportMotionDetection +
                ", supportPrivacyMask=" + supportPrivacyMask +
                ", supportVideoTamper=" + supportVideoTamper +
                ", supportRoi=" + supportRoi +
                ", supportIoInput=" + supportIoInput +
                ", supportIoOutput=" + supportIoOutput +
                ", supportSmartEvent=" + supportSmartEvent +
                ", supportRegionalIntrusionDetection=" + supportRegionalIntrusionDetection +
                ", supportCrossBorderDetection=" + supportCrossBorderDetection +
                ", supportSceneChangeDetection=" + supportSceneChangeDetection +
                ", supportItemLegacyDetection=" + supportItemLegacyDetection +
                ", supportItemPickingDetection=" + supportItemPickingDetection +
                ", supportPeopleStayDetection=" + supportPeopleStayDetection +
                ", supportPeopleGatheringDetection=" + supportPeopleGatheringDetection +
                ", supportVehicleDetection=" + supportVehicleDetection +
                ", supportPtz=" + supportPtz +
                ", supportPtzDirection=" + supportPtzDirection +
                ", supportPtzStep=" + supportPtzStep +
                ", supportZoom=" + supportZoom +
                ", supportFocus=" + supportFocus +
                ", supportOperture=" + supportOperture +
                ", supportOnekeyFocus=" + supportOnekeyFocus +
                ", supportLenInit=" + supportLenInit +
                ", supportPreset=" + supportPreset +
                ", supportCruise=" + supportCruise +
                ", supportPosition3D=" + supportPosition3D +
                ", supportRs485=" + supportRs485 +
                ", supportFocusConfiguration=" + supportFocusConfiguration +
                ", supportRegionEntranceDetection=" + supportRegionEntranceDetection +
                ", supportRegionExitingDetection=" + supportRegionExitingDetection +
                ", supportAlarmEventStream=" + supportAlarmEventStream +
                ", supportFaceSnapDetection=" + supportFaceSnapDetection +
                ", supportRevoke=" + supportRevoke +
                ", supportRtmp=" + supportRtmp +
                ", supportAlarmServer=" + supportAlarmServer +
                ", supportSmartResourceAllocation=" + supportSmartResourceAllocation +
                ", supportSmartObjectSubscribed=" + supportSmartObjectSubscribed +
                ", supportSceneChange=" + supportSceneChange +
                ", supportAudioDetection=" + supportAudioDetection +
                ", supportLicensePlate=" + supportLicensePlate +
                ", supportIllegalParking=" + supportIllegalParking +
                ", supportItemMoved=" + supportItemMoved +
                ", supportLineCrossingCount=" + supportLineCrossingCount +
                ", supportLineCrossingCountAnalysis=" + supportLineCrossingCountAnalysis +
                ", supportCrowdDensity=" + supportCrowdDensity +
                '}';
    }
}
