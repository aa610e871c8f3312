// Stand-in for the navigation SDK's engine-message observer base (served by no registry): what
// FrameRegistry keeps.
package com.baidu.navisdk.comapi.base;

public abstract class BaseObserver {
    public abstract void careAbout();
}
