/*
 * Pairs an image id with its url; AnLiData and VIPData nest it.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

public class ImageData {

    @Expose
    public String id;

    @Expose
    public String url;
}
