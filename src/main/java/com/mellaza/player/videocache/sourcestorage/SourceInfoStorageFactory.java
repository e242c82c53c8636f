/*
 * Static factory that cannot be instantiated; the storage it returns answers null for every url.
 */
package com.mellaza.player.videocache.sourcestorage;

public final class SourceInfoStorageFactory {

    private SourceInfoStorageFactory() {
    }

    /**
     * A storage that knows nothing: every source starts with an unknown length.
     */
    public static SourceInfoStorage newEmptySourceInfoStorage() {
        return url -> null;
    }
}
