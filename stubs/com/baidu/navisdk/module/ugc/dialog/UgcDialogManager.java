// Stand-in for the navigation SDK's holder of the open report dialogs (served by no registry): no
// report dialog registers with it here, so there is none to close.
package com.baidu.navisdk.module.ugc.dialog;

public class UgcDialogManager {
    private static final UgcDialogManager INSTANCE = new UgcDialogManager();

    public static UgcDialogManager getInstance() {
        return INSTANCE;
    }

    public void dismissAll() {
    }
}
