/*
 * Holds the fixed set of toolbox entries and derives the ordered list to display from each entry's
 * show and reveal flags plus the user's saved mark list. init builds the key-to-item map, sorts
 * every item by its order value, then runs refreshFromSettings, which filters and reorders into
 * visibleItems. getItem and notifyDataChangedExcept both call init on first use, so callers can
 * fetch and edit items before any explicit init. After callers change flags,
 * notifyDataChangedExcept recomputes the list and hands visibleItems to each registered listener
 * through a queued task.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.setting.BNSettingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ToolboxModel {

    /**
     * getItem returns these same instances, so edits callers make to them are read here on the
     * next refresh.
     */
    private HashMap<String, ItemInfo> itemMap = new HashMap<>();
    private ArrayList<ToolboxListener> listeners = new ArrayList<>();
    private ArrayList<ItemInfo> allItems = new ArrayList<>();
    /**
     * Recomputed in place and handed directly to listeners, so they all receive this same list
     * object.
     */
    private ArrayList<ItemInfo> visibleItems = new ArrayList<>();
    /**
     * Text snapshot of every item's flags from the previous refresh; null until the first one.
     */
    private String lastSummary;
    private boolean initialized;
    private OrderComparator orderComparator = new OrderComparator();
    private PriorityComparator priorityComparator = new PriorityComparator();

    public void init() {
        populateItems();
        buildSortedItems();
        // Must follow sorting, since summaryChanged reports no change while allItems is empty.
        refreshFromSettings();
        initialized = true;
    }

    private void populateItems() {
        if (!this.itemMap.isEmpty()) {
            return;
        }
        this.itemMap.put("yellow_message", ItemInfoFactory.create("yellow_message"));
        this.itemMap.put("vehicle_limit", ItemInfoFactory.create("vehicle_limit"));
        this.itemMap.put("road_condition", ItemInfoFactory.create("road_condition"));
        this.itemMap.put("report_error", ItemInfoFactory.create("report_error"));
        this.itemMap.put("setting", ItemInfoFactory.create("setting"));
        this.itemMap.put("nearby_search", ItemInfoFactory.create("nearby_search"));
        this.itemMap.put("charging_station", ItemInfoFactory.create("charging_station"));
        this.itemMap.put("location_share", ItemInfoFactory.create("location_share"));
        this.itemMap.put("favorite_route", ItemInfoFactory.create("favorite_route"));
    }

    private void buildSortedItems() {
        if (this.itemMap == null || this.itemMap.isEmpty() || !this.allItems.isEmpty()) {
            return;
        }
        this.allItems.clear();
        this.allItems.addAll(this.itemMap.values());
        Collections.sort(this.allItems, this.orderComparator);
    }

    private void refreshFromSettings() {
        // Skipped when no item's reveal or show flag changed since the last run, even if the saved
        // mark list differs.
        if (!summaryChanged()) {
            return;
        }
        ArrayList<String> toolboxMarkList = BNSettingManager.getToolboxMarkList();
        filterByMarks(toolboxMarkList);
        promoteVisibleItems(toolboxMarkList);
    }

    // Slots held by marked items are filled in the saved mark order; unmarked items keep their default place.
    private void filterByMarks(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            if (this.allItems.isEmpty()) {
                buildSortedItems();
            }
            ArrayList<ItemInfo> arrayList = new ArrayList<>(this.allItems);
            this.visibleItems.clear();
            int i = 0;
            for (ItemInfo itemInfo : arrayList) {
                if (itemInfo != null) {
                    if (list.contains(itemInfo.getKey())) {
                        int size = list.size();
                        // Example: default order A, B, C, D with marks [D, B], all shown: A is
                        // unmarked and added; B's slot takes D (i becomes 1); C is added; D's slot
                        // takes B, giving A, D, C, B. A marked key that is missing, hidden or
                        // already placed is passed over, and if no later mark qualifies the slot
                        // is dropped.
                        for (int i2 = i; i2 < size; i2++) {
                            String key = list.get(i2);
                            ItemInfo itemInfo2 = this.itemMap.get(key);
                            if (!(TextUtils.isEmpty(key) || itemInfo2 == null || this.visibleItems.contains(itemInfo2) || !itemInfo2.isShown())) {
                                this.visibleItems.add(itemInfo2);
                                i = i2 + 1;
                                break;
                            }
                        }
                    } else if (!(this.visibleItems.contains(itemInfo) || !itemInfo.isShown())) {
                        this.visibleItems.add(itemInfo);
                    }
                }
            }
        } else {
            // Without saved marks the default order is kept, minus hidden items.
            this.visibleItems.clear();
            for (ItemInfo itemInfo3 : this.allItems) {
                if (itemInfo3.isShown()) {
                    this.visibleItems.add(itemInfo3);
                }
            }
        }
    }

    // Revealed items move to the front, highest priority first, unless the user has placed them.
    private void promoteVisibleItems(ArrayList<String> marks) {
        if (this.visibleItems == null || this.visibleItems.isEmpty()) {
            return;
        }
        ArrayList<ItemInfo> arrayList = new ArrayList<>();
        ArrayList<ItemInfo> iterator = this.visibleItems;
        Iterator<ItemInfo> iterator2 = iterator.iterator();
        while (iterator2.hasNext()) {
            ItemInfo itemInfo = iterator2.next();
            if (itemInfo != null) {
                if (itemInfo.isRevealed()) {
                    // Excluded items stay where filterByMarks put them: charging when the user
                    // marked it or the charging-to-back setting is on, and favorite when its drag
                    // setting is on.
                    if (!(isChargingPinned(itemInfo, marks) || isChargingMovedToBack(itemInfo) || isFavoriteDraggable(itemInfo))) {
                        iterator2.remove();
                        arrayList.add(itemInfo);
                    }
                }
            }
        }
        if (!arrayList.isEmpty()) {
            // Priority is descending, so priorities 3 and 7 give 7 then 3; Collections.sort is
            // stable, so equal priorities keep their visible-list order.
            Collections.sort(arrayList, this.priorityComparator);
            iterator.addAll(0, arrayList);
        }
    }

    private boolean isChargingPinned(@NonNull ItemInfo info, ArrayList<String> marks) {
        if (!TextUtils.equals(info.getKey(), "charging_station")) {
            return false;
        }
        return marks != null && marks.contains("charging_station");
    }

    private boolean isChargingMovedToBack(@NonNull ItemInfo info) {
        if (!TextUtils.equals(info.getKey(), "charging_station")) {
            return false;
        }
        return BNSettingManager.isToolboxChargingMoveToBack();
    }

    private boolean isFavoriteDraggable(@NonNull ItemInfo info) {
        return TextUtils.equals(info.getKey(), "favorite_route") && BNSettingManager.isDragFavoriteButton();
    }

    private boolean summaryChanged() {
        if (this.allItems == null || this.allItems.isEmpty()) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each line holds a key with its reveal and show flags, so any flag flip or change in item
        // order yields a different string.
        for (ItemInfo itemInfo : this.allItems) {
            stringBuilder.append(itemInfo.getKey());
            stringBuilder.append(": ");
            stringBuilder.append("reveal=");
            stringBuilder.append(itemInfo.isRevealed());
            stringBuilder.append(", ");
            stringBuilder.append("show=");
            stringBuilder.append(itemInfo.isShown());
            stringBuilder.append("\n");
        }
        String previousSummary = this.lastSummary;
        this.lastSummary = stringBuilder.toString();
        // The first call compares against null and so always reports a change.
        return !TextUtils.equals(this.lastSummary, previousSummary);
    }

    public ItemInfo getItem(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Lazy init lets modules fetch and edit items before the model is set up; empty or unknown
        // keys give null.
        if (!this.initialized) {
            init();
        }
        if (this.itemMap == null || !this.itemMap.containsKey(key)) {
            return null;
        }
        return this.itemMap.get(key);
    }

    private ArrayList<ItemInfo> getVisibleItems() {
        // An empty list re-sorts, but refilters only if the flag summary changed.
        if (this.visibleItems.isEmpty()) {
            buildSortedItems();
            refreshFromSettings();
        }
        return this.visibleItems;
    }

    public void addListener(ToolboxListener listener) {
        this.listeners.add(listener);
    }

    public void notifyDataChanged() {
        notifyDataChangedExcept(null);
    }

    public void notifyDataChangedExcept(final ToolboxListener excluded) {
        if (!this.initialized) {
            init();
        }
        // Recomputed before the task is queued, so flag changes the caller made before this call
        // are reflected.
        refreshFromSettings();
        com.baidu.navisdk.module.routeresult.framework.utils.TaskUtils.execute("ToolboxModel-notifyDataChanged", new Runnable() {
            @Override
            public void run() {
                for (ToolboxListener toolboxListener : ToolboxModel.this.listeners) {
                    // The excluded listener, matched with equals, is skipped; a null exclusion
                    // notifies every listener.
                    if (excluded == null || !excluded.equals(toolboxListener)) {
                        toolboxListener.onVisibleItemsChanged(ToolboxModel.this.getVisibleItems());
                    }
                }
            }
        });
    }

    public interface ToolboxListener {
        void onVisibleItemsChanged(ArrayList<ItemInfo> arrayList);
    }

    class OrderComparator implements Comparator {
        @Override
        public int compare(Object obj, Object obj2) {
            return compareByOrder((ItemInfo) obj, (ItemInfo) obj2);
        }

        public int compareByOrder(ItemInfo itemInfo, ItemInfo itemInfo2) {
            // Ascending order value, so lower order numbers come first in allItems.
            return itemInfo.getOrder() - itemInfo2.getOrder();
        }
    }

    class PriorityComparator implements Comparator {
        @Override
        public int compare(Object obj, Object obj2) {
            return compareByPriority((ItemInfo) obj, (ItemInfo) obj2);
        }

        public int compareByPriority(ItemInfo itemInfo, ItemInfo itemInfo2) {
            // Operands are swapped so higher priority sorts first.
            return itemInfo2.getPriority() - itemInfo.getPriority();
        }
    }
}
