/*
 * Abstract base that stores the device, the listeners and the status bits, and supplies no-op
 * versions of the optional controls. Subclasses drive state through changeStatus, which stores the
 * whole bit set and tells the state listener. The sound, talk and NVR-call checks read their bits
 * from that set, while playing, loading and recording are left to subclasses.
 */
package com.fenlenia.lsplat.hsplayer;

/**
 * The base of the concrete players: the device, the state bits (see
 * IPlayer.OnPlayerStateChangedListener) and the callbacks.
 */
public abstract class PlayerIml implements IPlayer {
    private IDevice device;
    /**
     * Starts at 1, the stopped bit. It is volatile, so a status written on one thread is seen by
     * checks on another.
     */
    private volatile int status = 1;
    private int videoScalingMode = VideoScalingMode.SCALE_TO_FILL;

    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnRenderedFirstFrameListener onRenderedFirstFrameListener;
    private OnPlayerStateChangedListener onPlayerStateChangedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    public IDevice getDevice() {
        return device;
    }

    @Override
    public void setDevice(IDevice device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the state bits and reports them.
     */
    public void changeStatus(int status) {
        // The value replaces the old bit set rather than merging into it. To keep the other bits,
        // a caller passes them too, for example status | 0x10 to turn sound on.
        this.status = status;
        // Read into a local, so a listener cleared between the check and the call is never invoked
        // as null.
        OnPlayerStateChangedListener listener = onPlayerStateChangedListener;
        if (listener != null) {
            listener.onPlayerStateChange(status);
        }
    }

    public abstract boolean isPlaying();

    public abstract boolean isLoading();

    public abstract boolean isRecording();

    public boolean isSoundOn() {
        // Tests the 0x10 bit; for example, status 0x14 (playing, sound on) gives true.
        return (status & 0x10) > 0;
    }

    public boolean isTalking() {
        return (status & 0x20) > 0;
    }

    public boolean isNVRTalking() {
        // Tests 0x80, the NVR call bit, which is separate from the 0x20 talk bit.
        return (status & 0x80) > 0;
    }

    /**
     * Frees nothing here; players that hold resources free them.
     */
    @Override
    public void release() {
    }

    /**
     * VR modes belong to live players of VR devices; others have none.
     */
    @Override
    public void setVRMode(int mode) {
    }

    /**
     * The play view takes its size from its layout, so the size given here is not kept.
     */
    @Override
    public void setWidth(int width) {
    }

    @Override
    public void setHeight(int height) {
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        // Only stored and returned. Nothing in this class applies the mode to a view.
        this.videoScalingMode = videoScalingMode;
    }

    @Override
    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public OnSeekCompleteListener getOnSeekCompleteListener() {
        return onSeekCompleteListener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        // Each setter replaces the previous listener. Passing null removes it, and for the state
        // listener changeStatus then skips the report.
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public OnRenderedFirstFrameListener getOnRenderedFirstFrameListener() {
        return onRenderedFirstFrameListener;
    }

    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        onRenderedFirstFrameListener = listener;
    }

    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        onPlayerStateChangedListener = listener;
    }

    public OnInfoListener getOnInfoListener() {
        return onInfoListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
