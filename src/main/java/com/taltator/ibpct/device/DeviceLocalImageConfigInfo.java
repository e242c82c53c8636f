/*
 * Holds a device's image settings parsed from JSON, for either a standalone device or an NVR
 * channel, and exposes them through getters and setters. parse and nvrChannelParse build an
 * instance, rename some top-level section keys in the caller's JSONObject to match the section
 * names passed to the inherited parseJsonValue, and set isNvrChannel before filling it. That flag
 * then steers several getters and list setters between paired fields, such as ledMode/fillMode or
 * dnrLevel/dnrModel, while the matching scalar setters write both fields of a pair. The setters
 * for wide dynamic level and strong light inhibition keep the two settings from both being on.
 * toJsonRuleString returns a fixed JSON template whose keys also depend on the channel type.
 */
package com.taltator.ibpct.device;

import android.text.TextUtils;

import com.taltator.ibpct.tools.KLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each setting starts at -1, or at null for the Boolean fields, until something sets it. This lets
 * a reader tell an unset value from a real 0. The seven section flags start at false, and most
 * Min/Max bounds start at 0.
 */
public class DeviceLocalImageConfigInfo extends BaseDeviceLocalInfo {
    /**
     * Assigned only by the two factories: false in parse and true in nvrChannelParse. An instance
     * built with new keeps false. When it is true, the paired getters read the NVR-named fields
     * (fillMode, mode, dnrModel, defogMode, enableStrongLightInh and their lists), and
     * toJsonRuleString emits the NVR template.
     */
    private boolean isNvrChannel = false;
    /**
     * 图片调整 是否支持
     */
    private boolean imageAdjustment;
    /**
     * 曝光 是否支持
     */
    private boolean exposure;
    /**
     *日夜模式 是否支持
     */
    private boolean dayNightModeHead;
    /**
     * 白平衡 是否支持
     */
    private boolean whiteBalance;
    /**
     * 变频分量 是否支持
     */
    private boolean videoAdjustment;
    /**
     * 图片增强 是否支持
     */
    private boolean imageEnhance;

    /**
     * 逆光 是否支持
     */

    private boolean backlight;
    /**
     * 亮度 (图像调整)
     */
    private int brightness = -1;
    /**
     * 亮度最小值取值范围  (图像调整)
     */
    private int brightnessMin = -1;
    /**
     * 亮度最大值取值范围  (图像调整)
     */
    private int brightnessMax = -1;
    /**
     * 对比度 (图像调整)
     */
    private int contrast = -1;
    /**
     * 对比度最小值取值范围 (图像调整)
     */
    private int contrastMin;
    /**
     * 对比度最大值取值范围 (图像调整)
     */
    private int contrastMax;
    /**
     * 饱和度（图像调整)
     */
    private int saturation = -1;
    /**
     * 饱和度最小值取值范围 (图像调整)
     */
    private int saturationMin;
    /**
     * 饱和度最大值取值范围 (图像调整)
     */
    private int saturationMax;
    /**
     * 锐度 (图像调整)
     */
    private int sharpness = -1;
    /**
     * 锐度最小值取值范围 (图像调整)
     */
    private int sharpnessMin;
    /**
     * 锐度最大值取值范围 (图像调整)
     */
    private int sharpnessMax;

    /**
     * 自动光圈模式 (曝光)
     */
    private int opertureMode = -1;
    /**
     * 自动光圈模式 列表 0-非自动光圈(手动光圈)  1-视频驱动 (曝光）
     */
    private int[] opertureModeList;

    /**
     * 电子快门 0-自动,1~8000(快门越大,快门速度越慢，画面越亮，取值为0-8 功能才有效) (曝光）
     */
    private int electronicShutte = -1;
    /**
     * 电子快门列表 0-自动,1~8000 (取值为0-8 功能才有效)  (曝光）
     */
    private int[] electronicShutteList;


    /**
     * 日夜模式 mode: 色彩模式。0:自动判断，1：彩色，2：黑白  (日夜模式)
     */
    private int dayNightMode = -1;
    /**
     * Allowed values for dayNightMode. Like every array field here, it stays null until a setter
     * stores an array, and toString prints such a null as "null".
     */
    private int[] dayNightModeList;
    /**
     * 白天开始时间
     */
    private int dawnTime = -1;

    /**
     * 黑夜开始时间
     */
    private int darkTime = -1;
    /**
     * 相应灵敏度 (日夜模式)
     */
    private int sensitivity = -1;
    /**
     * Its getter and setter have no NVR branch, so both channel types share this list.
     */
    private int[] sensitivityList;

    /**
     * 滤片时间长度 (日夜模式)
     */
    private int filterTime = -1;
    private int[] filterTimeList;
    /**
     * 是否开启 防异常处理 (日夜模式)
     */
    private Boolean enablePreventOverExposure =null;
    /**
     * 辅灯模式 (日夜模式)
     */
    private int ledMode=-1;
    /**
     * Read by getLedModeList only when isNvrChannel is false.
     */
    private int[] ledModeList;
    /**
     * NVR通道的辅灯模式 (日夜模式)
     */
    private int fillMode=-1;
    /**
     * Read by getLedModeList only when isNvrChannel is true.
     */
    private int[] fillModeList;

    /**
     * 延迟时间  (日夜模式)
     */
    private int delayTime;

