/*
 * Checks that DiySpeakHelper takes its labels from the static DiySpeakConfig.config, which the
 * test replaces before each group of assertions. With a null config the defaults apply. With a
 * config, the mode and the enabled flag together pick the items' name, and the flag picks the
 * subtitle and whether the setting page counts as clear.
 */
package com.baidu.navisdk.module.diyspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The custom-broadcast switches as the host sets them: the items' name, the subtitle, the guide tip. */
@RunWith(RobolectricTestRunner.class)
public class DiySpeakHelperTest {
    /**
     * Every helper call below reads this one static field, so each call here changes what the
     * following assertions see.
     */
    private static void config(int mode, boolean enabled) {
        DiySpeakConfig.config = new DiySpeakConfig(mode, enabled);
    }

    @Test
    public void theModeAndTheSwitchNameTheBroadcast() {
        DiySpeakConfig.config = null;
        assertEquals("播报全部内容", DiySpeakHelper.getSubtitle());
        assertFalse(DiySpeakHelper.isSettingPageClear());
        assertNull(DiySpeakHelper.getGuideTipMessage());

        // With the switch on, mode 0 is named standard, and with it off the same mode is named
        // detailed, so the name depends on both values.
        config(0, true);
        assertEquals("标准播报", DiySpeakHelper.getItemsName());
        assertEquals("已按您选择的内容播报", DiySpeakHelper.getSubtitle());
        assertTrue(DiySpeakHelper.isSettingPageClear());
        config(0, false);
        assertEquals("详细播报", DiySpeakHelper.getItemsName());
        assertEquals("播报全部内容", DiySpeakHelper.getSubtitle());
        assertFalse(DiySpeakHelper.isSettingPageClear());
        config(6, true);
        assertEquals("自定义播报", DiySpeakHelper.getItemsName());
        // Mode 3 gets an empty name, while modes 6 and 1 are named.
        config(3, true);
        assertEquals("", DiySpeakHelper.getItemsName());
        config(1, true);
        assertEquals("简洁播报", DiySpeakHelper.getItemsName());
        // No guide page is here to show the switch tip.
        assertNull(DiySpeakHelper.getGuideTipMessage());
    }
}
