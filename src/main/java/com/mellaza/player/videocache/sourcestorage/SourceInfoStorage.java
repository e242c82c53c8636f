package com.mellaza.player.videocache.sourcestorage;

import com.mellaza.player.videocache.SourceInfo;

/**
 * Known source infos by url.
 */
public interface SourceInfoStorage {

    /**
     * The stored info for url, or null.
     */
    SourceInfo get(String url);
}
