/*
 * Pairs a photo url with its id; Serializable with no Gson annotations.
 */
package com.calnenix.android.storesecretary.me.model;

import java.io.Serializable;

public class SelectPhoto implements Serializable {

    public String url;
    public String id;
}
