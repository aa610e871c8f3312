/*
 * Mutable holder for a download's progress and status integers, both starting at zero. VoiceItem
 * creates one per item, and fromBundle sets it to status 4 with progress 100.
 */
package com.baidu.navisdk.ui.navivoice.model;

public class DownloadBean {

    private int progress = 0;
    private int status = 0;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DownloadBean{" +
                "progress=" + progress +
                ", status=" + status +
                '}';
    }
}
