// Stand-in for the navigation SDK's message about the charging-station switch (state 1: on) (served by no registry).
package com.baidu.navisdk.framework.message.bean;

public class ChargingStationMessage {
    private final int state;

    public ChargingStationMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
