/*
 * Result of StoneAttributeRequest: two exposed public lists of kind entries and texture entries.
 * The texture entries are the same TextureData type that TextureRequest returns.
 */
package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.me.model.TextureData;
import com.calnenix.android.storesecretary.me.request.KindsData;

import java.util.List;

public class StoneAttributeData {

    @Expose
    public List<KindsData> kind;

    @Expose
    public List<TextureData> texture;

}
