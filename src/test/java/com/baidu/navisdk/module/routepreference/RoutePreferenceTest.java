/*
 * Checks the route-preference grid adapter and the driving-habit rows, using real views laid out
 * in a Robolectric context. The grid test shows that clicking an item sets the preference value
 * through PreferValueManager and reports it to the click listener, and that a plate number saved
 * in the navi preferences adds bit 32. The habit test shows how DrivingHabitView reports
 * selections for single and multiple choice. The shared events list records each listener call as
 * a string.
 */
package com.baidu.navisdk.module.routepreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AccountManager2;
import com.calnenix.android.storesecretary.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing route preferences in the preference grid and the driving-habit rows. */
@RunWith(RobolectricTestRunner.class)
public class RoutePreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private RecyclerView grid() {
        // The listener records whether the choice changed, the item's value and the whole value.
        BNPreferItemsAdapter adapter = new BNPreferItemsAdapter(context, () -> false);
        adapter.setClickListener((changed, item, all) -> events.add(changed + " " + item + " " + all));
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter);
        // A RecyclerView has no children until it is measured and laid out, so the grid is laid
        // out at 720 by 1280 before any getChildAt.
        layout(grid);
        return grid;
    }

    private static void layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
    }

    private static TextView label(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.nsdk_route_sort_item_tv);
    }

    @Test
    public void theChosenItemMakesThePreferenceValueAndAPlateAddsTheRestrictionBit() {
        AppRunner.hostSdk();
        // The test starts from preference 1 with no saved plate, so the plate bit is absent.
        AccountManager2.setCalcPreference(1);
        context.getSharedPreferences("navi", 0).edit().remove("car_no").commit();
        RecyclerView grid = grid();
        assertEquals(6, grid.getChildCount());
        assertEquals(1, PreferValueManager.getInstance().getPreferValue());
        // The first item shows its default tip while value 1 is in force.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.nsdk_route_sort_default_tips_layout).getVisibility());

        // Clicking position 2 picks value 8: the listener gets changed true, item 8 and whole
        // value 8.
        grid.getChildAt(2).performClick();
        assertEquals(Arrays.asList("true 8 8"), events);
        assertEquals(8, PreferValueManager.getInstance().getPreferValue());
        // Rebinding and laying out again applies the new choice to the item labels.
        grid.getAdapter().notifyDataSetChanged();
        layout(grid);
        int chosen = context.getResources().getColor(R.color.nsdk_route_sort_setting_default);
        assertEquals(chosen, label(grid, 2).getCurrentTextColor());
        assertTrue(chosen != label(grid, 0).getCurrentTextColor());

        // With a plate saved, the value gains bit 32 (8 | 32 = 40), 闽 is taken from the plate's
        // start, and the stored calculation preference becomes 33, the earlier 1 plus 32.
        context.getSharedPreferences("navi", 0).edit().putString("car_no", "闽C12345").commit();
        assertEquals(8 | 32, PreferValueManager.getInstance().getPreferValue());
        assertEquals("闽", PreferValueManager.getInstance().getCarPA());
        assertEquals(33, AccountManager2.getCalcPreference());
        // Position 1 picks 16, and the whole value keeps the plate bit: 16 | 32 = 48.
        grid.getChildAt(1).performClick();
        assertEquals("true 16 48", events.get(1));
        assertEquals(48, PreferValueManager.getInstance().getPreferValue());
    }

    @Test
    public void aHabitRowIsChosenAloneOrBesideOthers() {
        ArrayList<DrivingHabitModel.HabitItem> items = new ArrayList<>();
        // Habit values 2, 4 and 64 are separate bits, so a multiple choice can start from 2 | 64 =
        // 66.
        for (int value : new int[] {2, 4, 64}) {
            DrivingHabitModel.HabitItem item = new DrivingHabitModel.HabitItem();
            item.name = "习惯" + value;
            item.preferValue = value;
            items.add(item);
        }
        LinearLayout rows = new LinearLayout(context);
        DrivingHabitView single = new DrivingHabitView(false);
        single.setSelectListener((selected, value) -> events.add(selected + " " + value));
        // In single mode the row for value 4 starts selected, and the last row has its underline
        // hidden.
        single.addHabitItems(context, rows, items, 4);
        assertEquals(3, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.nsdk_driving_habit_item_underline).getVisibility());
        // The first click on the last row reports true 64 and then false 4 for the row it
        // replaces. The second click deselects it, so none is selected and row 1 shows the
        // unselected icon.
        rows.getChildAt(2).performClick();
        rows.getChildAt(2).performClick();
        assertEquals(Arrays.asList("true 64", "false 4", "false 64"), events);
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, icon(rows, 1));

        events.clear();
        rows.removeAllViews();
        DrivingHabitView multiple = new DrivingHabitView(true);
        multiple.setSelectListener((selected, value) -> events.add(selected + " " + value));
        // Multiple mode starts with 2 and 64 selected. Clicking row 0 deselects 2, and clicking
        // row 1 adds 4 without touching the others, so row 2 keeps the selected icon.
        multiple.addHabitItems(context, rows, items, 2 | 64);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("false 2", "true 4"), events);
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, icon(rows, 2));
    }

    private static int icon(LinearLayout rows, int row) {
        ImageView icon = rows.getChildAt(row).findViewById(R.id.nsdk_driving_habit_item_select);
        // The shadow gives the resource the drawable was created from, so icons are compared by
        // resource id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
