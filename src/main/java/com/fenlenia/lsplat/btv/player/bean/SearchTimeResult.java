/*
 * Mutable holder for one JniResponseBean, null until setResponse runs.
 */
package com.fenlenia.lsplat.btv.player.bean;

/**
 * The last recording search of a playback player.
 */
public class SearchTimeResult {
    private JniResponseBean response;

    public JniResponseBean getResponse() {
        return response;
    }

    public void setResponse(JniResponseBean response) {
        this.response = response;
    }
}
