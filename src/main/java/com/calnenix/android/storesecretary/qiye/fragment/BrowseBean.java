/*
 * Serializable holder pairing a description string with a URL string.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import java.io.Serializable;

public class BrowseBean implements Serializable {
    public String desc;
    public String url;
}
