// Stand-in for the navigation SDK's base of route page modules (served by no registry): a module
// asks its host to lay the page out again through moduleCallback.
package com.baidu.navisdk.module.routeresult.view.support.module;

public abstract class BaseViewModule {
    protected ModuleCallback moduleCallback;

    public void setModuleCallback(ModuleCallback moduleCallback) {
        this.moduleCallback = moduleCallback;
    }

    public interface ModuleCallback {
        void refresh();
    }
}
