// Stand-in for the navigation SDK's check of new voice features (configured by its cloud, not
// here, served by no registry): no feature config, so nothing new.
package com.baidu.navisdk.ui.navivoice.control;

public class VoiceFeatureChecker {
    public static String getFeatureConfig() {
        return null;
    }

    public static boolean hasNewFeature(String config) {
        return config != null;
    }
}
