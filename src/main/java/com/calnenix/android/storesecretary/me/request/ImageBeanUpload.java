package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;

/**
 * The file server's answer to an upload sent directly with OkHttp: the new file's id.
 */
public class ImageBeanUpload {

    /**
     * Null when the answer has no file_id key.
     */
    @Expose
    private String file_id;

    public String getFile_id() {
        return file_id;
    }
}
