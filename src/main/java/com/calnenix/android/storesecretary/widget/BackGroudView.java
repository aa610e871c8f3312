package com.calnenix.android.storesecretary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dial drawn behind the round menu (CircleMenuLayout): a disc with an outer and an inner ring
 * and evenly spaced spokes, so that turning it along with the menu (setRotation) shows.
 */
public class BackGroudView extends View {

    private static final int SPOKES = 12;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackGroudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        fill.setColor(Color.parseColor("#E6F2EC"));
        line.setColor(Color.parseColor("#00814D"));
        line.setStyle(Paint.Style.STROKE);
        // 2 dp, whatever the screen density.
        line.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle, so taking off the full stroke width keeps the ring
        // inside the view.
        float outer = Math.min(cx, cy) - line.getStrokeWidth();
        // The inner ring has a third of the radius: an outer radius of 90 gives 30.
        float inner = outer / 3;
        canvas.drawCircle(cx, cy, outer, fill);
        canvas.drawCircle(cx, cy, outer, line);
        canvas.drawCircle(cx, cy, inner, line);
        for (int i = 0; i < SPOKES; i++) {
            // Spokes 30° apart, starting to the right of the centre. Because y grows downward,
            // they run clockwise.
            double a = Math.toRadians(360.0 * i / SPOKES);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, line);
        }
    }
}
