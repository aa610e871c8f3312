// Stand-in for the navigation SDK's A/B test holder behind the statistics provider (served by no
// registry): the config the host applies gives each product's experiment parameters; each
// product's model comes from ABTestModelFactory and answers from them, in the group the host set.
package com.baidu.navisdk.module.abtest;

import android.os.Bundle;
import android.util.SparseArray;

import com.baidu.navisdk.module.abtest.model.ABTestModel;
import com.baidu.navisdk.module.statistics.StatisticsItem;
import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;

import org.json.JSONObject;

import java.util.Iterator;

public class AbTestManager {
    private final SparseArray<ABTestModel> models = new SparseArray<>();
    private int group;

    public void init() {
        models.clear();
    }

    public void parseConfig(JSONObject config) {
        for (Iterator<String> products = config.keys(); products.hasNext(); ) {
            String product = products.next();
            JSONObject params = config.optJSONObject(product);
            ABTestModel model = params == null ? null
                    : ABTestModelFactory.create(Integer.parseInt(product), new ConfigProvider(params));
            if (model != null) {
                models.put(Integer.parseInt(product), model);
            }
        }
    }

    public ABTestModel getModel(int type) {
        return models.get(type);
    }

    public void setGroup(int group) {
        this.group = group;
    }

    private class ConfigProvider extends AbTestProvider {
        private final JSONObject params;

        ConfigProvider(JSONObject params) {
            this.params = params;
        }

        @Override
        public <K extends StatisticsItem> boolean isRecorded(K key) {
            return false;
        }

        @Override
        public void setFlag(int thetaId, boolean setFlag) {
        }

        @Override
        public Bundle getBundle(int thetaId) {
            Bundle bundle = new Bundle();
            bundle.putInt("group", group);
            return bundle;
        }

        @Override
        public String getParam(String thetaParam) {
            return params.optString(thetaParam, null);
        }
    }
}
