package com.calnenix.android.storesecretary.home.model;

/**
 * A recommended stone variety of a city (id, name, picture as in StoneData).
 */
public class RecommonStoneData extends StoneData {
    /**
     * It has no fields of its own, so it parses exactly like StoneData and differs only as a type.
     */
    private static final long serialVersionUID = 1L;
}
