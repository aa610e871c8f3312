// Stand-in for the navigation SDK's model registry (served by no registry): one model of each
// known name, made on first request.
package com.baidu.navisdk.model.modelfactory;

import java.util.HashMap;
import java.util.Map;

public class ModelFactory {
    private static final ModelFactory INSTANCE = new ModelFactory();
    private final Map<String, Object> models = new HashMap<>();

    public static ModelFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Object getModel(String name) {
        Object model = models.get(name);
        if (model == null && "RoutePlanModel".equals(name)) {
            model = new RoutePlanModel();
            models.put(name, model);
        }
        return model;
    }
}
