/*
 * Holds EnterPbType, a member-less annotation with SOURCE retention, so it is absent from compiled
 * classes.
 */
package com.baidu.navisdk.module.routeresult.logic.calcroute.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CalcConstants {


    @Retention(RetentionPolicy.SOURCE)
    @interface EnterPbType {
    }


}
