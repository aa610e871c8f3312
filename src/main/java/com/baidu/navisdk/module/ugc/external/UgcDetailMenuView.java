/*
 * Hosts a UGC detail menu inside the route-guide view. showMenu looks up the panel and the
 * container in the root view, asks a NaviPanelImpl controller to build the menu view, and places
 * that view in the container. The controller is created in the constructor and dropped by
 * dismissMenu, and addMenuView builds a new one, so calls made between a dismiss and the next
 * showMenu find no controller. Visibility is kept in a static flag that show sets and hide clears;
 * onMenuItemSelected acts only while the flag is set.
 */
package com.baidu.navisdk.module.ugc.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.ugc.UgcEventInfo;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.interfaces.impl.NaviPanelImpl;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideViewController;
import com.baidu.navisdk.ui.routeguide.subview.SubViewListener;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.ui.widget.BNBaseView;

public class UgcDetailMenuView extends BNBaseView {
    /**
     * Static, so a show or hide on one instance is seen by every instance and by the static
     * isVisible.
     */
    private static boolean sVisible = false;

    private View menuPanel = null;

    private ViewGroup menuContainer = null;

    private NaviPanelImpl menuController;

    private NaviPanelImpl.PanelListener menuListener;

    public UgcDetailMenuView(Context context, ViewGroup parent, SubViewListener style, NaviPanelImpl.PanelListener listener) {
        super(context, parent, style);
        menuListener = listener;
        menuController = new NaviPanelImpl(listener);
    }

    @Override
    public void updateStyle(boolean isDay) {
        super.updateStyle(isDay);
    }

    public void showMenu(String type, Bundle data, int style) {
        if (mRootViewGroup == null) {
            return;
        }
        // Both views are looked up again on each call, so a replaced root view is picked up; an id
        // that is not found leaves the field null, and addMenuView checks for that.
        menuPanel = mRootViewGroup.findViewById(R.id.bnav_rg_ugc_detail_menu_panel);
        menuContainer = (ViewGroup) mRootViewGroup.findViewById(R.id.bnav_rg_ugc_detail_menu_container);
        addMenuView(type, data, style);
    }

    private void addMenuView(String type, Bundle data, int style) {
        if (menuContainer != null) {
            // Cleared first so the old menu does not stay on screen if building the new one fails.
            menuContainer.removeAllViews();
        }
        if (menuPanel != null) {
            menuPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            });
        }
        if (menuController == null) {
            // Rebuilt here because dismissMenu nulls the controller; the saved listener keeps its
            // callbacks going to the same receiver.
            menuController = new NaviPanelImpl(menuListener);
        }
        View menuView = menuController.createView(mContext, type, AccountManager2.getMenuHostState(), data, style);
        if (menuContainer != null && menuView != null) {
            menuContainer.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            menuContainer.addView(menuView, layoutParams);

            // Page is 1 when the bundle has no "page" key. Cutout padding is applied only for page
            // 1, so a bundle with page 2 leaves the container's padding as it was.
            int page = 1;
            if (data.containsKey("page")) {
                page = data.getInt("page");
            }
            if (page == 1) {
                disposeCutoutSafetyPadding();
            }

            updateStyle(DrawableUtil.isDayStyle());
        } else {
            // With no container or no built view, the menu is closed instead of being shown empty.
            dismissMenu();
        }
    }

    @Override
    public void disposeCutoutSafetyPadding() {
        super.disposeCutoutSafetyPadding();

        // The menu container gets the route-guide safety padding after the base class has handled
        // its own views.
        RouteGuideViewController.getInstance().applySafetyPadding(new View[]{menuContainer});
    }

    public boolean isMenuShown() {
        return menuController != null && menuController.isShowing();
    }

    public boolean handleKeyCode(int keyCode) {
        return menuController != null && menuController.handleBackKey(keyCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (menuController != null) {
            menuController.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Hides first, then destroys and drops the controller. Until the next showMenu(), isMenuShown()
     * and handleKeyCode() return false, and the forwarding methods do nothing.
     */
    public void dismissMenu() {
        hide();

        if (menuController != null) {
            menuController.onPause();
            menuController = null;
        }
    }

    @Override
    public void onPause() {
        if (menuController != null) {
            menuController.onPause();
        }
    }

    private void resetViews() {
        if (menuContainer != null) {
            menuContainer.removeAllViews();
            menuContainer.setVisibility(View.GONE);
        }
        if (menuPanel != null) {
            menuPanel.setOnClickListener(null);
            menuPanel.setVisibility(View.GONE);
        }
    }

    public void onMenuItemSelected(int menuId) {
        // Ignored while the static flag is false, even if a controller exists.
        if (menuController != null && sVisible) {
            menuController.setMode(menuId);
        }
    }

    @Override
    public boolean show() {
        super.show();
        sVisible = true;
        if (menuPanel != null) {
            menuPanel.setVisibility(View.VISIBLE);
        }
        if (menuContainer != null) {
            menuContainer.setVisibility(View.VISIBLE);
        }
        AccountManager2.onUgcDetailMenuShown();
        return true;
    }

    @Override
    public void hide() {
        super.hide();
        sVisible = false;
        // Empties and hides the container, and removes the panel's dismiss click listener;
        // addMenuView sets that listener again.
        resetViews();
    }

    public void setUgcData(UgcEventInfo ugcEventInfo) {
        if (menuController != null) {
            menuController.setUgcEvent(ugcEventInfo);
        }
    }

    public static boolean isVisible() {
        return sVisible;
    }

    public static void setVisible(boolean sVisible) {
        UgcDetailMenuView.sVisible = sVisible;
    }
}
