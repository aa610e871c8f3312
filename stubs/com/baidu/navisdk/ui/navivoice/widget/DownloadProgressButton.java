// The navigation SDK's voice-pack download button (missing from the first commit; written from
// its callers): a text button in one of six states (normal, downloading, paused, finished, waiting,
// using) that fills with the download's progress and tells its listener of each state.
package com.baidu.navisdk.ui.navivoice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DownloadProgressButton extends TextView {
    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int FINISHED = 3;
    public static final int WAITING = 4;
    public static final int USING = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StateChangedListener listener;
    private int state;
    private int progress;
    private int backgroundColor;
    private int strokeColor;
    private int progressColor;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setStateChangedListener(StateChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentText(String text) {
        setText(text);
    }

    public void setCustomBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setProcressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setCustomTextColor(int color) {
        setTextColor(color);
    }

    public void showNormal() {
        state = NORMAL;
        listener.onNormal();
    }

    public void showDownloading(int progress) {
        show(DOWNLOADING, progress);
        listener.onDownloading();
    }

    public void showPaused(int progress) {
        show(PAUSED, progress);
        listener.onPause();
    }

    public void showProgress(int progress) {
        show(WAITING, progress);
        listener.onWaiting();
    }

    public void showFinished() {
        state = FINISHED;
        listener.onFinish();
    }

    public void showUsing() {
        state = USING;
        listener.onUsing();
    }

    private void show(int state, int progress) {
        this.state = state;
        this.progress = progress;
        setText(progress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (state == DOWNLOADING || state == PAUSED || state == WAITING) {
            paint.setColor(progressColor);
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        super.onDraw(canvas);
    }

    public interface StateChangedListener {
        void onNormal();

        void onDownloading();

        void onPause();

        void onFinish();

        void onUsing();

        void onWaiting();
    }
}
