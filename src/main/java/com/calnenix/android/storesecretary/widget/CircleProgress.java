/*
 * Draws a round progress indicator: a gray ring, a colored arc from the top whose sweep is the
 * percentage, and text centered in the square inscribed in the ring. Non-negative progress is
 * shown as at least two digits. The negative codes -1, -2, -3 and -5 each show two lines of status
 * text taken from resources. On every draw the text size is recomputed by growing the font until
 * it no longer fits that square, and the measured text size is then used for centering.
 */
package com.calnenix.android.storesecretary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calnenix.android.storesecretary.R;

public class CircleProgress extends View {
    /**
     * Kept for resource lookups of the status strings.
     */
    private Context mContext = null;
    // 控件宽度
    private int mWidth = 0;
    // 控件高度
    private int mHeight = 0;
    // 进度
    private int mProgress = -1;
    // 环宽
    private int mLineWidth = 10;
    // 画文本区
    private Rect mTextRect = null;
    /**
     * Gap between the two status lines. It is set only when onDraw picks up the size lazily, so
     * after setSize it stays 0.
     */
    private int mTextMargin = 0;
    /**
     * Written by computeTextSize and read by onDraw for centering, so computeTextSize must run
     * before drawing text.
     */
    private int mTextWidth = 0;
    private int mTextHeight = 0;
    //背景
    private int mBackGroundColor = 0x88CCCCCC;
    //覆盖范围
    private int mForeGroundColor = 0xCC00FF00;

    /** 构造方法 **/
    public CircleProgress(Context context) {
        super(context);
        mContext = context;
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置此View的宽和高
     * 
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        // Only stores the values, with no relayout or redraw. A nonzero width makes onDraw skip
        // its lazy sizing.
        mWidth = width;
        mHeight = height;
    }

    /**
     * 设置进度
     * 
     * @param pos
     *            0-100 |-1 请求中 |-2 等待下载 |-3 开始下载 |-5 下载失败
     */
    public void setProgress(int pos) {
        // invalidate schedules onDraw, which redraws the arc and text from this value.
        mProgress = pos;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // 初始化宽高
        if (mWidth == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
            mTextMargin = mWidth / 10;
        }
        // 进度条环半径
        int innerRadius = (int) ((double) (mWidth / 2 - mLineWidth) / Math.sqrt(2.0D));
        // Example: width 200 gives a ring radius of 100 - 10 = 90 and a half-side of 90 / √2 ≈ 63,
        // so the text box spans 37..163.
        mTextRect = new Rect(mWidth / 2 - innerRadius, mHeight / 2 - innerRadius, mWidth / 2 + innerRadius, mHeight / 2
                + innerRadius);
        //背景色
        Paint paint = new Paint();
        paint.setColor(mBackGroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mLineWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mLineWidth, paint);
        //覆盖范围
        RectF oval = new RectF(mLineWidth, mLineWidth, mWidth - mLineWidth, mHeight - mLineWidth);
        paint.setColor(mForeGroundColor);
        // Integer math: 25 gives 90 degrees and 100 gives 360. A status code such as -1 gives -3,
        // because 360 * -1 / 100 truncates.
        int sweepAngle = 360 * mProgress / 100;
        // A start angle of -90 puts the start of the arc at 12 o'clock.
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        //百分比文字
        int textSize = computeTextSize(mProgress);
        Paint paintText = new Paint();
        paintText.setColor(mForeGroundColor);
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);

        Log.d("home", "mProgress:"+mProgress);

        // Status codes draw two lines centered as a block with mTextMargin between them. An
        // unlisted negative value draws two empty strings.
        if (mProgress < 0) {
            String text1 = "";
            String text2 = "";
            if (-1 == mProgress) {
                text1 = mContext.getString(R.string.cirprogress_request);
                text2 = mContext.getString(R.string.cirprogress_photo);
            } else if (-2 == mProgress) {
                text1 = mContext.getString(R.string.cirprogress_wait);
                text2 = mContext.getString(R.string.cirprogress_download);
            } else if (-3 == mProgress) {
                text1 = mContext.getString(R.string.cirprogress_start);
                text2 = mContext.getString(R.string.cirprogress_download);
            } else if (-5 == mProgress) {
                text1 = mContext.getString(R.string.cirprogress_download);
                text2 = mContext.getString(R.string.cirprogress_fail);
            }
            // Both lines use the same horizontal offset, taken from mTextWidth.
            canvas.drawText(text1, mTextRect.left + (mTextRect.width() - mTextWidth) / 2
                    , mTextRect.top + mTextHeight + (mTextRect.height() - mTextHeight * 2 - mTextMargin) / 2, paintText);
            canvas.drawText(text2, mTextRect.left + (mTextRect.width() - mTextWidth) / 2
                    , mTextRect.top + mTextHeight * 2 + (mTextRect.height() - mTextHeight * 2 - mTextMargin) / 2 + mTextMargin
                    , paintText);
        } else if (mProgress >= 10) {
            // Values of 10 and above are drawn as-is; computeTextSize measured this same string.
            canvas.drawText(String.valueOf(mProgress), mTextRect.left + (mTextRect.width() - mTextWidth) / 2
                    , mTextRect.top + mTextHeight + (mTextRect.height() - mTextHeight) / 2, paintText);
        } else {
            // Single digits get a leading zero, e.g. 5 becomes "05", whose width matches the "10"
            // used for measuring.
            String text = "0" + mProgress;
            canvas.drawText(text, mTextRect.left + (mTextRect.width() - mTextWidth) / 2
                    , mTextRect.top + mTextHeight + (mTextRect.height() - mTextHeight) / 2, paintText);
        }
    }

    /**
     * 计算文字大小
     * @param progress
     * @return
     */
    private int computeTextSize(int progress) {
        // The string measured here must match what onDraw prints, or the centering is off.
        String text = String.valueOf(progress);
        int width = mTextRect.width();
        int height = mTextRect.height();
        if (progress < 0) {
            text = mContext.getString(R.string.cirprogress_test);
            // For the two-line status text, each line gets half the box minus the margin.
            height = mTextRect.height() / 2 - mTextMargin;
        } else if (progress < 10) {
            text = String.valueOf(10);
        }
        int textSize = 0;
        Paint paint = new Paint();
        // Tries sizes 0 to 99 and keeps the last size that fits both limits, stopping at the first
        // failure. If the box has zero width, nothing fits, and the result is 0.
        for (int i = 0; i < 100; i++) {
            paint.setTextSize(i);
            int w = (int) paint.measureText(text);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int h = (int) Math.ceil(fm.ascent = fm.descent);
            if (w < width && h < height) {
                textSize = i;
                // Stores the measurements from the last fitting size for onDraw to use when
                // centering.
                mTextWidth = w;
                mTextHeight = h * 3;
            } else {
                break;
            }
        }
        return textSize;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: at density 1.5, 15
        // dp gives 22.5 + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }
}