    /**
     * Allowed values for delayTime. Unlike most settings, delayTime itself starts at 0 rather than
     * -1.
     */
    private int[] delayTimeList;
    /**
     * 亮度模式
     */
    private int lightBrightnessMode=-1;
    private int[] lightBrightnessModeList;
    /**
     * 灯光亮度 0~100,取值为智能模式时，有效 (日夜模式)
     *
     */
    private int lightBrightness=-1;
    /**
     * 灯光亮度最小值取值范围 (日夜模式)
     */
    private int lightBrightnessMin;
    /**
     * 灯光亮度最大值取值范围 (日夜模式)
     */
    private int lightBrightnessMax;
    /**
     * 白平衡模式 (白平衡)
     */
    private int whiteBalanceMode=-1;
    /**
     * Used when isNvrChannel is false. setWhiteBalanceModeList and getWhiteBalanceModeList choose
     * between this field and modeList according to the flag.
     */
    private int[] whiteBalanceModeList;
    /**
     * NVR通道的白平衡模式 (白平衡)
     */
    private int mode=-1;
    /**
     * NVR counterpart of whiteBalanceModeList. Its name matches the modeList key in the NVR branch
     * of toJsonRuleString.
     */
    private int[] modeList;
/**
     * R增益调整 (白平衡)(白平衡模式为手动调节（mode值：4），且此取值在r_gainMin~r_gainMax时，功能才有效)
 */
    private int gainRCtrl=-1;
     /**
     * R增益最小值取值范围 (白平衡)
     */
    private int gainRCtrlMin;
    /**
     * R增益最大值取值范围 (白平衡)
     */
    private int gainRCtrlMax;
 /**
 * B增益调整 (白平衡)(白平衡模式为手动调节（mode值：4），且此取值在b_gainMin~b_gainMax时，功能才有效)
 */
    private int gainBCtrl=-1;
/**
 * B增益最小值取值范围 (白平衡)
 */
    private int gainBCtrlMin;
/**
 * B增益最大值取值范围 (白平衡)
 */
    private int gainBCtrlMax;

 /**
     * 镜像 (变频分量）
     */

    private int mirrorMode=-1;

    private int[] mirrorModeList;

/**
     * 旋转角度 (变频分量）
     */
    private int rotateAngle=-1;

    private int[] rotateAngleList;
/**
     * 频率 50hz 60hz  (变频分量）
     */
    private int flickerCtrlModel=-1;
    private int[] flickerCtrlModelList;


/**
     * 宽动态等级 (图像增强)
     */
    private int wideDynamicLevel=-1;
    /**
     * No NVR counterpart exists, so both channel types use this list.
     */
    private int[] wideDynamicLevelList;

    /**
     * Level used for standalone devices. getDnrLevel returns dnrModel instead when isNvrChannel is
     * true, and setDnrLevel writes both fields.
     */
    private int dnrLevel=-1;

    private int[] dnrLevelList;
    /**
     * NVR通道的降噪等级 (图像增强)
     */
    private int dnrModel=-1;
    /**
     * Filled by setDnrLevelList only on NVR channels.
     */
    private int[] dnrModelList;

    /**
     * 是否开启LDC剪枝功能 (图像增强)
     */
    private Boolean enableLdc = null;
    /**
     * LDC扭曲强度 (图像增强)
     */
    private int ldcStrength= -1;
 /**
     * LDC扭曲强度最小值取值范围 (图像增强)
     */
    private int ldcStrengthMin;

     /**
     * LDC扭曲强度最大值取值范围 (图像增强)
     */
    private int ldcStrengthMax;

    /**
     * 去雾等级 (图像增强)
     */
    private int defogLevel = -1;
    private int[] defogLevelList;
    /**
     * NVR通道的去雾等级 (图像增强)
     */
    private int defogMode = -1;
    /**
     * Filled by setDefogLevelList only on NVR channels. On other channels defogLevelList receives
     * the array.
     */
    private int[] defogModeList;

    /**
     * 逆光模式 0:关闭    1:普通 2:人行   (逆光)
     */
    private int backlightModel=-1;
    /**
     * Allowed values for backlightModel, shared by both channel types.
     */
    private int[] backlightModelList;
    /**
     * 是否开启强光抑制 (逆光)
     */
    private Boolean enableStrongLightInhibition=null;
    /**
     *  NVR通道使用的强光抑制开关 (逆光)
     */
    private Boolean enableStrongLightInh=null;
    /**
     * 强光抑制强度 (逆光)
     */

    private int strongLightInhibitionStrength=-1;
    /**
     * 黑暗区域增强强度 (逆光)
     */
    private int darkAreaBoostStrength=-1;
    /**
     * 强光抑制强度最小值取值范围(含)  (逆光)
     */
    private int strongLightInhibitionStrengthMin;
    /**
     * 强光抑制强度最大值取值范围(含) (逆光)
     */
    private int strongLightInhibitionStrengthMax;

    /**
     * 黑暗区域增强强度最小值取值范围(含)  (逆光)
     */
    private int darkAreaBoostStrengthMin;
    /**
     * 黑暗区域增强强度最大值取值范围(含)  (逆光)
     */
    private int darkAreaBoostStrengthMax;

    /**
     * ai-isp算法开关 (图像增强)
     */
    private Boolean enableAiIsp;

