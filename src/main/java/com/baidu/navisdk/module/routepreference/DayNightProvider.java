/*
 * Reports whether night mode is on, for picking adapter colors and drawables.
 */
package com.baidu.navisdk.module.routepreference;

/**
 * 日夜间模式提供者
 */
public interface DayNightProvider {
    boolean isNightMode();
}
