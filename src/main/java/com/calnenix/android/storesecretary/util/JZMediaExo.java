package com.calnenix.android.storesecretary.util;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine of the app's video players (set with Jzvd.setMediaInterface). ExoPlayer is not
 * served by the registry here, so it plays through the system MediaPlayer, as JZMediaSystem does.
 */
public class JZMediaExo extends JZMediaSystem {

    /**
     * Adds no behaviour of its own; playback is entirely JZMediaSystem's.
     */
    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
