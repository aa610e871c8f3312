/*
 * Base for route-result page views. It takes its container, root view, animation flag and
 * callbacks from a model, builds the content lazily once per load, and moves the root view between
 * shown, hidden and destroyed states. show initializes if needed, makes contentView the single
 * child of rootView, and then either runs the show-animation hook or makes rootView visible. hide
 * and destroy undo those steps. The loaded and visible flags decide how much work each call does.
 * After a state change, a copy of a prepared callback message goes through a handler that passes
 * the view by weak reference.
 */
package com.baidu.navisdk.module.routeresult.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.module.routeresult.interfaces.RouteResultView;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel2;
import com.baidu.navisdk.util.common.LifecycleUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

import java.lang.ref.WeakReference;

/**
 * 路线结果页面显示、隐藏、关闭的抽象类，所有的View都建议集成此类
 */
public abstract class BaseView<T extends RouteResultModel2> implements RouteResultView<T> {

    protected Activity activity;

    protected ViewGroup containerView;

    protected T model;

    /**
     * Set by initialize only after onViewCreated returns, and cleared by destroy and reload, so
     * onViewCreated runs once per load.
     */
    private volatile boolean loaded = false;

    /**
     * True only after show completes its full path; hide and destroy clear it, and the
     * already-visible shortcut in show depends on it.
     */
    private volatile boolean visible = false;

    private volatile boolean pending = false;

    private final Handler handler;

    /**
     * Template messages prepared by the set*Callback methods; a null template means the matching
     * send* method sends nothing.
     */
    private Message readyMessage;
    private Message showMessage;

    private Message destroyMessage;
    private Message hideMessage;

    protected ViewGroup rootView;

    private boolean animationEnabled;

    /**
     * Orientation read at the last initialization; refresh compares against it to decide whether
     * to rebuild.
     */
    private int preloadOrientation;

    protected boolean landscape = false;

    protected ViewStateListener viewListener;

    protected View contentView;

    /**
     * The handler must exist before bindModel, because the set*Callback methods call
     * handler.obtainMessage on it.
     */
    public BaseView(Activity activity, T model) {
        this.activity = activity;
        this.model = model;
        this.handler = new ViewMessageHandler("BaseView", this);
        bindModel(model);
        LifecycleUtil.register(this);
    }

