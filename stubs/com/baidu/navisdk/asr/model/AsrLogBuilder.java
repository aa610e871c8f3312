// The navigation SDK's speech log builder (missing from the first commit; written from
// AsrRequestBuilder's and AsrRouteBundle's calls): the values set, as one JSON object.
package com.baidu.navisdk.asr.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrLogBuilder {
    private final JSONObject log = new JSONObject();

    public AsrLogBuilder setType(int type) {
        return put("type", type);
    }

    public AsrLogBuilder setContent(String content) {
        return put("content", content);
    }

    /** The page the speech comes from, when and with what. */
    public AsrLogBuilder putEntry(String page, long time, String value) {
        return put("page", page).put("time", time).put("value", value);
    }

    public AsrLogBuilder putRouteNodes(JSONArray nodes) {
        return put("route_nodes", nodes);
    }

    public String build() {
        return log.toString();
    }

    private AsrLogBuilder put(String key, Object value) {
        try {
            log.put(key, value);
        } catch (JSONException e) {
            // a key is never null here
        }
        return this;
    }
}
