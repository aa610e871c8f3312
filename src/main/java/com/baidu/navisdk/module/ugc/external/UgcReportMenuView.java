/*
 * Drives the UGC report menu shown over route guidance. The constructor finds the panel and
 * container and then builds a NaviReportHostImpl presenter bound to that container; startReport
 * starts location upload and then the presenter. Submissions read their code, type, status and
 * replenish data from the ReplenishDetailsManager singleton, which also answers the
 * ReplenishDetails queries this class implements. close stops the uploader, releases the presenter
 * and hides; hiding turns speech recognition back on, can slide the container out, and then
 * resetState drops both view references. Once the container is null, the submit and step methods
 * only tell the dismiss listener.
 */
package com.baidu.navisdk.module.ugc.external;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.interfaces.NaviReportHost;
import com.baidu.navisdk.framework.interfaces.impl.NaviReportHostImpl;
import com.baidu.navisdk.module.asr.AsrModuleManager;
import com.baidu.navisdk.module.ugc.LocationUploader;
import com.baidu.navisdk.module.ugc.https.TextCheckHelper;
import com.baidu.navisdk.module.ugc.https.TextCheckRequest;
import com.baidu.navisdk.module.ugc.replenishdetails.ReplenishDetails;
import com.baidu.navisdk.module.ugc.replenishdetails.ReplenishDetailsManager;
import com.baidu.navisdk.module.ugc.report.data.datastatus.ReportStatus;
import com.baidu.navisdk.module.ugc.report.ui.UgcReportPanelLayout;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideViewController;
import com.baidu.navisdk.ui.routeguide.subview.SubViewListener;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.ui.widget.BNBaseView;
import com.baidu.navisdk.util.common.AnimationUtil;

public class UgcReportMenuView extends BNBaseView implements LocationUploader.Callback, ReplenishDetails {
    /**
     * Public and static; show sets it and resetState clears it, and the replenish submit path
     * checks it before calling the presenter.
     */
    public static boolean sShowing = false;

    private View reportPanel = null;

    private ViewGroup menuContainer = null;

    private NaviReportHost menuPresenter;

    private LocationUploader reportManager;

    /**
     * Set by the last close call and reset to true by resetState, so a hide that does not come
     * through close animates.
     */
    private boolean animateHide = true;

    private int menuType;

    private NaviReportHostImpl.DismissListener listener;

    public UgcReportMenuView(Activity activity, ViewGroup parent, SubViewListener style, NaviReportHostImpl.DismissListener listener, int source, int menuType) {
        super(activity, parent, style);

        this.listener = listener;
        this.menuType = menuType;
        // initViews must run first, because the presenter is given menuContainer when it is built.
        initViews();
        createMenuPresenter(activity, source, menuType);
        updateStyle(DrawableUtil.isDayStyle());
    }

    private void createMenuPresenter(Activity activity, int source, int menuType) {
        menuPresenter = new NaviReportHostImpl(activity, listener, source, menuType, menuContainer);
    }

