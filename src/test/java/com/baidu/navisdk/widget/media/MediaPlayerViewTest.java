/*
 * Plays clips through MediaPlayerView with their duration and preparation delay registered with
 * ShadowMediaPlayer; the completion listener collects the path of each clip that ends. In the
 * first test, audio focus is requested only once preparation is done, as a transient gain with the
 * view's listener. When the clip ends, its path is reported and the same listener gives up focus;
 * an empty path shows an error toast. In the second test, players in the wrong state throw, as a
 * device's do. A second play issued while the first clip prepares is the only one that finishes.
 */
package com.baidu.navisdk.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** An audition clip plays through MediaPlayerView as the voice-pack controllers start it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {
    @Test
    public void aClipPlaysWithAudioFocusAndItsEndIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        String clip = context.getCacheDir() + "/VoiceListening/demo.mp3";
        // Duration 3000 ms; the player is ready 100 ms after it starts preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 100));
        ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        List<String> finished = new ArrayList<>();
        MediaPlayerView player = new MediaPlayerView(context, false, true);
        player.setCompletionListener(finished::add);

        player.play(clip);
        // Nothing has run on the looper yet, so preparation is not done and no focus has been
        // asked for.
        assertNull(audio.getLastAudioFocusRequest());
        // 200 ms passes the 100 ms preparation delay, so playback has started.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Prepared: playback starts and takes the audio focus for a while.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        assertSame(player.audioFocusListener, audio.getLastAudioFocusRequest().listener);
        assertEquals(new ArrayList<String>(), finished);

        // 3000 ms more passes the end of the clip at 100 + 3000 ms.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(clip), finished);
        assertSame(player.audioFocusListener, audio.getLastAbandonedAudioFocusListener());

        // An empty path is refused with a toast; nothing is queued to play.
        player.play("");
        assertEquals("播放路径错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClipAskedForWhileAnotherIsLoadingIsTheOneThatPlays() {
        Context context = RuntimeEnvironment.getApplication();
        String first = context.getCacheDir() + "/VoiceListening/first.mp3";
        String second = context.getCacheDir() + "/VoiceListening/second.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(3000, 100));
        // The second clip runs 1000 ms, so it can end inside the 1500 ms window below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(1000, 100));
        // A player in the wrong state throws, as a device's does.
        ShadowMediaPlayer.setCreateListener((created, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        List<String> finished = new ArrayList<>();
        MediaPlayerView player = new MediaPlayerView(context, false, true);
        player.setCompletionListener(finished::add);

        player.play(first);
        player.play(second);
        // The second clip is ready at 100 ms and ends at 1100 ms. The first would need 3100 ms,
        // and only the second is reported within this 1500 ms window.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(second), finished);
    }
}
