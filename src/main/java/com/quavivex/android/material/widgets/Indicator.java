/*
 * Draws a row of evenly spaced items, one per count, with the item at the current position in the
 * selected colour and the rest in the normal colour. update sets position and count, and the
 * setters change size, spacing and colours. onMeasure computes a centred client rectangle that
 * onDraw then walks from left to right. Items are circles when width equals height and rectangles
 * otherwise.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavivex.android.lereader.library.utils.DimensionUtil;

/**
 * 指示器
 */
public class Indicator extends View {
    protected String Tag = Indicator.class.getSimpleName();
    /**客户区*/
    private RectF mClientRect = new RectF();
    /**画笔*/
    private Paint mPaint;
    /**选中色*/
    private int mSelectedColor;
    /**正常色*/
    private int mNormalColor;
    /**子项宽*/
    private int mSizeX;
    /**子项高*/
    private int mSizeY;
    /**子项间补白*/
    private int mSpanPadding;
    /**子项数*/
    private int mCount;
    /**子项位置*/
    private int mPosition;

    public Indicator(Context context) {
        super(context);
        init(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        // Defaults are 4dp spacing, 8dp square items (so circles), translucent white normal and
        // opaque white selected; update(0, 0) leaves the count at zero, so nothing is drawn until
        // a caller sets one.
        setSpanPadding(DimensionUtil.dip2px(4, context));
        setColor(0x88ffffff, 0xffffffff);
        setSize(DimensionUtil.dip2px(8, context), DimensionUtil.dip2px(8, context));
        update(0, 0);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Tag = getClass().getSimpleName();
    }

    public void setSize(int sizeX, int sizeY) {
        // Layout is requested only when a dimension changes; colours need just a redraw.
        boolean need = mSizeX != sizeX || mSizeY != sizeY;
        mSizeX = sizeX;
        mSizeY = sizeY;
        if (need) {
        	requestLayout();
        }
    }

    public void setColor(int normal, int selected) {
        mNormalColor = normal;
        mSelectedColor = selected;
        invalidate();
    }

    public void setSpanPadding(int padding) {
        if (mSpanPadding != padding) {
            mSpanPadding = padding;
            requestLayout();
        }
    }

    /**
     * A new position needs only a redraw, but a new count changes the width required, so it also
     * requests layout. A position outside 0..count-1 highlights nothing.
     */
    public void update(int postion, int count) {
        mPosition = postion;
        if (mCount != count) {
            mCount = count;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content width is count × (item width + spacing) plus one extra spacing; 3 items of 8px
        // with 4px spacing give 3 × 12 + 4 = 40. The block is centred in the size from the last
        // layout (zero before the first) and never starts left of or above 0.
        int size = mSizeX + mSpanPadding;
        mClientRect.setEmpty();
        mClientRect.right = size * mCount + mSpanPadding;
        mClientRect.left = Math.max(0, getWidth() / 2f - mClientRect.right / 2f);
        mClientRect.bottom = mSizeY;
        mClientRect.top = Math.max(0, getHeight() / 2f - mClientRect.bottom / 2f);
        mClientRect.right += mClientRect.left;
        mClientRect.bottom += mClientRect.top;
        // The measured size is the larger of content and current size, so the view is never
        // measured smaller than the items need.
        setMeasuredDimension(
            (int) Math.max(mClientRect.width(), getWidth()),
            (int) Math.max(mClientRect.height(), getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first item starts one spacing inside the client rect, and each next one is an item
        // width plus spacing further on, matching the width from onMeasure.
        float left = mClientRect.left + mSpanPadding;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mPosition ? mSelectedColor : mNormalColor);
            if (mSizeX == mSizeY) {
                // Centre and radius use integer halves, so a size of 9 gives a radius of 4.
                canvas.drawCircle(left + mSizeX / 2, mClientRect.top + mSizeY / 2, mSizeX / 2, mPaint);
            } else {
                canvas.drawRect(left, mClientRect.top, left + mSizeX, mClientRect.top + mSizeY, mPaint);
            }
            left += mSizeX + mSpanPadding;
        }
        super.onDraw(canvas);
    }
}
