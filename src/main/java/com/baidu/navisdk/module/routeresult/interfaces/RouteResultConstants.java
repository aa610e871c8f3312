/*
 * Groups four member-less annotations, ButtonStatus, AddThoughType, PopViewType and PopShowType;
 * with SOURCE retention they are absent from class files and invisible to reflection.
 */
package com.baidu.navisdk.module.routeresult.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RouteResultConstants {

    @Retention(RetentionPolicy.SOURCE)
    @interface ButtonStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface AddThoughType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PopViewType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface  PopShowType {
    }


}
