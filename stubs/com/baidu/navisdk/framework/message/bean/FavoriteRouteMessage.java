// Stand-in for the navigation SDK's message about the favourite state of the route (state 1: saved, 2: removed) (served by no registry).
package com.baidu.navisdk.framework.message.bean;

public class FavoriteRouteMessage {
    private final int state;

    public FavoriteRouteMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
