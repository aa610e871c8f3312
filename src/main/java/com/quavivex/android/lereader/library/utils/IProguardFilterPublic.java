package com.quavivex.android.lereader.library.utils;

/**
 * Marker for classes whose public members must keep their names when the code is shrunk.
 */
public interface IProguardFilterPublic {
}
