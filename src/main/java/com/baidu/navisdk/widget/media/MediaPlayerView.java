/*
 * Plays a media path inside the app through an Android MediaPlayer, optionally drawing onto a
 * SurfaceView and optionally holding transient audio focus while sound plays. play() stores the
 * path, replaces the player if it is busy, then sets the data source and calls prepareAsync;
 * onPrepared sizes the container for video and starts playback, and onCompletion either restarts
 * or stops and notifies the CompletionListener. pause() saves the position that resume() seeks
 * back to after a short delay. The flags isStarted, isPrepareRequested and dataSourceSet are
 * shared by these calls and the surface callbacks, and reportError or destroy release the player
 * and surface.
 */
package com.baidu.navisdk.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.common.StringUtils;

import java.io.IOException;

/**
 * App内播放支持
 *
 */

public class MediaPlayerView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    /**
     * Replaced by resetPlayer and set to null by reportError, so later callers check it for null.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private Context context;
    private ViewGroup container;
    /**
     * Fixed at construction; decides whether a surface is created and whether onPrepared resizes
     * the container.
     */
    private boolean hasVideo = false;
    /**
     * Set by startPlayback and cleared by stop; resume only acts when it is true, and stop only
     * stops and resets the player when it is true.
     */
    private boolean isStarted = false;
    private boolean isPrepareRequested = false;// 是否执行过prepareAsync
    private String dataSourcePath;
    /**
     * Playback position in milliseconds saved by pause; reset to 0 by prepare and stop.
     */
    private int savedPosition = 0;
    /**
     * When true, onCompletion restarts playback instead of stopping and notifying the listener.
     */
    private boolean isLooping = false;
    private boolean dataSourceSet;
    private CompletionListener completionListener;
    private boolean useAudioFocus = false;
    /**
     * Bound to the looper of the thread that constructs this object, so resume's delayed seek runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private static final String TAG = "voice_page-MediaPlayerView";

    public MediaPlayerView(Context context, boolean hasVideo, boolean useAudioFocus) {
        this.context = context;
        this.hasVideo = hasVideo;
        this.useAudioFocus = useAudioFocus;
        // The player is created before the surface so surfaceCreated can attach its display.
        createPlayer();
        setupSurface();
    }

    private void setupSurface() {
        if (hasVideo) {
            surfaceView = new SurfaceView(context);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * 开始播放直接调用
     *
     * @param dataSourcePath
     */
    public void play(String dataSourcePath) {
        // An empty path tears everything down through reportError and shows this message as a
        // toast.
        if (StringUtils.isEmpty(dataSourcePath)) {
            reportError("播放路径错误");
            return;
        }
        this.dataSourcePath = dataSourcePath;

        // Defaults to true so that if isPlaying throws because the player is in a bad state, the
        // player is still replaced.
        boolean isPlaying = true;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
        }
        if (isPlaying) {
            resetPlayer();
        }
        // Cleared so the check below can tell whether prepare() got as far as prepareAsync.
        isPrepareRequested = false;
        try {
            prepare();
        } catch (Exception e) {
        }
        // One retry on a fresh player; if the retry also throws, the failure is swallowed and
        // nothing plays.
        if (!isPrepareRequested) {
            try {
                resetPlayer();
                prepare();
            } catch (Exception e) {
            }
        }
    }

    private void resetPlayer() {
        // stop resets the old player and drops audio focus before it is released and a new one
        // with the same listeners is created.
        stop();
        mediaPlayer.release();
        mediaPlayer = null;
        createPlayer();
    }

    private void prepare() throws IOException {
        setDataSource(dataSourcePath);
        // Returns at once; playback starts later from onPrepared.
        mediaPlayer.prepareAsync();
        isPrepareRequested = true;
        savedPosition = 0;
    }

    /**
     * Only resumes a clip that was started and is now paused; after a 20 ms delay it seeks to the
     * saved position, reading mediaPlayer when the delay ends.
     */
    public void resume() {
        if (mediaPlayer != null && isStarted && !mediaPlayer.isPlaying()) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mediaPlayer.seekTo(savedPosition);
                    startPlayback();
                }
            }, 20);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The position is saved before pausing so resume can restore it.
            savedPosition = mediaPlayer.getCurrentPosition();
            if (useAudioFocus) {
                releaseAudioFocus(context);
            }
            mediaPlayer.pause();
        }
    }

    /**
     * Audio focus is dropped even if nothing was playing; reset returns the player to its idle
     * state so a new data source can be set.
     */
    public void stop() {
        if (useAudioFocus) {
            releaseAudioFocus(context);
        }
        if (mediaPlayer != null && isStarted) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        savedPosition = 0;
        isStarted = false;
    }

    private void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
        // Stays true for the life of this object; surfaceCreated uses it to know a source exists
        // to prepare.
        dataSourceSet = true;
    }

    /**
     * Tears down player and surface; a null or empty message shows no toast, and a failing toast
     * is ignored.
     */
    public void reportError(String message) {
        isPrepareRequested = false;
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView = null;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    public void destroy() {
        // A silent teardown through reportError.
        reportError(null);
        container = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isLooping) {
            startPlayback();
        } else {
            stop();
            if (completionListener != null) {
                completionListener.onComplete(dataSourcePath);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The container is resized from the screen size and the clip's aspect ratio; -1 equals
        // LayoutParams.MATCH_PARENT, so the unsized side fills its parent.
        if (hasVideo) {
            ScreenUtil screen = ScreenUtil.getInstance();
            int containerWidth = screen.getAbsoluteWidth();
            int containerHeight = screen.getAbsoluteHeight();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            int surfaceViewWidth = -1;
            int surfaceViewHeight = -1;
            // Example: screen 1080x1920 and video 1280x720 give height 1080*720/1280 = 607 while
            // width stays -1.
            if (videoWidth >= videoHeight && videoWidth > 0) {
                // A clip with no video track (both sizes 0) leaves both dimensions filling the
                // container.
                surfaceViewHeight = containerWidth * videoHeight / videoWidth;
            } else if (videoHeight > 0) {
                // Example: video 720x1280 on a 1920-high screen gives width 1920*720/1280 = 1080
                // while height stays -1.
                surfaceViewWidth = containerHeight * videoWidth / videoHeight;
            }
            if (container != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = surfaceViewWidth;
                params.height = surfaceViewHeight;
                container.setLayoutParams(params);
            }
        }
        startPlayback();
    }

    private void startPlayback() {
        if (useAudioFocus) {
            requestAudioFocus(context);
        }
        // isStarted is set even when the player is null.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        isStarted = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The display must be attached before frames can be shown; a source that was set but
            // never prepared is prepared here.
            mediaPlayer.setDisplay(holder);
            if (!isPrepareRequested && dataSourceSet) {
                isPrepareRequested = true;
                mediaPlayer.prepareAsync();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public interface CompletionListener {
        public void onComplete(String dataSourcePath);
    }


    public AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * On transient or permanent loss it abandons focus using the framework context rather than the
     * view's context; playback itself is not paused here.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.e(TAG, "onAudioFocusChange focusChange = " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    Context context = FrameworkContext.getInstance().getContext();
                    releaseAudioFocus(context);
                    break;

                default:
                    break;
            }
        }
    };

    public boolean requestAudioFocus(Context context) {
        LogUtil.e(TAG, "Audio baidunavis requestAudioFocus");
        if (context == null) {
            LogUtil.e(TAG, "baidunavis requestAudioFocus context is null");
            return false;
        }

        try {
            AudioManager am = getAudioManager(context);
            if (am != null) {
                // Requests transient focus on the music stream; returns true only when the request
                // is granted, and any Throwable yields false.
                int result = am.requestAudioFocus(
                        audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                );
                return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns true whenever the context is non-null, whether or not focus was held.
     */
    public boolean releaseAudioFocus(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "baidunavis releaseAudioFocus context is null");
            return false;
        }

        AudioManager am = getAudioManager(context);
        am.abandonAudioFocus(audioFocusListener);
        return true;
    }

}
