/*
 * A statistics batch with a success flag that stays false until an upload callback reports
 * acceptance.
 */
package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.comapi.statistics.batch.StatisticsBatch;

public class ABTestBatch extends StatisticsBatch {
    public boolean succeeded;

    public ABTestBatch() {
        succeeded = false;
    }
}
