/*
 * Drives the road-event menu inside a Robolectric activity. openMenu builds a page that holds a
 * report panel and a container, then shows the menu and starts a report; the menu's item grid
 * appears as the container's first child. The first test checks the items and clicks the jam item;
 * with no server, the upload fails, a failure toast shows, and the grid goes. The dismiss callback
 * then runs only when notifyIfNotReady is called. The second test shows that the back key is
 * handled and closes the grid, but the menu key is not.
 */
package com.baidu.navisdk.module.ugc.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.ugc.report.ui.UgcReportPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The in-navigation road-event menu, on the route-guide page the host gives it. */
@RunWith(RobolectricTestRunner.class)
public class UgcReportMenuTest {
    /**
     * Gets one entry for each call of the dismiss callback handed to the menu in openMenu, so its
     * size counts dismiss requests.
     */
    private final List<String> dismissed = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Kept as a field so that item() and the assertions can reach the grid the menu adds to it.
     */
    private final FrameLayout container = new FrameLayout(activity);

    private UgcReportMenuView openMenu() {
        FrameLayout page = new FrameLayout(activity);
        UgcReportPanelLayout panel = new UgcReportPanelLayout(activity);
        // The panel and container get their ids before the menu is built on the page; the grid is
        // later found in this container.
        panel.setId(R.id.bnav_rg_ugc_menu_panel);
        container.setId(R.id.bnav_rg_ugc_menu_container);
        page.addView(panel);
        page.addView(container);
        activity.setContentView(page);
        UgcReportMenuView menu = new UgcReportMenuView(activity, page, null, () -> dismissed.add("dismiss"), 1, 1);
        // show comes before startReport, and only after both is the grid the container's child 0.
        menu.show();
        menu.startReport();
        return menu;
    }

    /**
     * Asks the adapter for a new view (no view to reuse), so item(1) is a fresh jam item with its
     * own click handling, not the one on screen.
     */
    private View item(int position) {
        GridView grid = (GridView) container.getChildAt(0);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void theMenuListsTheReportItemsAndAChosenOneIsUploaded() {
        UgcReportMenuView menu = openMenu();
        assertTrue(menu.isDataShown());
        assertEquals(4, ((GridView) container.getChildAt(0)).getAdapter().getCount());
        View jam = item(1);
        assertEquals("拥堵", ((TextView) jam.findViewById(R.id.ugc_report_child_tview)).getText().toString());
        ImageView icon = jam.findViewById(R.id.ugc_report_child_iview);
        assertEquals(R.drawable.nsdk_drawable_ugc_report_jam, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The report server is not here: the upload ends in an error and the report is over.
        jam.performClick();
        // Runs the work the click posted to the main looper, so the failed upload's toast and
        // teardown have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.nsdk_string_ugc_report_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, container.getChildCount());
        assertFalse(menu.isDataShown());
        // The failed report removes the grid but does not ask to dismiss; the single dismiss comes
        // from notifyIfNotReady below.
        assertTrue(dismissed.isEmpty());
        menu.notifyIfNotReady();
        assertEquals(1, dismissed.size());
    }

    @Test
    public void theBackKeyClosesTheItemsAndAsksToDismiss() {
        UgcReportMenuView menu = openMenu();
        // false means the menu key is left to other handlers; the container keeps its grid until
        // the back key.
        assertFalse(menu.handleKeyCode(KeyEvent.KEYCODE_MENU));
        assertTrue(menu.handleKeyCode(KeyEvent.KEYCODE_BACK));
        assertEquals(0, container.getChildCount());
        assertEquals(1, dismissed.size());
    }
}
