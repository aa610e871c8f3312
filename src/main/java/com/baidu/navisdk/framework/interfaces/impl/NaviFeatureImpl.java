/*
 * NaviFeature implementation that only holds the AsrManager.getInstance() result, fetched when the
 * object is created.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.asr.AsrManager;
import com.baidu.navisdk.framework.interfaces.NaviFeature;

public class NaviFeatureImpl implements NaviFeature {

    private AsrManager asrManager = AsrManager.getInstance();

}
