/*
 * Answers isEnabled by asking LightNavController.getInstance() on every call, so no state is
 * cached here.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.framework.interfaces.LightNavSwitch;
import com.baidu.navisdk.module.lightnav.controller.LightNavController;

public class LightNavSwitchImpl implements LightNavSwitch {
    @Override
    public boolean isEnabled() {
        return LightNavController.getInstance().isEnabled();
    }
}
