/*
 * Declares abstract A/B test hooks: a recorded check keyed by any statistics item, per-id boolean
 * flags, per-id bundles, and string parameters looked up by name.
 */
package com.baidu.navisdk.module.statistics.abtest;

import android.os.Bundle;

import com.baidu.navisdk.module.statistics.StatisticsItem;

public abstract class AbTestProvider {
    public abstract <K extends StatisticsItem> boolean isRecorded(K key);

    public abstract void setFlag(int thetaId, boolean setFlag);

    public abstract Bundle getBundle(int thetaId);

    public abstract String getParam(String thetaParam);
}
