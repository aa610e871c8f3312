/*
 * Declares a public class with no fields or methods of its own.
 */
package com.calnenix.android.storesecretary.widget;

public class ScaleImageView { }
