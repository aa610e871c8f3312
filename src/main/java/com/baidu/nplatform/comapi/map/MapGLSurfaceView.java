/*
 * Hosts map drawing on an OpenGL ES 2 GLSurfaceView whose surface is transparent and layered as a
 * media overlay above the window. The constructor picks an RGBA 8888 config with a 24-bit depth
 * buffer when EglUtil reports it supported, otherwise the default chooser with depth, then
 * installs a MapRenderer that redraws continuously. Surface destruction is forwarded to the
 * renderer after the base class handles it; the other lifecycle overrides only log and delegate.
 */
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.baidu.navisdk.util.common.EglUtil;
import com.baidu.navisdk.util.common.LogUtil;

import java.lang.ref.WeakReference;

public class MapGLSurfaceView extends GLSurfaceView {

    public MapRenderer renderer;

    public MapGLSurfaceView(final Context context) {
        super(context);

        final String TAG = "CommonWindowMapGLSurfaceView";

        LogUtil.e(TAG, "Constructor: --> ");
        // The client version and config chooser must be set before setRenderer, so initRenderer
        // has to stay last in the constructor.
        setEGLContextClientVersion(2);

        // A transparent format together with an alpha-capable config lets views beneath show
        // through.
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderMediaOverlay(true);

        // Use a surface format with an Alpha channel:
        try {
            if (EglUtil.isConfigSupported(8, 8, 8, 8, 24,
                    0)) {
                setEGLConfigChooser(8, 8, 8, 8, 24,
                        0);
            } else {
                setEGLConfigChooser(true);
            }

        } catch (IllegalArgumentException e) {
            // A rejected config request falls back to the same default chooser.
            setEGLConfigChooser(true);
        }

        initRenderer();
    }

    /**
     * GLSurfaceView allows setRenderer only once, so this cannot be called a second time on the
     * same view.
     */
    public void initRenderer() {
        // The weak reference keeps the renderer from holding the view alive.
        renderer = new MapRenderer(new WeakReference<>(this));
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void shutdownRenderer() {
        if (renderer != null)
            renderer.shutdown();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        super.surfaceCreated(holder);

        final String TAG = "CommonWindowMapGLSurfaceView";
        LogUtil.e(TAG, "surfaceCreated:  --> ");
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
                               final int height) {
        final String TAG = "CommonWindowMapGLSurfaceView";
        LogUtil.e(TAG, "surfaceChanged:  --> ");
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        final String TAG = "CommonWindowMapGLSurfaceView";
        LogUtil.e(TAG, "surfaceDestroyed:  --> ");

        // The renderer is told about the loss only after the base class has processed it.
        super.surfaceDestroyed(holder);
        if (renderer != null)
            renderer.onSurfaceDestroyed();
    }

    @Override
    public void onResume() {
        final String TAG = "CommonWindowMapGLSurfaceView";
        LogUtil.e(TAG, "onResume:  --> ");

        super.onResume();
    }

    @Override
    public void onPause() {
        final String TAG = "CommonWindowMapGLSurfaceView";
        LogUtil.e(TAG, "onPause:  --> ");

        super.onPause();
    }
}
