/*
 * Read from the upload reply's data; url stays null when the reply has none.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

/**
 * Where an uploaded feedback picture or video can be fetched.
 */
public class UploadMediaResult {
    public String url;
}
