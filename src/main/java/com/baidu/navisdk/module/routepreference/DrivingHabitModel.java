/*
 * Plain data for one group of driving-habit options: a title, its summary, whether several options
 * may be chosen, and the options themselves. Each option has a name, a summary and a preference
 * value, and both types print their fields through toString.
 */
package com.baidu.navisdk.module.routepreference;

import java.util.ArrayList;

public class DrivingHabitModel {
    /**
     * 标题
     */
    public String titleName = null;

    /**
     * 标题描述
     */
    public String titleSummary = null;

    /**
     * 是否多选
     */
    public boolean isMultiple = false;

    /**
     * 开车习惯选项
     */
    public ArrayList<HabitItem> habitItems;

    /**
     * One option; DrivingHabitView tests its preferValue bits against the current preference.
     */
    public static class HabitItem {
        /**
         * 选项名称
         */
        public String name = null;

        /**
         * 选项描述
         */
        public String summary = null;

        /**
         * 选项偏好值
         */
        public int preferValue = 0;

        @Override
        public String toString() {
            return "HabitItem{" +
                    "name='" + name + '\'' +
                    ", summary='" + summary + '\'' +
                    ", preferValue=" + preferValue +
                    '}';
        }
    }

    @Override
    public String toString() {
        // habitItems prints through ArrayList.toString, which calls each HabitItem's toString.
        return "DrivingHabitModel{" +
                "titleName='" + titleName + '\'' +
                ", titleSummary='" + titleSummary + '\'' +
                ", isMultiple=" + isMultiple +
                ", habitItems=" + habitItems +
                '}';
    }
}
