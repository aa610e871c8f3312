/*
 * Read-only list entry that pairs an integer type with an optional single item and an optional
 * item list. The shorter constructors chain to the full one and pass null for the values they
 * omit.
 */
package com.baidu.navisdk.ui.navivoice.model;

import java.util.List;

public class VoiceListEntry {
    private int type;
    private VoiceItem item;
    private List<VoiceItem> items;

    public VoiceListEntry(int type) {
        this(type, null);
    }

    public VoiceListEntry(int type, VoiceItem item) {
        this(type, item, null);
    }

    public VoiceListEntry(int type, VoiceItem item, List<VoiceItem> items) {
        this.type = type;
        this.item = item;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public VoiceItem getItem() {
        return item;
    }

    public List<VoiceItem> getItems() {
        return items;
    }
}
