/*
 * A progress dialog that swaps the standard progress content for a custom layout, removes the dim
 * and the window background so only that layout shows, and ignores touches outside it. A static
 * helper builds an endlessly repeating rotation that callers can apply to a spinner view; the
 * dialog itself never starts it.
 */
package com.calnenix.android.storesecretary.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.calnenix.android.storesecretary.R;

public class LoadingUpDialog extends ProgressDialog {

    private String tip;

    public LoadingUpDialog(final Context context, final String tip) {
        super(context);

        this.tip = tip;
    }

    public LoadingUpDialog(final Context context, final int theme) {
        super(context, theme);
    }

    public LoadingUpDialog(final Context context) {
        super(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calling setContentView after super.onCreate replaces the content that ProgressDialog set
        // up with this layout.
        setContentView(R.layout.dialog_loading_two);
        setScreenBrightness();
        setCanceledOnTouchOutside(false);
    }

    public void changeTip(String tip) {
        this.tip = tip;
    }

    private void setScreenBrightness() {
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog at full brightness instead of
        // darkening it.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show(String... strings) {
        show();
    }

    public static Animation runAnim() {
        // Going from 360 to 0 degrees spins counter-clockwise around the view's own centre, at 0.5
        // of its width and height; with 1000 ms and a linear interpolator that is one full turn
        // per second at constant speed, repeated forever.
        final RotateAnimation anim = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        final LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        return anim;
    }
}
