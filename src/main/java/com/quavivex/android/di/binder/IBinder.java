package com.quavivex.android.di.binder;

/**
 * Handle that a LayoutModule is created with and hands back through getBinder().
 */
public interface IBinder {
}