    /**
     * Returns null while nothing has set the value, because the field has no initializer. A caller
     * that unboxes the result to boolean gets a NullPointerException in that case.
     */
    public Boolean getEnableAiIsp() {
        return enableAiIsp;
    }

    public void setEnableAiIsp(Boolean enableAiIsp) {
        this.enableAiIsp = enableAiIsp;
    }

    /**
     * delayTime starts at 0, not -1, so a result of 0 does not by itself show that a value was
     * ever read or set.
     */
    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this object's
     * list.
     */
    public int[] getDelayTimeList() {
        return delayTimeList;
    }

    public void setDelayTimeList(int[] delayTimeList) {
        this.delayTimeList = delayTimeList;
    }

    public boolean isImageAdjustment() {
        return imageAdjustment;
    }

    public void setImageAdjustment(boolean imageAdjustment) {
        this.imageAdjustment = imageAdjustment;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    /**
     * Reports the day/night section flag (dayNightModeHead), not the int day/night mode, which
     * comes from getDayNightMode.
     */
    public boolean isDayNightMode() {
        return dayNightModeHead;
    }

    /**
     * Overloaded by argument type with setDayNightMode(int). For example, setDayNightMode(true)
     * sets the section flag, while setDayNightMode(1) sets the int mode to 1 and leaves the flag
     * unchanged.
     */
    public void setDayNightMode(boolean dayNightMode) {
        this.dayNightModeHead = dayNightMode;
    }

    public boolean isWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(boolean whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public boolean isVideoAdjustment() {
        return videoAdjustment;
    }

    public void setVideoAdjustment(boolean videoAdjustment) {
        this.videoAdjustment = videoAdjustment;
    }

    public boolean isImageEnhance() {
        return imageEnhance;
    }

    public void setImageEnhance(boolean imageEnhance) {
        this.imageEnhance = imageEnhance;
    }

    public boolean isBacklight() {
        return backlight;
    }

    public void setBacklight(boolean backlight) {
        this.backlight = backlight;
    }

    /**
     * Returns -1 until set. brightnessMin and brightnessMax also start at -1, unlike the contrast,
     * saturation and sharpness bounds, which start at 0.
     */
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightnessMin() {
        return brightnessMin;
    }

    public void setBrightnessMin(int brightnessMin) {
        this.brightnessMin = brightnessMin;
    }

    public int getBrightnessMax() {
        return brightnessMax;
    }

    public void setBrightnessMax(int brightnessMax) {
        this.brightnessMax = brightnessMax;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getContrastMin() {
        return contrastMin;
    }

    public void setContrastMin(int contrastMin) {
        this.contrastMin = contrastMin;
    }

    public int getContrastMax() {
        return contrastMax;
    }

    public void setContrastMax(int contrastMax) {
        this.contrastMax = contrastMax;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getSaturationMin() {
        return saturationMin;
    }

    public void setSaturationMin(int saturationMin) {
        this.saturationMin = saturationMin;
    }

    public int getSaturationMax() {
        return saturationMax;
    }

    public void setSaturationMax(int saturationMax) {
        this.saturationMax = saturationMax;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public int getSharpnessMin() {
        return sharpnessMin;
    }

    public void setSharpnessMin(int sharpnessMin) {
        this.sharpnessMin = sharpnessMin;
    }

    public int getSharpnessMax() {
        return sharpnessMax;
    }

    public void setSharpnessMax(int sharpnessMax) {
        this.sharpnessMax = sharpnessMax;
    }

    public int getOpertureMode() {
        return opertureMode;
    }

    public void setOpertureMode(int opertureMode) {
        this.opertureMode = opertureMode;
    }

    public int[] getOpertureModeList() {
        return opertureModeList;
    }

    public void setOpertureModeList(int[] opertureModeList) {
        this.opertureModeList = opertureModeList;
    }

    public int getElectronicShutte() {
        return electronicShutte;
    }

    public void setElectronicShutte(int electronicShutte) {
        this.electronicShutte = electronicShutte;
    }

    public int[] getElectronicShutteList() {
        return electronicShutteList;
    }

    public void setElectronicShutteList(int[] electronicShutteList) {
        this.electronicShutteList = electronicShutteList;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    /**
     * Writes the int mode field. The boolean overload of the same name writes dayNightModeHead
     * instead.
     */
    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public int[] getDayNightModeList() {
        return dayNightModeList;
    }

    public void setDayNightModeList(int[] dayNightModeList) {
        this.dayNightModeList = dayNightModeList;
    }

    public int getDawnTime() {
        return dawnTime;
    }

    public void setDawnTime(int dawnTime) {
        this.dawnTime = dawnTime;
    }

    public int getDarkTime() {
        return darkTime;
    }

    public void setDarkTime(int darkTime) {
        this.darkTime = darkTime;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int[] getSensitivityList() {
        return sensitivityList;
    }

    public void setSensitivityList(int[] sensitivityList) {
        this.sensitivityList = sensitivityList;
    }

    public int getFilterTime() {
        return filterTime;
    }

    public void setFilterTime(int filterTime) {
        this.filterTime = filterTime;
    }

    public int[] getFilterTimeList() {
        return filterTimeList;
    }

    public void setFilterTimeList(int[] filterTimeList) {
        this.filterTimeList = filterTimeList;
    }

    /**
     * The boxed result has three states: null when never set, true, or false.
     */
    public Boolean isEnablePreventOverExposure() {
        return enablePreventOverExposure;
    }

    /**
     * Takes a primitive, so once this has been called the field cannot be returned to null through
     * this class.
     */
    public void setEnablePreventOverExposure(boolean enablePreventOverExposure) {
        this.enablePreventOverExposure = enablePreventOverExposure;
    }

    /**
     * Null until setEnableLdc runs. Unboxing the result directly throws when the value is unset.
     */
    public Boolean isEnableLdc() {
        return enableLdc;
    }

    public void setEnableLdc(boolean enableLdc) {
        this.enableLdc = enableLdc;
    }

    /**
     * Reads enableStrongLightInh on an NVR channel and enableStrongLightInhibition otherwise.
     * Either can be null when nothing has set it.
     */
    public Boolean isEnableStrongLightInhibition() {
        if(isNvrChannel){
            return enableStrongLightInh;
        }
        return enableStrongLightInhibition;
    }

    /**
     * Writes both fields of the pair, so the getter sees the value on either channel type. Turning
     * it on forces wideDynamicLevel to 0 by a direct field write, not through setWideDynamicLevel,
     * so the two setters never call each other. Example: after setWideDynamicLevel(3), calling
     * this with true makes both flags true and the level 0. Calling it with false instead leaves
     * the level at 3.
     */
    public void setEnableStrongLightInhibition(boolean enableStrongLightInhibition) {
        this.enableStrongLightInhibition = enableStrongLightInhibition;
        this.enableStrongLightInh = enableStrongLightInhibition;
        if(enableStrongLightInh){
            wideDynamicLevel=0;
        }
    }

    /**
     * Returns fillMode on an NVR channel and ledMode otherwise.
     */
    public int getLedMode() {
        if(isNvrChannel){
            return fillMode;
        }
        return ledMode;
    }

    /**
     * Writes ledMode and fillMode together, so getLedMode returns the new value whatever
     * isNvrChannel is.
     */
    public void setLedMode(int ledMode) {
        this.ledMode = ledMode;
        this.fillMode=ledMode;
    }

    /**
     * Picks fillModeList on an NVR channel and ledModeList otherwise.
     */
    public int[] getLedModeList() {
        if(isNvrChannel){
            return fillModeList;
        }
        return ledModeList;
    }

    /**
     * Stores only into ledModeList, whatever the value of isNvrChannel.
     */
    public void setLedModeList(int[] ledModeList) {
        this.ledModeList = ledModeList;
    }

    public int getLightBrightnessMode() {
        return lightBrightnessMode;
    }

    public void setLightBrightnessMode(int lightBrightnessMode) {
        this.lightBrightnessMode = lightBrightnessMode;
    }

    public int[] getLightBrightnessModeList() {
        return lightBrightnessModeList;
    }

    public void setLightBrightnessModeList(int[] lightBrightnessModeList) {
        this.lightBrightnessModeList = lightBrightnessModeList;
    }

    public int getLightBrightness() {
        return lightBrightness;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public int getLightBrightnessMin() {
        return lightBrightnessMin;
    }

    public void setLightBrightnessMin(int lightBrightnessMin) {
        this.lightBrightnessMin = lightBrightnessMin;
    }

    public int getLightBrightnessMax() {
        return lightBrightnessMax;
    }

    public void setLightBrightnessMax(int lightBrightnessMax) {
        this.lightBrightnessMax = lightBrightnessMax;
    }

    /**
     * Returns mode on an NVR channel and whiteBalanceMode otherwise.
     */
    public int getWhiteBalanceMode() {
        if(isNvrChannel){
            return mode;
        }
        return whiteBalanceMode;
    }

    /**
     * Keeps whiteBalanceMode and mode equal, so the value survives whichever field
     * getWhiteBalanceMode reads.
     */
    public void setWhiteBalanceMode(int whiteBalanceMode) {
        this.whiteBalanceMode = whiteBalanceMode;
        this.mode=whiteBalanceMode;
    }

    public int[] getWhiteBalanceModeList() {
        if(isNvrChannel){
            return modeList;
        }
        return whiteBalanceModeList;
    }

    /**
     * Unlike the scalar setter, this stores into just one field, chosen by isNvrChannel. That
     * field is the one getWhiteBalanceModeList reads for this instance.
     */
    public void setWhiteBalanceModeList(int[] whiteBalanceModeList) {
        if(isNvrChannel){
            this.modeList = whiteBalanceModeList;
        }else{
            this.whiteBalanceModeList = whiteBalanceModeList;
        }

    }

    public int getGainRCtrl() {
        return gainRCtrl;
    }

    public void setGainRCtrl(int gainRCtrl) {
        this.gainRCtrl = gainRCtrl;
    }

    public int getGainRCtrlMin() {
        return gainRCtrlMin;
    }

    public void setGainRCtrlMin(int gainRCtrlMin) {
        this.gainRCtrlMin = gainRCtrlMin;
    }

    public int getGainRCtrlMax() {
        return gainRCtrlMax;
    }

    public void setGainRCtrlMax(int gainRCtrlMax) {
        this.gainRCtrlMax = gainRCtrlMax;
    }

    public int getGainBCtrl() {
        return gainBCtrl;
    }

    public void setGainBCtrl(int gainBCtrl) {
        this.gainBCtrl = gainBCtrl;
    }

    public int getGainBCtrlMin() {
        return gainBCtrlMin;
    }

    public void setGainBCtrlMin(int gainBCtrlMin) {
        this.gainBCtrlMin = gainBCtrlMin;
    }

    public int getGainBCtrlMax() {
        return gainBCtrlMax;
    }

    public void setGainBCtrlMax(int gainBCtrlMax) {
        this.gainBCtrlMax = gainBCtrlMax;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public int[] getMirrorModeList() {
        return mirrorModeList;
    }

    public void setMirrorModeList(int[] mirrorModeList) {
        this.mirrorModeList = mirrorModeList;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int[] getRotateAngleList() {
        return rotateAngleList;
    }

    public void setRotateAngleList(int[] rotateAngleList) {
        this.rotateAngleList = rotateAngleList;
    }

    public int getFlickerCtrlModel() {
        return flickerCtrlModel;
    }

    public void setFlickerCtrlModel(int flickerCtrlModel) {
        this.flickerCtrlModel = flickerCtrlModel;
    }

    public int[] getFlickerCtrlModelList() {
        return flickerCtrlModelList;
    }

    public void setFlickerCtrlModelList(int[] flickerCtrlModelList) {
        this.flickerCtrlModelList = flickerCtrlModelList;
    }

    public int getWideDynamicLevel() {
        return wideDynamicLevel;
    }

    /**
     * Any level above 0 switches both strong light inhibition flags to false, and 0 or a negative
     * level leaves them as they were. Example: after setWideDynamicLevel(2),
     * isEnableStrongLightInhibition returns false on either channel type. setWideDynamicLevel(0)
     * keeps whatever value the flags had, including null.
     */
    public void setWideDynamicLevel(int wideDynamicLevel) {
        this.wideDynamicLevel = wideDynamicLevel;
        if(wideDynamicLevel>0){
            enableStrongLightInh=false;
            enableStrongLightInhibition=false;
        }
    }

    public int[] getWideDynamicLevelList() {
        return wideDynamicLevelList;
    }

    public void setWideDynamicLevelList(int[] wideDynamicLevelList) {
        this.wideDynamicLevelList = wideDynamicLevelList;
    }

    /**
     * Returns dnrModel on an NVR channel and dnrLevel otherwise.
     */
    public int getDnrLevel() {
        if(isNvrChannel){
            return dnrModel;
        }
        return dnrLevel;
    }

    /**
     * Writes both level fields, so getDnrLevel finds the value on either channel type.
     */
    public void setDnrLevel(int dnrLevel) {
        this.dnrLevel = dnrLevel;
        this.dnrModel = dnrLevel;
    }

    public int[] getDnrLevelList() {
        if(isNvrChannel){
            return dnrModelList;
        }
        return dnrLevelList;
    }

    /**
     * Sends the array to dnrModelList or dnrLevelList according to isNvrChannel, matching the
     * field that getDnrLevelList reads.
     */
    public void setDnrLevelList(int[] dnrLevelList) {
        if(isNvrChannel){
            this.dnrModelList = dnrLevelList;
        }else{
            this.dnrLevelList = dnrLevelList;
        }
    }

    public int getLdcStrength() {
        return ldcStrength;
    }

    public void setLdcStrength(int ldcStrength) {
        this.ldcStrength = ldcStrength;
    }

    public int getLdcStrengthMin() {
        return ldcStrengthMin;
    }

    public void setLdcStrengthMin(int ldcStrengthMin) {
        this.ldcStrengthMin = ldcStrengthMin;
    }

    public int getLdcStrengthMax() {
        return ldcStrengthMax;
    }

    public void setLdcStrengthMax(int ldcStrengthMax) {
        this.ldcStrengthMax = ldcStrengthMax;
    }

    /**
     * Returns defogMode on an NVR channel and defogLevel otherwise. setDefogLevel keeps both
     * equal.
     */
    public int getDefogLevel() {
        if(isNvrChannel){
            return defogMode;
        }
        return defogLevel;
    }

    /**
     * Also sets defogMode. This is what makes the NVR template in toJsonRuleString include its
     * defogMode entry once the level is above 0.
     */
    public void setDefogLevel(int defogLevel) {
        this.defogLevel = defogLevel;
        this.defogMode = defogLevel;
    }

    public int[] getDefogLevelList() {
        if(isNvrChannel){
            return defogModeList;
        }
        return defogLevelList;
    }

    /**
     * Routes by isNvrChannel in the same way as setDnrLevelList.
     */
    public void setDefogLevelList(int[] defogLevelList) {
        if(isNvrChannel){
            this.defogModeList = defogLevelList;
        }else{
            this.defogLevelList = defogLevelList;
        }
    }

    public int getBacklightModel() {
        return backlightModel;
    }

    public void setBacklightModel(int backlightModel) {
        this.backlightModel = backlightModel;
    }

    public int[] getBacklightModelList() {
        return backlightModelList;
    }

    public void setBacklightModelList(int[] backlightModelList) {
        this.backlightModelList = backlightModelList;
    }

    /**
     * Reads the same field as isDayNightMode, so both names refer to dayNightModeHead.
     */
    public boolean isDayNightModeHead() {
        return dayNightModeHead;
    }

    public void setDayNightModeHead(boolean dayNightModeHead) {
        this.dayNightModeHead = dayNightModeHead;
    }

    public int getStrongLightInhibitionStrength() {
        return strongLightInhibitionStrength;
    }

    public void setStrongLightInhibitionStrength(int strongLightInhibitionStrength) {
        this.strongLightInhibitionStrength = strongLightInhibitionStrength;
    }

    public int getDarkAreaBoostStrength() {
        return darkAreaBoostStrength;
    }

    public void setDarkAreaBoostStrength(int darkAreaBoostStrength) {
        this.darkAreaBoostStrength = darkAreaBoostStrength;
    }

    public int getStrongLightInhibitionStrengthMin() {
        return strongLightInhibitionStrengthMin;
    }

    public void setStrongLightInhibitionStrengthMin(int strongLightInhibitionStrengthMin) {
        this.strongLightInhibitionStrengthMin = strongLightInhibitionStrengthMin;
    }

    public int getStrongLightInhibitionStrengthMax() {
        return strongLightInhibitionStrengthMax;
    }

    public void setStrongLightInhibitionStrengthMax(int strongLightInhibitionStrengthMax) {
        this.strongLightInhibitionStrengthMax = strongLightInhibitionStrengthMax;
    }

    public int getDarkAreaBoostStrengthMin() {
        return darkAreaBoostStrengthMin;
    }

    public void setDarkAreaBoostStrengthMin(int darkAreaBoostStrengthMin) {
        this.darkAreaBoostStrengthMin = darkAreaBoostStrengthMin;
    }

    public int getDarkAreaBoostStrengthMax() {
        return darkAreaBoostStrengthMax;
    }

    public void setDarkAreaBoostStrengthMax(int darkAreaBoostStrengthMax) {
        this.darkAreaBoostStrengthMax = darkAreaBoostStrengthMax;
    }
    /**
     * Returns null for a null or empty string. It also returns null for text that JSONObject
     * cannot parse, because the JSONException is caught and dropped. Otherwise it delegates to
     * parse(JSONObject), which treats the data as a standalone device.
     */
    public static DeviceLocalImageConfigInfo parse(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            return parse(jsonObject);
        } catch (JSONException e) {

        }
        return null;
    }
    /**
     * Builds a standalone-device instance from obj and changes obj in place: a top-level
     * dayNightMode key is replaced by dayNightModeHead. Callers that reuse the object afterwards
     * see the renamed key.
     */
    public static DeviceLocalImageConfigInfo parse(JSONObject obj){
        if(null==obj) {
            return null;
        }
        // A fresh instance, so every field holds its declared default before filling.
        DeviceLocalImageConfigInfo contractVer =new DeviceLocalImageConfigInfo();
        // The standalone value makes the paired getters and list setters use the non-NVR fields,
        // both while filling and afterwards.
        contractVer.isNvrChannel = false;
        // The top-level dayNightMode section would otherwise share its name with the int
        // dayNightMode setting. Moving it to dayNightModeHead matches the boolean section field
        // and the name in the list passed to parseJsonValue.
        if(obj.has("dayNightMode")) {
            // optJSONObject yields null when the value is not an object. JSONObject.put with a
            // null value removes the mapping, so a non-object dayNightMode is dropped rather than
            // renamed.
            JSONObject dayObject = obj.optJSONObject("dayNightMode");
            obj.remove("dayNightMode");
            try {
                obj.put("dayNightModeHead",dayObject);
            } catch (JSONException e) {

            }
        }
        // These seven names are the boolean section flag fields of this class. They are also the
        // section keys of the template in toJsonRuleString, with dayNightMode already renamed
        // above.
        parseJsonValue(contractVer, obj,new String[]{"imageAdjustment","exposure", "dayNightModeHead","whiteBalance"
        ,"videoAdjustment","imageEnhance","backlight"});
        // Logs the result through toString.
        KLog.d("debug DeviceLocalImageConfigInfo value = %s",contractVer);
        return contractVer;
    }

    /**
     * Follows the same flow as parse(JSONObject) for an NVR channel, whose JSON names the image
     * adjustment section base instead of imageAdjustment. Both renames change obj in place.
     */
    public static DeviceLocalImageConfigInfo nvrChannelParse(JSONObject obj){
        if(null==obj) {
            return null;
        }
        DeviceLocalImageConfigInfo contractVer =new DeviceLocalImageConfigInfo();
        // Set before parseJsonValue, so any list setter called while filling sends arrays into the
        // NVR-named fields.
        contractVer.isNvrChannel = true;
        if(obj.has("dayNightMode")) {
            JSONObject dayObject = obj.optJSONObject("dayNightMode");
            obj.remove("dayNightMode");
            try {
                obj.put("dayNightModeHead",dayObject);
            } catch (JSONException e) {

            }
        }
        // Renames base to imageAdjustment, so this section is listed under the same name as for a
        // standalone device. As with dayNightMode, a non-object base is dropped.
        if(obj.has("base")) {
            JSONObject dayObject = obj.optJSONObject("base");
            obj.remove("base");
            try {
                obj.put("imageAdjustment",dayObject);
            } catch (JSONException e) {

            }
        }
        // Uses the same section list as parse; only the key renames and isNvrChannel differ.
        parseJsonValue(contractVer, obj,new String[]{"imageAdjustment","exposure", "dayNightModeHead","whiteBalance"
                ,"videoAdjustment","imageEnhance","backlight"});
        // toString prints the standalone field names, not NVR-named ones such as dnrModel or
        // fillMode.
        KLog.d("debug NvrChannelLocalImageConfigInfo value = %s",contractVer);
        return contractVer;
    }
    /**
     * Returns a fixed template whose numbers do not come from this instance's settings. Only
     * isNvrChannel and, on NVR channels, defogMode change the text.
     */
    @Override
    public String toJsonRuleString() {
        // Standalone template. Image adjustment sits under imageAdjustment and day/night under
        // dayNightMode, the key that parse renames to dayNightModeHead.
        if(!isNvrChannel){
            return  "{\"imageAdjustment\": {"
                    + "\"brightness\": 128,"
                    + "\"contrast\": 128,"
                    + "\"saturation\": 128,"
                    + "\"sharpness\": 128"
                    + "},"
                    + "\"exposure\": {"
                    + "\"opertureMode\": 0,"
                    + "\"electronicShutte\": 0"
                    + "},"
                    + "\"dayNightMode\": {"
                    + "\"dayNightMode\": 0,"
                    + "\"dawnTime\": 360,"
                    + "\"darkTime\": 720,"
                    + "\"sensitivity\": 3,"
                    + "\"filterTime\": 3,"
                    + "\"enablePreventOverExposure\": true,"
                    + "\"ledMode\": 0,"
                    + "\"delayTime\": 0,"
                    + "\"lightBrightnessMode\": 100,"
                    + "\"lightBrightness\": 100"
                    + "},"
                    + "\"whiteBalance\": {"
                    + "\"whiteBalanceMode\": 0,"
                    + "\"whiteBalanceModeList\": [0,1,2],"
                    + "\"gainRCtrl\": 128,"
                    + "\"gainBCtrl\": 128"
                    + "},"
                    + "\"videoAdjustment\": {"
                    + "\"mirrorMode\": 0,"
                    + "\"rotateAngle\": 0,"
                    + "\"flickerCtrlModel\": 0"
                    + "},"
                    + "\"imageEnhance\": {"
                    + "\"wideDynamicLevel\": 0,"
                    + "\"dnrLevel\": 0,"
                    + "\"enableLdc\": true,"
                    + "\"enableAiIsp\": true,"
                    + "\"ldcStrength\": 50,"
                    + "\"ldcStrengthMin\": 0,"
                    + "\"ldcStrengthMax\": 100,"
                    + "\"defogLevel\": 0"
                    + "},"
                    + "\"backlight\": {"
                    + "\"backlightModel\": 0,"
                    + "\"enableStrongLightInhibition\": true,"
                    + "\"strongLightInhibitionStrength\": 0,"
                    + "\"darkAreaBoostStrength\": 0,"
                    + "\"strongLightInhibitionStrengthMin\": 0,"
                    + "\"strongLightInhibitionStrengthMax\": 255,"
                    + "\"darkAreaBoostStrengthMin\": 0,"
                    + "\"darkAreaBoostStrengthMax\": 255"
                    + "}"
                    + "}";

        }else{
            // NVR template. In this branch isNvrChannel is true, so each ternary picks its NVR
            // key: mode, modeList, dnrModel and enableStrongLightInh. defogMode is included only
            // while the field is above 0, and always with the value 0. A fresh instance holds -1
            // and omits it, while after setDefogLevel(2) the entry "defogMode": 0 appears. This
            // template also adds fillMode, has no enableAiIsp entry, and names the first section
            // base, the key that nvrChannelParse renames.
            return  "{\"base\": {"
                    + "\"brightness\": 128,"
                    + "\"contrast\": 128,"
                    + "\"saturation\": 128,"
                    + "\"sharpness\": 128"
                    + "},"
                    + "\"exposure\": {"
                    + "\"opertureMode\": 0,"
                    + "\"electronicShutte\": 0"
                    + "},"
                    + "\"dayNightMode\": {"
                    + "\"dayNightMode\": 0,"
                    + "\"dawnTime\": 360,"
                    + "\"darkTime\": 720,"
                    + "\"sensitivity\": 3,"
                    + "\"fillMode\": 3,"
                    + "\"filterTime\": 3,"
                    + "\"enablePreventOverExposure\": true,"
                    + "\"ledMode\": 0,"
                    + "\"delayTime\": 0,"
                    + "\"lightBrightnessMode\": 100,"
                    + "\"lightBrightness\": 100"
                    + "},"
                    + "\"whiteBalance\": {"
                    + (isNvrChannel?"\"mode\": 0,":"\"whiteBalanceMode\": 0,")
                    + (isNvrChannel?"\"modeList\": [0,1,2],":"\"whiteBalanceModeList\": [0,1,2],")
                    + "\"gainRCtrl\": 128,"
                    + "\"gainBCtrl\": 128"
                    + "},"
                    + "\"videoAdjustment\": {"
                    + "\"mirrorMode\": 0,"
                    + "\"rotateAngle\": 0,"
                    + "\"flickerCtrlModel\": 0"
                    + "},"
                    + "\"imageEnhance\": {"
                    + "\"wideDynamicLevel\": 0,"
                    + (isNvrChannel?"\"dnrModel\": 0,":"\"dnrLevel\": 0,")
                    + "\"enableLdc\": true,"
                    + "\"ldcStrength\": 50,"
                    + "\"ldcStrengthMin\": 0,"
                    + (isNvrChannel?(defogMode>0?"\"defogMode\": 0,":""):"\"defogLevel\": 0,")
                    + "\"ldcStrengthMax\": 100"
                    + "},"
                    + "\"backlight\": {"
                    + "\"backlightModel\": 0,"
                    + (isNvrChannel?"\"enableStrongLightInh\": true,":"\"enableStrongLightInhibition\": true,")
                    + "\"strongLightInhibitionStrength\": 0,"
                    + "\"darkAreaBoostStrength\": 0,"
                    + "\"strongLightInhibitionStrengthMin\": 0,"
                    + "\"strongLightInhibitionStrengthMax\": 255,"
                    + "\"darkAreaBoostStrengthMin\": 0,"
                    + "\"darkAreaBoostStrengthMax\": 255"
                    + "}"
                    + "}";
        }
    }

    @Override
    public String toString() {
        // Leaves out isNvrChannel, delayTime and its list, enableAiIsp, the strength and bound
        // fields of the backlight section, and every NVR-named field. The dayNightMode label
        // appears twice: first for the section flag and then for the int mode.
        return "DeviceLocalImageConfigInfo{" +
                "imageAdjustment=" + imageAdjustment +
                ", exposure=" + exposure +
                ", dayNightMode=" + dayNightModeHead +
                ", whiteBalance=" + whiteBalance +
                ", videoAdjustment=" + videoAdjustment +
                ", imageEnhance=" + imageEnhance +
                ", backlight=" + backlight +
                ", brightness=" + brightness +
                ", brightnessMin=" + brightnessMin +
                ", brightnessMax=" + brightnessMax +
                ", contrast=" + contrast +
                ", contrastMin=" + contrastMin +
                ", contrastMax=" + contrastMax +
                ", saturation=" + saturation +
                ", saturationMin=" + saturationMin +
                ", saturationMax=" + saturationMax +
                ", sharpness=" + sharpness +
                ", sharpnessMin=" + sharpnessMin +
                ", sharpnessMax=" + sharpnessMax +
                ", opertureMode=" + opertureMode +
                ", opertureModeList=" + Arrays.toString(opertureModeList) +
                ", electronicShutte=" + electronicShutte +
                ", electronicShutteList=" + Arrays.toString(electronicShutteList) +
                ", dayNightMode=" + dayNightMode +
                ", dayNightModeList=" + Arrays.toString(dayNightModeList) +
                ", dawnTime=" + dawnTime +
                ", darkTime=" + darkTime +
                ", sensitivity=" + sensitivity +
                ", sensitivityList=" + Arrays.toString(sensitivityList) +
                ", filterTime=" + filterTime +
                ", filterTimeList=" + Arrays.toString(filterTimeList) +
                ", enablePreventOverExposure=" + enablePreventOverExposure +
                ", ledMode=" + ledMode +
                ", ledModeList=" + Arrays.toString(ledModeList) +
                ", lightBrightnessMode=" + lightBrightnessMode +
                ", lightBrightnessModeList=" + Arrays.toString(lightBrightnessModeList) +
                ", lightBrightness=" + lightBrightness +
                ", lightBrightnessMin=" + lightBrightnessMin +
                ", lightBrightnessMax=" + lightBrightnessMax +
                ", whiteBalanceMode=" + whiteBalanceMode +
                ", whiteBalanceModeList=" + Arrays.toString(whiteBalanceModeList) +
                ", gainRCtrl=" + gainRCtrl +
                ", gainRCtrlMin=" + gainRCtrlMin +
                ", gainRCtrlMax=" + gainRCtrlMax +
                ", gainBCtrl=" + gainBCtrl +
                ", gainBCtrlMin=" + gainBCtrlMin +
                ", gainBCtrlMax=" + gainBCtrlMax +
                ", mirrorMode=" + mirrorMode +
                ", mirrorModeList=" + Arrays.toString(mirrorModeList) +
                ", rotateAngle=" + rotateAngle +
                ", rotateAngleList=" + Arrays.toString(rotateAngleList) +
                ", flickerCtrlModel=" + flickerCtrlModel +
                ", flickerCtrlModelList=" + Arrays.toString(flickerCtrlModelList) +
                ", wideDynamicLevel=" + wideDynamicLevel +
                ", wideDynamicLevelList=" + Arrays.toString(wideDynamicLevelList) +
                ", dnrLevel=" + dnrLevel +
                ", dnrLevelList=" + Arrays.toString(dnrLevelList) +
                ", enableLdc=" + enableLdc +
                ", ldcStrength=" + ldcStrength +
                ", ldcStrengthMin=" + ldcStrengthMin +
                ", ldcStrengthMax=" + ldcStrengthMax +
                ", defogLevel=" + defogLevel +
                ", defogLevelList=" + Arrays.toString(defogLevelList) +
                ", backlightModel=" + backlightModel +
                ", backlightModelList=" + Arrays.toString(backlightModelList) +
                ", enableStrongLightInhibition=" + enableStrongLightInhibition +
                '}';
    }
}
