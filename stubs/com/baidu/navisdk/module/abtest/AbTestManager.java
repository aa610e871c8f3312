// Stand-in for the navigation SDK's A/B test holder behind the statistics provider (served by no
// registry): a config object maps each statistics type to its test's parameters; the group applies
// to every model.
package com.baidu.navisdk.module.abtest;

import android.util.SparseArray;

import com.baidu.navisdk.module.abtest.model.AbTestModel;

import org.json.JSONObject;

import java.util.Iterator;

public class AbTestManager {
    private final SparseArray<AbTestModel> models = new SparseArray<>();
    private int group;

    public void init() {
        models.clear();
    }

    public void parseConfig(JSONObject config) {
        for (Iterator<String> types = config.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONObject params = config.optJSONObject(type);
            if (params != null) {
                AbTestModel model = new AbTestModel(params);
                model.setGroup(group);
                models.put(Integer.parseInt(type), model);
            }
        }
    }

    public AbTestModel getModel(int type) {
        return models.get(type);
    }

    public void setGroup(int group) {
        this.group = group;
        for (int i = 0; i < models.size(); i++) {
            models.valueAt(i).setGroup(group);
        }
    }
}
