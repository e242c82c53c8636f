/*
 * Two public fields, action and timeFlag, with no behaviour; FrameQueue.addPlaybackTimeClearFlag
 * takes one while clearing a tag's queues.
 */
package com.mellaza.player.wrapper;

/**
 * A mark a playback player leaves in FrameQueue when it seeks (action 1 forward, -1 backward, 2
 * nothing found) or pauses (0): frames queued before it are stale.
 */
public class PlaybackTimeFlag {
    public int action;
    public long timeFlag;
}