    public void startReport() {
        if (menuContainer != null) {
            // The uploader starts before the presenter, and its upload result releases the
            // presenter through onUploadResult.
            initReportManager();
            menuPresenter.setReplenishDetails(this);
            menuPresenter.start();
        } else {
            // A null container means the layout lacked the id or the views were already reset, so
            // the owner is asked to dismiss.
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    private void initReportManager() {
        reportManager = new LocationUploader(this);
        reportManager.start(menuType);
    }

    public void dismissWithAnimation() {
        close(true);
    }

    public void onSubmitData() {
        if (menuContainer != null) {
            // All five arguments come from the shared manager, not from fields of this view.
            menuPresenter.submitVerifyEvent
                    (
                            ReplenishDetailsManager.getInstance().getReportCode(),
                            ReplenishDetailsManager.getInstance().getReportType(),
                            ReplenishDetailsManager.getInstance().getReplenishOption(),
                            ReplenishDetailsManager.getInstance().getReplenishExtra(),
                            ReplenishDetailsManager.getInstance().getReportContent()
                    )
            ;
        } else {
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public void onNextStep() {
        if (menuContainer != null) {
            menuPresenter.submitStatus
                    (
                            ReplenishDetailsManager.getInstance().getReportCode(),
                            ReplenishDetailsManager.getInstance().getReportStatus()
                    )
            ;
        } else {
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    @Override
    protected void hideByTimeOut() {
        // A timeout only notifies the owner and leaves the closing to the listener.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onUploadResult(boolean success) {
        if (menuPresenter != null) {
            // Released whether the upload succeeded or failed.
            menuPresenter.release();
        }
    }

    public void close(boolean animate) {
        if (reportManager != null) {
            reportManager.stop();
            reportManager = null;
        }
        if (menuPresenter != null) {
            menuPresenter.release();
            menuPresenter = null;
        }
        // Stored before hide so that hide takes either the animated path or the immediate one.
        animateHide = animate;
        hide();
        dispose();
    }

    @Override
    public void disposeCutoutSafetyPadding() {
        super.disposeCutoutSafetyPadding();

        RouteGuideViewController.getInstance().applySafetyPadding(new View[]{menuContainer});
    }

    @Override
    public void updateStyle(boolean isDay) {
        super.updateStyle(isDay);
    }

    @Override
    public boolean show() {
        // Speech recognition stays off while the menu is shown, and hide turns it back on.
        AsrModuleManager.getInstance().setEnabled(false);

        super.show();

        sShowing = true;
        if (reportPanel != null) {
            // The compact type (menuType 4) keeps the panel's background instead of the menu
            // background color.
            if (!isCompactType()) {
                reportPanel.setBackgroundColor(DrawableUtil.getColor(R.color.nsdk_ugc_menu_background));
            }
            reportPanel.setVisibility(View.VISIBLE);
        }

        if (menuContainer != null) {
            // Slides the container in from below over 300 ms.
            Animation animation = AnimationUtil.createAnimation(AnimationUtil.AnimationType.ANIM_DOWN_IN, 0, 300);
            menuContainer.startAnimation(animation);
            menuContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void hide() {
        AsrModuleManager.getInstance().setEnabled(true);

        super.hide();

        if (reportPanel != null && !isCompactType()) {
            reportPanel.setBackgroundColor(Color.TRANSPARENT);
        }
        if (reportPanel != null) {
            reportPanel.setOnClickListener(null);
        }
        Animation animation;
        // On the animated path the slide-out keeps its end frame (fillAfter) until onAnimationEnd
        // clears it and resets the state; otherwise the reset happens at once.
        if (animateHide && menuContainer != null) {
            animation = AnimationUtil.createAnimation(AnimationUtil.AnimationType.ANIM_DOWN_OUT, 0, 300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (menuContainer != null) {
                        menuContainer.clearAnimation();
                    }
                    resetState();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (menuContainer != null) {
                menuContainer.startAnimation(animation);
            }
        } else {
            resetState();
        }
    }

    protected void resetState() {
        // Both view fields are nulled here, so later calls find no container until initViews runs
        // again, as it does in orientationChanged.
        sShowing = false;
        if (reportPanel != null) {
            reportPanel.setVisibility(View.GONE);
            reportPanel = null;
        }
        if (menuContainer != null) {
            menuContainer.setVisibility(View.GONE);
            menuContainer.removeAllViews();
            menuContainer = null;
        }
        animateHide = true;
    }

    public void notifyIfNotReady() {
        if (menuPresenter != null) {
            // An existing but inactive presenter makes the owner dismiss; with no presenter,
            // nothing happens.
            if (!menuPresenter.isActive()) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (menuPresenter != null) {
            menuPresenter.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public boolean handleKeyCode(int keyCode) {
        // Returns false once close has dropped the presenter, so the key is left to the caller.
        return menuPresenter != null && menuPresenter.handleBackKey(keyCode);
    }

    @Override
    public void orientationChanged(ViewGroup parent, int style) {
        super.orientationChanged(parent, style);
        if (mRootViewGroup != null && menuPresenter != null) {
            // Looks the views up again in the new root and reattaches the presenter to the new
            // container with the new style; skipped after close has nulled the presenter.
            initViews();
            if (menuPresenter != null) {
                menuPresenter.attach((Activity) mContext, style, menuContainer);
            }
        }
    }

    private void initViews() {
        if (mRootViewGroup == null) {
            return;
        }
        reportPanel = (UgcReportPanelLayout) mRootViewGroup.findViewById(R.id.bnav_rg_ugc_menu_panel);
        menuContainer = (ViewGroup) mRootViewGroup.findViewById(R.id.bnav_rg_ugc_menu_container);
        if (menuContainer != null) {
            // Emptied so content from an earlier attach is not left behind.
            menuContainer.removeAllViews();
        }
        if (reportPanel != null) {
            // A tap on the panel asks the owner to dismiss instead of hiding the view directly.
            reportPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        }

    }

    public boolean isDataShown() {
        return menuPresenter != null && menuPresenter.isReportShowing();
    }

    @Override
    public void onPause() {
        if (menuPresenter != null) {
            // Only the presenter is paused; the location uploader keeps running.
            menuPresenter.onHide();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    private boolean isCompactType() {
        return menuType == 4;
    }

    @Override
    public boolean isLoginRequired() {
        // This and the following ReplenishDetails answers come from the ReplenishDetailsManager
        // singleton, so they reflect shared state, not this instance.
        return ReplenishDetailsManager.getInstance().isLoginRequired();
    }

    @Override
    public boolean isNetworkAvailable() {
        return ReplenishDetailsManager.getInstance().isNetworkAvailable();
    }

    @Override
    public String getReportCode() {
        return ReplenishDetailsManager.getInstance().getReportCode();
    }

    @Override
    public int getReportType() {
        return ReplenishDetailsManager.getInstance().getReportType();
    }

    @Override
    public String getReportContent() {
        return ReplenishDetailsManager.getInstance().getReportContent();
    }

    @Override
    public ReportStatus getReportStatus() {
        return ReplenishDetailsManager.getInstance().getReportStatus();
    }

    @Override
    public int getReplenishCount() {
        return ReplenishDetailsManager.getInstance().getReplenishCount();
    }

    @Override
    public String getReplenishText() {
        return ReplenishDetailsManager.getInstance().getReplenishText();
    }

    @Override
    public void onReplenishSubmit(final String content, final ReportStatus status, int abFlag) {
        // Null or empty text skips the text check and is submitted at once with the flag set to
        // true, but only while a presenter exists and the menu is showing.
        if (TextUtils.isEmpty(content)) {
            if (menuPresenter != null && sShowing) {
                menuPresenter.submitStatusWithFlag(content, status, true);
            }
            return;
        }
        // The same text is already being checked
        if (content.equals(ReplenishDetailsManager.getInstance().getPendingText())) {
            return;
        }
        // Marked as pending before the asynchronous check starts, so a repeat submit of the same
        // text returns early above.
        ReplenishDetailsManager.getInstance().setPendingText(content);
        TextCheckHelper.checkText(content, new TextCheckRequest.Callback() {
            @Override
            public void onResult(String text, boolean isAggressive) {
                // Acts only if the manager still accepts this text as pending; the mark is cleared
                // first so that a later submit of the same text is checked again.
                if (ReplenishDetailsManager.getInstance().isPendingText(text)) {
                    ReplenishDetailsManager.getInstance().setPendingText(null);
                    if (isAggressive) {
                        // Aggressive text is recorded in the manager, and it is still submitted,
                        // with the flag set.
                        ReplenishDetailsManager.getInstance().addFlaggedText(text);
                    }
                    // The menu may have been hidden or closed while the check ran, so the
                    // presenter and sShowing are checked again here.
                    if (menuPresenter != null && sShowing) {
                        menuPresenter.submitStatusWithFlag(text, status, isAggressive);
                    }
                }
            }
        }, abFlag);
    }
}
