// The navigation SDK's power-save level message (missing from the first commit; written from
// PowerSaveController, which caps the map's frame rate by it).
package com.baidu.navisdk.framework.message.bean;

public class LevelBean {
    public int level;
}
