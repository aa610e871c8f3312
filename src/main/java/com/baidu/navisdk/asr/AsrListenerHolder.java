/*
 * Keeps one process-wide speech-recognition listener in a static field and forwards results and
 * stop events to it. Events are dropped while no listener is set, and a later setListener replaces
 * the earlier listener.
 */
package com.baidu.navisdk.asr;

public class AsrListenerHolder {
    private static AsrListener listener = null;

    public static void setListener(final AsrListener listener) {
        AsrListenerHolder.listener = listener;
    }

    public static void clearListener() {
        AsrListenerHolder.listener = null;
    }

    /**
     * Being set is not enough: the listener must also report itself available.
     */
    public static boolean isListenerReady() {
        return listener != null && listener.isAvailable();
    }

    public static void forwardResult(final String asrResult) {
        if (listener != null) {
            listener.onResult(asrResult);
        }
    }

    public static void forwardStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    public interface AsrListener {
        void onResult(final String asrResult);

        void onStop();

        boolean isAvailable();
    }
}
