/*
 * Pull interface the proxy drives in order: open at an offset, read repeatedly, then close. serve
 * always opens at 0 and never asks for the length.
 */
package com.mellaza.player.videocache;

/**
 * Where the proxy reads a stream's bytes from.
 */
public interface Source {

    /**
     * The length in bytes, Integer.MAX_VALUE for an endless stream.
     */
    long length() throws ProxyCacheException;

    void open(long offset) throws ProxyCacheException;

    /**
     * Reads into buffer and returns the byte count; 0 means no data yet.
     */
    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
