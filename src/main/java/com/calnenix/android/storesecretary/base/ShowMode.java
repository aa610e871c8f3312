/*
 * Enumerates two display modes, BOTH and LEFT, with no extra state.
 */
package com.calnenix.android.storesecretary.base;

public enum ShowMode {

    BOTH,
    LEFT;

}
