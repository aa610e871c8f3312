/*
 * Plain holder of public fields that describe one video file, with no behavior.
 */
package com.calnenix.android.storesecretary.jiaoliu.imextend;

public class VideoEntity {
    public String title;
    public int duration;
    public String filePath;
    public int size;
    public int ID;
}
