/*
 * Pairs a weakly held Context with a VoiceManager and offers empty onStart, onResume and onPause
 * hooks for subclasses.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 持有上下文和语音包管理的类
 */
public class VoiceContextHolder {

    /**
     * Weak, so the holder does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    private WeakReference<Context> contextRef;

    private VoiceManager manager;

    public VoiceContextHolder(Context context, VoiceManager manager) {
        this.manager = manager;
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        return contextRef.get();
    }

    public VoiceManager getManager() {
        return manager;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
