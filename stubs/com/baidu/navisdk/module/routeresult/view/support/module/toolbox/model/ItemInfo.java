// Stand-in for the navigation SDK's toolbox item of the route page (served by no registry): its
// key, default place (order), promotion rank (priority), flags, state and labels.
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

public class ItemInfo {
    private final String key;
    private final int order;
    private final int priority;
    private boolean shown;
    private boolean revealed;
    private int state;
    private String text;
    private String simpleText;

    public ItemInfo(String key, int order, int priority, boolean shown) {
        this.key = key;
        this.order = order;
        this.priority = priority;
        this.shown = shown;
    }

    public String getKey() {
        return key;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }
}
