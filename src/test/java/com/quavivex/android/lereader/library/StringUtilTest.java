/*
 * Checks that StringUtil.setColorSpannable puts its colour span only over the chosen phrase, at
 * that phrase's position in the text.
 */
package com.quavivex.android.lereader.library;

import static org.junit.Assert.assertEquals;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.calnenix.android.storesecretary.R;
import com.quavivex.android.lereader.library.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void aPhraseLaterInTheTextIsColouredAlone() {
        Spannable text = StringUtil.setColorSpannable(RuntimeEnvironment.getApplication().getResources(), "福建南安水头石材城", "石材", R.color.black);
        // Only the first foreground span is read; the bounds below show it covers the phrase.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // Counting characters from 0, the phrase starts at the seventh character, index 6. With
        // two characters its end is the exclusive index 8.
        assertEquals(6, text.getSpanStart(span));
        assertEquals(8, text.getSpanEnd(span));
    }
}
