/*
 * Drives one live video stream over a private JSON command protocol: each operation builds a JSON
 * command with the device's platform id, credentials or channel index, adds the local IP and port
 * when the device is local, and passes it to LSPrivateProtocolIml.hsPlayerSendCmd. Device replies
 * arrive as messages in onChildHandleMsg, which matches them by device id and channel and moves
 * two-way talk, NVR intercom and stream-quality state forward. Starting talk is a handshake:
 * openTalk asks the native handler for a sample rate, falls back to a parameter query when none is
 * known, sends the start command, and begins microphone upload only after the device confirms.
 * Most commands are posted through HsPlayerControl, and status bits 0x10, 0x20 and 0x80 are set
 * and cleared here as intercom sound, talk and intercom start and stop. PTZ requests are mapped to
 * numeric control codes, and VR modes are applied to static renderer fields.
 */
package com.fenlenia.lsplat.btv.player.ls;

import android.os.Message;
import android.text.TextUtils;

import com.fh.lib.FHSDK;
import com.fh.lib.GLFrameRenderer;
import com.fh.lib.GLFrameSurface;
import com.fenlenia.lsplat.HsPlayerControl;
import com.fenlenia.lsplat.core.sapi.log.HSLog;
import com.mellaza.player.protocol.LSPrivateProtocolIml;
import com.mellaza.player.wrapper.NativeHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSLivePlayer extends BvPlayerIml {

    /**
     * Audio format sent in the start-talk commands: encode type 1, 8000 Hz, one channel, 16-bit
     * samples. SampleRate is also the default talk rate and the lowest rate accepted from the
     * native handler.
     */
    private static final int EAudioEcodeType = 1;
    private static final int SampleRate = 8000;
    private static final int ChannelNum = 1;
    private static final int BitWidth = 16;

    /**
     * Channel id sent with every NVR intercom command, and the channel passed to the audio upload
     * while isNvrCall is true, in place of the player's own channel.
     */
    private static final int CHANNEL_ID = 0xFF;

    private AudioRecorderMic audioRecorderMic;
    private Thread audioThread;

    /**
     * Last stream availability flags from a live_playing_percent reply, stored by setStreamNum and
     * reported to the info listener.
     */
    private int fluency = 0;
    private int bd = 0;
    private int hd = 0;
    private int highPpdCh = 0;
    private int vrMode = 0;

    /**
     * Set when getDeviceAttr sends a parameter query and cleared when the get_param reply is
     * handled; checkNeedSettingInfo reads it together with waitCallTalk.
     */
    private boolean needSettingInfo = false;
    /**
     * True from openTalk until sendTalkCmd or stopTalk runs, so that a pending parameter query is
     * known to belong to a talk request.
     */
    private boolean waitCallTalk = false;
    /**
     * Gates the nvr_voice_talk_status reply: it is handled only while this is true and it is
     * cleared on the first such reply, so a later reply is ignored.
     */
    private boolean waitNvrCallTalk = false;
    /**
     * Rate used to start the microphone when the device confirms talk. openTalk resets it to 8000
     * and a native rate or get_param reply can replace it, for example with 16000.
     */
    private int ipcTalkSampleRate = SampleRate;
    private boolean isShouldRePlay = false;

    /**
     * True between sending cmd_play_live_audio for the intercom and posting its stop, so
     * switchSoundOffNvrCall sends the stop at most once per start.
     */
    private boolean isNvrCallSoundStatus = false;
    /**
     * Speaker state saved by sendTalkCmd so stopTalk can restore it: 1 means sound was on before
     * talk, 2 means it was off, and 0 means no talk was started, so nothing is restored.
     */
    private int mkVolumeStatus = 0;

    /**
     * Chooses the channel for uploaded microphone audio: 0xFF for an NVR intercom, the player's
     * channel for IPC talk. Each confirmed start sets it.
     */
    private boolean isNvrCall = false;

    /**
     * Values sent as ptz_cmd in cmd_ptz_control. Directions come in START/STOP pairs, so a
     * movement begun with a START code lasts until its matching STOP is sent.
     */
    int PTZCONTROLTYPE_INVALID = 0;
    int PTZCONTROLTYPE_UP_START = 1;
    int PTZCONTROLTYPE_UP_STOP = 2;
    int PTZCONTROLTYPE_DOWN_START = 3;
    int PTZCONTROLTYPE_DOWN_STOP = 4;
    int PTZCONTROLTYPE_LEFT_START = 5;
    int PTZCONTROLTYPE_LEFT_STOP = 6;
    int PTZCONTROLTYPE_RIGHT_START = 7;
    int PTZCONTROLTYPE_RIGHT_STOP = 8;
    int PTZCONTROLTYPE_UPLEFT_START = 9;
    int PTZCONTROLTYPE_UPLEFT_STOP = 10;
    int PTZCONTROLTYPE_UPRIGHT_START = 11;
    int PTZCONTROLTYPE_UPRIGHT_STOP = 12;
    int PTZCONTROLTYPE_DOWNLEFT_START = 13;
    int PTZCONTROLTYPE_DOWNLEFT_STOP = 14;
    int PTZCONTROLTYPE_DOWNRIGHT_START = 15;
    int PTZCONTROLTYPE_DOWNRIGHT_STOP = 16;

    /*
     *焦距拉近
     */
    int PTZCONTROLTYPE_ZOOMWIDE_START = 17;
    int PTZCONTROLTYPE_ZOOMWIDE_STOP = 18;
    /*
     *焦距拉远
     */
    int PTZCONTROLTYPE_ZOOMTELE_START = 19;
    int PTZCONTROLTYPE_ZOOMTELE_STOP = 20;

    /*
     *光圈关小、聚焦近
     */
    int PTZCONTROLTYPE_FOCUSNEAR_START = 21;
    int PTZCONTROLTYPE_FOCUSNEAR_STOP = 22;
    /*
     *光圈开大、聚焦远
     */
    int PTZCONTROLTYPE_FOCUSFAR_START = 23;
    int PTZCONTROLTYPE_FOCUSFAR_STOP = 24;
    int PTZCONTROLTYPE_ENTER_MENU = 25;


    @Override
    public void sendPlayCmd() {

        try {
            JSONObject jsonObject = new JSONObject();
            String platformId = getDevice().hsPlayerDevicePlatformId();
            jsonObject.put("cmd", "cmd_play_live_video");
            jsonObject.put("device_id", platformId);
            jsonObject.put("dev_username", getDevice().hsPlayerDeviceAccount());
            jsonObject.put("dev_passwd", getDevice().hsPlayerDevicePassword());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(getDevice().hsPlayerDeviceChannel() - 1);
            jsonObject.put("channels", jsonArray);

            JSONArray array = new JSONArray();
            array.put(getCurrentStream());
            jsonObject.put("stream_type", array);

            // Bit 0x10 of the device type selects smart play; for example type 0x13 sends
            // smart_play 1 and type 3 sends 0.
            int need_smart_play = getDevice().hsPlayerDeviceType() & 0x10;
            if (need_smart_play > 0) {
                jsonObject.put("smart_play", 1);
            } else {
                jsonObject.put("smart_play", 0);
            }
            HSLog.d("Player debug sendPlayCmd "+" start");
            // isLocal tells the protocol layer to use the dev_local_ip and dev_local_port added
            // just below instead of going by platform id alone.
            int isLocal = 0;
            if (isLocalDevice()) {
                isLocal = 1;
                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
            }

            LSPrivateProtocolIml.hsPlayerSendCmd(platformId, jsonObject.toString(), isLocal);
        } catch (Exception e) {
            HSLog.e("LSLivePlayer sendPlayCmd exception e = " + e);
        }
        HSLog.d("Player debug sendPlayCmd "+" end");

    }

    @Override
    public void rePlay() {

    }

    @Override
    public void sendCloseCmdIml() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "cmd_stop_live_video");
            jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(getDevice().hsPlayerDeviceChannel() - 1);
            jsonObject.put("channels", jsonArray);
            HSLog.d("Player debug sendCloseCmdIml " +" start "+getDevice().hsPlayerDevicePlatformId() +" , ch = "+jsonArray);

            int isLocal = 0;
            if (isLocalDevice()) {
                isLocal = 1;
                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
            }
            LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
        } catch (Exception e) {
            HSLog.e("LSLivePlayer sendCloseCmdIml exception e = " + e);
        }
    }

    @Override
    public void setRate(int rate) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seek(long position) {

    }

    private void waitTime() {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void closeHook() {
        super.closeHook();
        if (getStatus() != 8) {
            if (isTalking()) {
                stopTalk();
            }
            switchSoundOffNvrCall();
            if (isNVRTalking()) {
                stopNVRCall();
            }
            if(getDevice().hsPlayerDeviceType() == 9){
                vrClear();
            }
        }
    }

    // 循环录音
    private volatile boolean audioRecording = false;

    private AudioRecorderMic.RecodingListener recodingListener = new AudioRecorderMic.RecodingListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void recoding(byte[] data, int size) {
            LSPrivateProtocolIml.hsPlayerTalkAudio(getDevice().hsPlayerDevicePlatformId(), isNvrCall ? 0xFF : getChannel(), data, size);
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onError(int errCode) {
            if(isNvrCall){
                stopNVRCall();
            } else {
                stopTalk();
            }
        }
    };

    /**
     * Starts the native recorder at the given rate, then runs hsPlayerSendAudioData on a thread
     * named HsTalkThread, picking the channel from isNvrCall when the thread starts;
     * audioRecording is volatile because this thread clears it once that call returns.
     */
    private void startAudioRecord(int sampleRate) {
        audioRecording = true;
        LSPrivateProtocolIml.hsPlayerStartAudioRecorder(sampleRate);
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LSPrivateProtocolIml.hsPlayerSendAudioData(getDevice().hsPlayerDevicePlatformId(), isNvrCall ? 0xFF : getChannel());
                audioRecording = false;
            }
        }, "HsTalkThread");
        audioThread.start();
    }

    private boolean isIPC() {
        int isIPC = getDevice().hsPlayerDeviceType() & 1;
        if (isIPC > 0) {
            getDevice().hsPlayerDeviceType();
        }
        return true;
    }

    @Override
    public void openTalk() {
        ipcTalkSampleRate = SampleRate;
        if (isTalking()) {
            return;
        }
        waitCallTalk = true;
        Message msg = Message.obtain();
        // Asks the native handler for this stream's talk parameters. arg1 carries the ftag hash,
        // and the reply is accepted in onChildHandleMsg as message 10 only when its arg1 equals
        // the same hash.
        msg.what = 9;
        msg.arg1 = getFtag().hashCode();
        NativeHandler.getInstance().sendMessage(msg);
    }

    /**
     * waitCallTalk is cleared right away, so checkNeedSettingInfo turns false once the rate is
     * settled, even before the posted command is sent.
     */
    private void sendTalkCmd(final int sampleRate) {
        waitCallTalk = false;
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task because playback or talk state can change
                // between posting and running; a stopped player or talk already on sends nothing.
                if (!isPlaying() || isTalking()) {
                    return;
                }

                // The speaker state is saved before sound is forced on, so stopTalk can put it
                // back, and the device's reply audio is audible during talk.
                mkVolumeStatus = isSoundOn() ? 1 : 2;
                if (!isSoundOn()) {
                    switchSoundOn();
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_start_voice_talk");
                    jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    jsonObject.put("channel_id",  getDevice().hsPlayerDeviceChannel() - 1);
                    jsonObject.put("stream_id", getCurrentStream());
                    jsonObject.put("audioencodetype", EAudioEcodeType);
                    jsonObject.put("samplerate", sampleRate);
                    jsonObject.put("audiochannelnum", ChannelNum);
                    jsonObject.put("audiobitwidth", BitWidth);
                    if (isLocalDevice()) {
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    HSLog.d("Player debug openTalk "+" start");
                    int isLocal = isLocalDevice() ? 1 : 0;
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                    HSLog.d("Player debug openTalk "+" end");
                } catch (Exception e) {
                }
                HSLog.d("Player debug openTalk "+" wait end");
            }
        }, 1);
    }


    @Override
    public void stopTalk() {
        waitCallTalk = false;
        audioRecording = false;
        LSPrivateProtocolIml.hsPlayerStopAudioRecorder();
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                stopTalkIml();
                if (mkVolumeStatus == 1) {
                    if (!isSoundOn()) {
                        switchSoundOn();
                    }
                } else if (mkVolumeStatus == 2) {
                    if (isSoundOn()) {
                        switchSoundOff();
                    }
                }
            }
        }, 1);
    }

    private void stopTalkIml() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "cmd_stop_voice_talk");
            jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
            jsonObject.put("channel_id", getDevice().hsPlayerDeviceChannel() - 1);
            jsonObject.put("stream_id", getCurrentStream());
            if (isLocalDevice()) {
                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
            }
            HSLog.d("ParseCommandInt:185 Player debug stopTalk "+" start "+" ");
            // Bit 0x20, set when the device confirmed talk, is cleared before the stop command is
            // sent, so the status drops it even if sending throws.
            changeStatus(getStatus() &~ 0x20);
            int isLocal = isLocalDevice() ? 1 : 0;
            LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
            HSLog.d("ParseCommandInt:185 Player debug stopTalk "+" end");
        } catch (Exception e) {
        }
    }

    @Override
    public void ptz(int ins, int step) {
        if (!isPlaying()) {
            return;
        }
        int cmd = -1;
        switch (ins){
            case 0:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_ZOOMWIDE_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_ZOOMWIDE_STOP;
                }
                break;
            case 1:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_ZOOMTELE_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_ZOOMTELE_STOP;
                }
                break;
            case 2:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_UP_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_UP_STOP;
                }
                break;
            case 3:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_DOWN_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_DOWN_STOP;
                }
                break;
            case 4:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_LEFT_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_LEFT_STOP;
                }
                break;
            case 5:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_RIGHT_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_RIGHT_STOP;
                }
                break;
            case 6:
                // Both steps map to the same enter-menu code, so start and stop each send 25.
                if(step == 0){
                    cmd = PTZCONTROLTYPE_ENTER_MENU;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_ENTER_MENU;
                }
                break;
            case 7:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_FOCUSNEAR_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_FOCUSNEAR_STOP;
                }
                break;
            case 8:
                if(step == 0){
                    cmd = PTZCONTROLTYPE_FOCUSFAR_START;
                }else if(step == 1){
                    cmd = PTZCONTROLTYPE_FOCUSFAR_STOP;
                }
                break;
            default:
                break;
        }
        if(cmd != -1) {
            scaleCmd(cmd);
        }
    }
    /**
     * Sends one PTZ code for the player's 0-based channel through the posted task; exceptions are
     * printed and not rethrown.
     */
    private void scaleCmd(final int cmd) {
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_ptz_control");
                    jsonObject.put("channel_id", getDevice().hsPlayerDeviceChannel() - 1);
                    jsonObject.put("ptz_cmd", cmd);
                    HSLog.d("Player debug scaleCmd "+" start cmd = "+cmd);
                    int isLocal = 0;
                    if (isLocalDevice()){
                        isLocal = 1;
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                    HSLog.d("Player debug scaleCmd "+" end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    /**
     * Turns on the audio that goes with an NVR intercom on channel 0xFF. It is skipped when not
     * playing or when sound is already on, and in that case isNvrCallSoundStatus stays false, so
     * no matching stop is sent later.
     */
    private void switchSoundOnNvrCall() {
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isPlaying() || isSoundOn()) {
                    return;
                }

                try {
                    isNvrCallSoundStatus = true;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_play_live_audio");
                    jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    jsonObject.put("channel_id", CHANNEL_ID);
                    jsonObject.put("stream_id", getCurrentStream());
                    HSLog.d("Player debug switchSoundOnNvrCall "+" start");
                    int isLocal = 0;
                    if (isLocalDevice()){
                        isLocal = 1;
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                    int temStatus = getStatus();
                    // Bit 0x10 is set after the command is handed off and cleared again in
                    // switchSoundOffNvrCall.
                    temStatus = temStatus | 0x10;
                    changeStatus(temStatus);
                    HSLog.d("Player debug switchSoundOn "+" end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    private void switchSoundOffNvrCall() {
        // The flag is cleared before posting, so a second call made before the first task runs
        // returns early and does not send a second stop.
        if(!isNvrCallSoundStatus){
            return;
        }else{
            isNvrCallSoundStatus = false;
        }

        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "cmd_stop_live_audio");
                    jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    jsonObject.put("channel_id", CHANNEL_ID);
                    jsonObject.put("stream_id", getCurrentStream());
                    HSLog.d("Player debug switchSoundOffNvrCall "+" start");
                    int isLocal = 0;
                    if (isLocalDevice()){
                        isLocal = 1;
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                    int temStatus = getStatus();
                    temStatus = temStatus & ~0x10;
                    changeStatus(temStatus);
                    HSLog.d("Player debug switchSoundOff "+" end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    @Override
    public void openNVRCall() {
        waitNvrCallTalk = true;
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isNVRTalking()) {
                    if ((getDevice()
                            .hsPlayerDeviceType() & 1) > 0 &&
                            (getDevice().hsPlayerDeviceType() & 2) > 0) {
                        // Intercom sound is requested first so that the device's audio can be
                        // heard once the call is confirmed.
                        switchSoundOnNvrCall();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("cmd", "cmd_start_nvr_voice_talk");
                            jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                            jsonObject.put("dev_username", getDevice().hsPlayerDeviceAccount());
                            jsonObject.put("dev_passwd", getDevice().hsPlayerDevicePassword());

                            jsonObject.put("channel_id", CHANNEL_ID);
                            jsonObject.put("audioencodetype", EAudioEcodeType);
                            jsonObject.put("samplerate", SampleRate);
                            jsonObject.put("audiochannelnum", CHANNEL_ID);
                            jsonObject.put("audiobitwidth", BitWidth);

                            int isLocal = 0;
                            if (isLocalDevice()) {
                                isLocal = 1;
                                jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                                jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                            }
                            LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }, 1);
    }

    @Override
    public void stopNVRCall() {
        waitNvrCallTalk = false;
        audioRecording = false;
        LSPrivateProtocolIml.hsPlayerStopAudioRecorder();
        NvrCallAudioPlayer.getInstance().stopPlayer();
        int temStatus = getStatus();
        temStatus = temStatus & ~0x80;
        changeStatus(temStatus);

        switchSoundOffNvrCall();
        HsPlayerControl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd", "cmd_stop_nvr_voice_talk");
                    jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                    jsonObject.put("channel_id", CHANNEL_ID);
                    jsonObject.put("stream_id", getCurrentStream());
                    int isLocal = 0;
                    if (isLocalDevice()) {
                        isLocal = 1;
                        jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                        jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                    }
                    LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
                } catch (JSONException e) {
                }
            }
        }, 1);
    }

    /**
     * GLFrameRenderer's angles, modes and flags are static fields, so this reset affects every
     * renderer. The view's auto-run flag is cleared and its listener unregistered only when a VR
     * view exists.
     */
    private void vrClear(){
        if(getDevice().hsPlayerDeviceType() == 9) {
            GLFrameSurface vrView = getVRView();
            GLFrameRenderer.vDegrees = 0.0f;
            GLFrameRenderer.hDegrees = 0.0f;
            GLFrameRenderer.displayMode = 0;
            GLFrameRenderer.isPlayer = false;
            GLFrameRenderer.eyeMode = 0;
            if(vrView != null) {
                vrView.isRun = false;
                vrView.unRigisterListener();
            }
        }
    }

    @Override
    public void setVRMode(int vrMode) {
        if(!isPlaying()){
            return;
        }
        //设置vr模式以及眼模式
        GLFrameSurface vrView = getVRView();
        if(vrView == null || vrView.getFrameRender() == null){
            return;
        }
        switch (vrMode){
            case 0:
                GLFrameRenderer.vDegrees = 0.0f;
                GLFrameRenderer.hDegrees = 0.0f;
                vrView.isRun = false;
                break;
            case 1:
                GLFrameRenderer.displayMode = 0;
                GLFrameRenderer.eyeMode = 3;
                // The vertical angle is taken from the SDK's maximum for the current window
                // handle, not set to a fixed value.
                GLFrameRenderer.vDegrees = FHSDK.getMaxVDegress(GLFrameRenderer.hwin);
                vrView.isRun = false;
                break;
            case 2:
                GLFrameRenderer.displayMode = 0;
                GLFrameRenderer.eyeMode      = 0;
                vrView.isRun = false;
                break;
            case 3:
                GLFrameRenderer.displayMode  = 3;
                GLFrameRenderer.eyeMode      = 0;
                vrView.isRun           = false;
                break;
            case 4:
                GLFrameRenderer.displayMode = 0;
                GLFrameRenderer.eyeMode = 2;
                // Mode 4 toggles auto-run, so calling it twice turns auto-run off again, while
                // mode 10 always sets it false before runSmooth.
                vrView.isRun = !vrView.isRun;
                vrView.runSmooth();
                break;
            case 5:
                GLFrameRenderer.displayMode  = 4;
                GLFrameRenderer.eyeMode      = 0;
                vrView.isRun                 = false;
                break;
            case 6:
                GLFrameRenderer.displayMode = 5;
                GLFrameRenderer.eyeMode = 0;
                vrView.isRun = false;
                break;
            case 7:
                GLFrameRenderer.displayMode = 6;
                GLFrameRenderer.eyeMode = 0;
                vrView.isRun = false;
                break;
            case 8:
                GLFrameRenderer.displayMode = 7;
                GLFrameRenderer.eyeMode = 0;
                vrView.isRun = false;
                break;
            case 9:
                // Mode 9 changes the imaging type in the SDK first, then reads the SDK's maximum
                // depth for the same window.
                FHSDK.setImagingType(GLFrameRenderer.hwin, 1);
                GLFrameRenderer.displayMode = 6;
                GLFrameRenderer.eyeMode = 0;
                GLFrameRenderer.depth = FHSDK.getMaxZDepth(GLFrameRenderer.hwin);
                vrView.isRun = false;
                break;
            case 10:
                GLFrameRenderer.displayMode = 0;
                GLFrameRenderer.eyeMode = 2;
                vrView.isRun = false;
                vrView.runSmooth();
                break;
            default:break;
        }
        this.vrMode = vrMode;
    }

    @Override
    public void onChildHandleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 10:
                String ftag = getFtag();
                String identifier;
                // The reply is matched against the hash of the ftag, or of serial number and
                // channel when the ftag is empty.
                if(TextUtils.isEmpty(ftag)){
                    identifier = getDevice().hsPlayerDeviceSerialNumber() + ":" + getChannel();
                }else{
                    identifier = ftag;
                }
                int oldHashCode = identifier.hashCode();
                if (msg.arg1 == oldHashCode) {
                    int status = msg.arg2;
                    // A rate of at least 8000 is trusted and talk starts at once; for example arg2
                    // 16000 sends the start at 16000. A lower value, such as 0, starts a parameter
                    // query, and its get_param reply continues the handshake.
                    if(status >= SampleRate) {
                        this.ipcTalkSampleRate = status;
                        sendTalkCmd(status);
                    }else{
                        getDeviceAttr();
                    }
                }
                break;
            case 1:

                String msgInfo = "";
                try {
                    msgInfo = (String) msg.obj;
                    // A non-String obj or malformed JSON throws; the exception is caught at the
                    // end of this case and printed, and the reply is dropped.
                    JSONObject jsonObject = new JSONObject(msgInfo);

                    String cmdType = jsonObject.optString("type");
                    String device_id = jsonObject.optString("device_id");
                    int channelId = jsonObject.optInt("channel_id", 0);
                    int code = jsonObject.optInt("code", 0);
                    // This reply is checked before the device and channel filter below, so it is
                    // accepted from any device id while an intercom start is pending.
                    if("nvr_voice_talk_status".equals(cmdType) && waitNvrCallTalk){
                        waitNvrCallTalk = false;
                        if(code == 0) {
                            isNvrCall = true;
                            // The intercom always records at 8000 Hz, unlike IPC talk, which uses
                            // the negotiated ipcTalkSampleRate.
                            startAudioRecord(SampleRate);
                            NvrCallAudioPlayer.getInstance().startPlayer();
                            int temStatus = getStatus();
                            temStatus = temStatus | 0x80;
                            changeStatus(temStatus);
                        }else{
                            stopNVRCall();
                            postActionError(code);
                        }
                    }
                    // The remaining reply types are handled only for this player's device and
                    // channel. A missing device_id gives an empty string that fails the match, and
                    // a missing channel_id defaults to 0.
                    if (device_id.equals(getDevice().hsPlayerDevicePlatformId()) && getChannel() == channelId) {
                        if ("p2p_status".equals(cmdType)){
                            if(HsPlayerControl.getInstance().isSupportP2pStatus()) {
                                getCurrentStream();
                            }
                        }
                        else if ("voice_talk_status".equals(cmdType)) {
                            if (code == 0) {
                                isNvrCall = false;
                                startAudioRecord(ipcTalkSampleRate);
                                int temStatus = getStatus();
                                temStatus = temStatus | 0x20;
                                changeStatus(temStatus);
                            } else {
                                // A non-zero code undoes the talk setup, including the speaker
                                // restore, and reports the code through postActionError.
                                stopTalk();
                                postActionError(code);
                            }
                        } else if ("live_playing_percent".equals(cmdType)) {
                            int dev_liveplay_code = jsonObject.optInt("dev_liveplay_code", 0);
                            if (code == 0 && dev_liveplay_code == 0) {
                                int HD = jsonObject.optInt("HD", 0);
                                int BD = jsonObject.optInt("BD", 0);
                                int fluent = jsonObject.optInt("fluent", 0);
                                int high_ppd_ch = jsonObject.optInt("high_ppd_ch", 0);
                                int stream_id = jsonObject.optInt("stream_id", -1);
                                // The stream chosen from the availability flags is replaced by
                                // stream_id when the reply carries one, so an explicit id always
                                // wins.
                                int currentStream = setStreamNum(HD, BD, fluent, high_ppd_ch);
                                if (stream_id != -1) {
                                    currentStream = stream_id;
                                }
                                setCurrentStream(currentStream);

                                if (getOnInfoListener() != null) {
                                    getOnInfoListener().liveStreamInfo(fluency, BD, HD, highPpdCh);
                                    getOnInfoListener().liveCurrentStreamInfo(getCurrentStream());
                                }
                            }
                        }
                        else if ("get_param".equals(cmdType) ) {
                            needSettingInfo = false;
                            try {
                                // The device's input_sample_rate is used when present, and the
                                // return leaves the handler. A reply without it, or one that
                                // throws while being read, falls through to start talk at 8000 Hz.
                                if(jsonObject.has("input_sample_rate")) {
                                    int sampleRate = jsonObject.optInt("input_sample_rate");
                                    ipcTalkSampleRate = sampleRate;
                                    sendTalkCmd(sampleRate);
                                    return;
                                }
                            }catch (Exception e){}
                            sendTalkCmd(SampleRate);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores the flags and picks a stream index: HD only gives 0, HD with BD gives 1, and all
     * three give 2. Any other mix, for example HD 1, BD 0 and fluent 1, falls back to 1.
     */
    private int setStreamNum(int HD, int BD, int fluent, int high_ppd_ch) {
        fluency = fluent;
        bd = BD;
        hd = HD;
        highPpdCh = high_ppd_ch;
        int stream;
        if (HD == 1 && BD == 0 && fluent == 0) {
            stream = 0;
        } else if (HD == 1 && BD == 1 && fluent == 0) {
            stream = 1;
        } else if (HD == 1 && BD == 1 && fluent == 1) {
            stream = 2;
        } else {
            stream = 1;
        }
        return stream;
    }

    @Override
    boolean checkNeedSettingInfo() {
        return (waitCallTalk && needSettingInfo);
    }

    private void getDeviceAttr() {
        // Device types 3 and 5 ask for channel_info on the player's 0-based channel; every other
        // type asks for parameters of channel 0. The reply is handled as get_param in
        // onChildHandleMsg.
        JSONObject jsonObject = new JSONObject();
        int type = getDevice().hsPlayerDeviceType();
        try {
            if(type == 3 || type == 5) {
                int channelId = getDevice().hsPlayerDeviceChannel() - 1;
                jsonObject.put("dev_username", getDevice().hsPlayerDeviceAccount());
                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                jsonObject.put("cmd_type", "channel_info");
                jsonObject.put("cmd", "cmd_get_param");
                jsonObject.put("channel_id", channelId);
                jsonObject.put("dev_passwd", getDevice().hsPlayerDevicePassword());
                jsonObject.put("channel", channelId);
                if (isLocalDevice()) {
                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                }
            }else {
                jsonObject.put("cmd", "cmd_get_param");
                jsonObject.put("device_id", getDevice().hsPlayerDevicePlatformId());
                jsonObject.put("dev_username", getDevice().hsPlayerDeviceAccount());
                jsonObject.put("dev_passwd", getDevice().hsPlayerDevicePassword());
                jsonObject.put("channel_id", 0);
                jsonObject.put("channel", 0);
                if (isLocalDevice()) {
                    jsonObject.put("dev_local_ip", getDevice().hsPlayerDeviceIP());
                    jsonObject.put("dev_local_port", getDevice().hsPlayerDevicePort());
                }
            }
        } catch (Exception e) {
        }
        // The flag is set and the command sent even when building the JSON threw, in which case
        // only the fields added before the failure are sent.
        needSettingInfo = true;
        int isLocal = 0;
        if (isLocalDevice()) {
            isLocal = 1;
        }
        LSPrivateProtocolIml.hsPlayerSendCmd(getDevice().hsPlayerDevicePlatformId(), jsonObject.toString(), isLocal);
    }
}