    /**
     * A null model changes nothing, so a reload with null keeps the previous container, root view
     * and callbacks.
     */
    private void bindModel(T model) {
        if (model != null) {
            this.containerView = model.getContainerView();
            this.rootView = model.getRootView();
            this.animationEnabled = model.isAnimationEnabled();
            this.setReadyCallback(model.getReadyCallback());
            this.setShowCallback(model.getShowCallback());
            this.setHideCallback(model.getHideCallback());
            this.setDestroyCallback(model.getDestroyCallback());
            this.setViewListener(model.getViewStateListener());
        }
    }

    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        // noop
    }

    protected boolean canShow() {
        return true;
    }

    protected boolean canAttach() {
        return true;
    }

    protected void onDestroyView() {
        // noop
    }

    protected void onShowAnimation() {
        // noop
    }

    protected void onHideAnimation() {
        // noop
    }

    public void onPreload() {
        //noop
    }

    @Override
    public final void ensureInitialized() {
        if (!loaded) {
            initialize(null);
        }
    }

    /**
     * Sets landscape before onViewCreated so subclasses can choose a layout by orientation.
     * Because loaded is set last, an exception in onViewCreated leaves it false and the next call
     * tries again.
     */
    private void initialize(@Nullable Bundle savedInstanceState) {
        if (!loaded) {
            this.preloadOrientation = getPreloadOrientation();
            updateOrientation(preloadOrientation);
            onViewCreated(savedInstanceState);
            loaded = true;
        }
    }

    /**
     * Returns whether the view ends up shown. If the view is already visible, only canAttach is
     * checked again and the root view's visibility toggled, and no ready message is sent.
     */
    @Override
    public final boolean show(boolean animated) {
        if (visible && rootView != null && contentView != null) {
            if (canAttach()) {
                rootView.setVisibility(View.VISIBLE);
                return true;
            } else {
                rootView.setVisibility(View.GONE);
                return false;
            }
        }

        pending = false;
        // 初始化View，确保View显示时一定会被构建
        if (!loaded) {
            initialize(null);
        }

        if (!canShow()) {
            return false;
        }

        if (!pending) {
            // Fails when contentView or rootView is null, for example before inflateContent or
            // after destroy.
            if (!attachContentView()) {
                return false;
            }
            // 检测是否可以拼接View，由子类决定
            if (!canAttach()) {
                return false;
            }
        }

        if (rootView == null || contentView == null || pending) {
            return false;
        }

        // With animation, making rootView visible is left to onShowAnimation.
        if (animated && animationEnabled) {
            onShowAnimation();
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        visible = true;
        // Sent only on the full show path, never on the already-visible shortcut.
        sendReadyMessage();
        return true;
    }

    @Override
    public final void hide(final boolean animated) {
        if (rootView == null || contentView == null) {
            return;
        }

        // A view that is not visible is still forced to GONE, but no hide message is sent.
        if (!visible) {
            rootView.setVisibility(View.GONE);
            return;
        }

        if (!animated || !animationEnabled) {
            rootView.setVisibility(View.GONE);
        } else {
            onHideAnimation();
        }

        visible = false;
        sendHideMessage();
    }

    /**
     * For a view that is not shown, destroy detaches everything, clears contentView and loaded,
     * and sends no destroy message. For a shown view with animation, removing the views is left to
     * onHideAnimation, and contentView stays set.
     */
    @Override
    public final void destroy(boolean animated) {
        if (contentView == null || rootView == null) {
            return;
        }

        onDestroyView();

        if (!visible) {
            // removeAllViews clears every child of that parent, not just contentView.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeAllViews();
            }
            rootView.removeAllViews();
            contentView = null;
            loaded = false;
            return;
        }

        if (animated && animationEnabled) {
            onHideAnimation();
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeAllViews();
            }
            rootView.setVisibility(View.GONE);
            rootView.removeAllViews();
            contentView = null;
        }

        loaded = false;
        visible = false;
        sendDestroyMessage();
    }

    /**
     * Returns true without change when contentView is already rootView or its direct child.
     * Otherwise it detaches contentView, empties rootView and adds contentView with full width and
     * wrap-content height. rootView stays GONE until show makes it visible.
     */
    private boolean attachContentView() {
        if (contentView == null ||rootView==null|| (contentView.getParent() != rootView &&contentView!=rootView)) {
            if (rootView!=null&&contentView!=null) {
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeAllViews();
                }
                rootView.setVisibility(View.GONE);
                rootView.removeAllViews();
                rootView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else{
                //找不到页面
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void inflateContent(int layoutResId) {
        // Inflated with no parent; attachContentView supplies the layout params later.
        contentView = JarUtils.inflate(activity, layoutResId, null);
    }

    @SuppressWarnings("deprecation")
    @Nullable
    public <K extends View> K findViewById(int viewId) {
        // Null before inflation or after destroy has cleared contentView.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(viewId);
    }

    public void refresh(T model, int newOrientation) {
        // Rebuilds only on an orientation change. For example, a view loaded in portrait (1) and
        // refreshed with landscape (2) reloads; the same value does nothing.
        if (newOrientation != preloadOrientation) {
            reload(model);
        }
    }

    private void reload(T model) {
        bindModel(model);
        // Clearing loaded forces onViewCreated to run again in ensureInitialized.
        loaded = false;
        // 初始化View，确保View显示时一定会被构建
        ensureInitialized();
        // 如果是显示状态，马上进行刷新
        if (visible) {
            // Clearing visible makes show take the full path, so the new content is attached
            // rather than taking the already-visible shortcut.
            visible = false;
            show(false);
        }
    }

    private void setReadyCallback(ReadyCallback cb) {
        if (cb != null) {
            // The what codes 1 to 4 match the handler's ready, show, hide and destroy cases.
            readyMessage = handler.obtainMessage(1, cb);
        } else {
            readyMessage = null;
        }
    }

    private void setShowCallback(ShowCallback cb) {
        if (cb != null) {
            showMessage = handler.obtainMessage(2, cb);
        } else {
            showMessage = null;
        }
    }

    private void setDestroyCallback(DestroyCallback cb) {
        if (cb != null) {
            destroyMessage = handler.obtainMessage(4, cb);
        } else {
            destroyMessage = null;
        }
    }

    private void setHideCallback(HideCallback cb) {
        if (cb != null) {
            hideMessage = handler.obtainMessage(3, cb);
        } else {
            hideMessage = null;
        }
    }

    private void setViewListener(ViewStateListener viewListener) {
        if (viewListener != null) {
            this.viewListener = viewListener;
        }
    }

    private void sendReadyMessage() {
        if (readyMessage != null) {
            // A copy is sent because Android recycles a message after dispatch, so the template
            // stays reusable for later sends.
            Message msg = Message.obtain(readyMessage);
            msg.sendToTarget();
        }
    }

    private void sendShowMessage() {
        if (showMessage != null) {
            Message msg = Message.obtain(showMessage);
            msg.sendToTarget();
        }
    }

    private void sendHideMessage() {
        if (hideMessage != null) {
            Message msg = Message.obtain(hideMessage);
            msg.sendToTarget();
        }
    }

    private void sendDestroyMessage() {
        if (destroyMessage != null) {
            Message msg = Message.obtain(destroyMessage);
            msg.sendToTarget();
        }
    }

    private void updateOrientation(int preloadOrientation) {
        this.landscape = preloadOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private int getPreloadOrientation() {
        int orientation;
        if (activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        } else {
            // Zero equals Configuration.ORIENTATION_UNDEFINED, so landscape becomes false without
            // an activity.
            orientation = 0;
        }
        LogUtil.e("BaseView", "getPreloadOrientation = " + orientation);
        return orientation;
    }

    /**
     * Holds the view weakly, so a callback may receive null once the view has been
     * garbage-collected.
     */
    private final static class ViewMessageHandler extends LoopHandler {

        private final WeakReference<RouteResultView> viewRef;

        ViewMessageHandler(String workerName, RouteResultView view) {
            super(workerName);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((ReadyCallback) msg.obj).onReady(viewRef.get());
                    break;
                case 2:
                    ((ShowCallback) msg.obj).onShow(viewRef.get());
                    break;
                case 3:
                    ((HideCallback) msg.obj).onHide(viewRef.get());
                    break;
                case 4:
                    ((DestroyCallback) msg.obj).onDestroy(viewRef.get());
                    break;
            }
        }
    }
}
