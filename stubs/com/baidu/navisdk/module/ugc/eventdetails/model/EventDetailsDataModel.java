// Stand-in for the navigation SDK's road-event detail data (served by no registry): where the event
// report came from.
package com.baidu.navisdk.module.ugc.eventdetails.model;

public class EventDetailsDataModel {
    public static class EventSource {
        public String name;

        public void clear() {
            name = null;
        }

        @Override
        public String toString() {
            return String.valueOf(name);
        }
    }
}
