// Stand-in for the navigation SDK's EGL utility (renderer data, served by no registry): the map's
// renderer is not here, so it vouches for no config and the map view takes GLSurfaceView's
// default chooser.
package com.baidu.navisdk.util.common;

public class EglUtil {
    public static boolean isConfigSupported(int red, int green, int blue, int alpha, int depth, int stencil) {
        return false;
    }
}
