/*
 * Callback for a stream's loading progress in percent.
 */
package com.taltator.ibpct.player.iml;

/**
 * Hears how far a device stream has loaded, in percent.
 */
public interface OnBufferingUpdateListener {
    void onBufferingUpdate(int progress);
}
