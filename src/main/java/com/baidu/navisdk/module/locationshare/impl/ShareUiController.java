/*
 * Drives the location-share panel as a small state machine with the unset state "-1" and states
 * "0" to "4". setState dispatches on the new state to a handler that shows the input, invite,
 * member, action and list views, hides them, or passes them the old state. onViewClick sends a
 * click to the external click listener or steps back to a lower state, depending on the current
 * state. Group events arriving through the on methods are fanned out to every registered
 * GroupEventListener in the order they were added. Keyboard and soft-input helpers act on the
 * framework's current activity, and one dialog reference is kept statically across instances.
 */
package com.baidu.navisdk.module.locationshare.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.baidunavis.maplayer.MapLayerManager;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.framework.interfaces.FrameworkInterfaceProvider;
import com.baidu.navisdk.module.locationshare.listener.GroupEventListener;
import com.baidu.navisdk.module.locationshare.model.GroupDestination;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.locationshare.model.GroupMember;
import com.baidu.navisdk.module.locationshare.view.ShareActionView;
import com.baidu.navisdk.module.locationshare.view.ShareInputView;
import com.baidu.navisdk.module.locationshare.view.ShareInviteView;
import com.baidu.navisdk.module.locationshare.view.ShareListView;
import com.baidu.navisdk.module.locationshare.view.ShareMemberView;
import com.baidu.navisdk.ui.widget.BNDialog;

import java.util.ArrayList;

public class ShareUiController {

    // Current panel state, "-1" until a state is set
    private String state = "-1";

    /**
     * Each view is null-checked before every use, so handlers skip any view that is not set.
     */
    private ShareInputView inputView;
    private ShareMemberView memberView;
    private ShareListView listView;
    private ShareActionView actionView;
    private ShareInviteView inviteView;
    private View hintView;
    private TextView hintText;
    private View.OnClickListener clickListener;
    /**
     * Static, so one dialog is shared by all instances and dismissDialog works without an
     * instance.
     */
    private static BNDialog currentDialog;
    /**
     * Notified in insertion order; a listener added twice is called twice, and removeListener
     * drops only its first copy.
     */
    private ArrayList<GroupEventListener> listeners = new ArrayList<>();

    private void handleState0(String oldState) {
        if (inviteView != null) {
            inviteView.setState(oldState);
        }

        // Leaving the unset state hides the member, action and list views. For example,
        // setState("-1", "0") passes "-1" to the invite view, then hides those three.
        if ("-1".equals(oldState)) {
            if (memberView != null) {
                memberView.hide();
            }
            if (actionView != null) {
                actionView.hide();
            }
            if (listView != null) {
                listView.hide();
            }
        }

        // Returning from input (1) reopens the input view; from action (3) it hides the action and
        // member views; from member (2) it hides the member view.
        if ("1".equals(oldState)) {
            if (inputView != null) {
                inputView.show();
            }
        } else if ("3".equals(oldState)) {
            if (actionView != null) {
                actionView.hide();
            }
            if (memberView != null) {
                memberView.hide();
            }
        } else if ("2".equals(oldState)) {
            if (memberView != null) {
                memberView.hide();
            }
        }
    }

    private void handleState1(String oldState) {
        // Only a move from 0 shows the invite view, and it is not reset here; the input view gets
        // the old state in every case.
        if ("0".equals(oldState)) {
            if (inviteView != null) {
                inviteView.show();
            }
        }
        if (inputView != null) {
            inputView.setState(oldState);
        }
    }

    private void handleState2(String oldState) {
        if (memberView != null) {
            memberView.setState(oldState);
        }
        // From 0 the invite view is reset before being shown.
        if ("0".equals(oldState)) {
            if (inviteView != null) {
                inviteView.reset();
                inviteView.show();
            }
        } else if ("3".equals(oldState)) {
            if (actionView != null) {
                actionView.hide();
            }
        }
    }

    private void handleState3(String oldState) {
        if (actionView != null) {
            actionView.setState(oldState);
        }
        // These are separate ifs, but at most one can match because oldState holds a single value.
        if ("0".equals(oldState)) {
            if (inviteView != null) {
                inviteView.reset();
                inviteView.show();
            }
        }
        if ("2".equals(oldState)) {
            if (memberView != null) {
                memberView.hide();
            }
        }
        if ("4".equals(oldState)) {
            if (listView != null) {
                listView.hide();
            }
        }
    }

    private void handleState4(String oldState) {
        if (listView != null) {
            listView.setState(oldState);
        }
        // Coming down from action (3) hides the action view before the list takes over.
        if ("3".equals(oldState)) {
            if (actionView != null) {
                actionView.hide();
            }
        }
    }

    public void setState(String oldState, String newState) {
        // Setting the current state again does nothing and leaves state unchanged;
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(oldState, newState)) {
            return;
        }

        // newState must not be null, since a switch on a null String throws. An unknown value runs
        // no handler but is still stored as the state.
        switch (newState) {
            case "0":
                handleState0(oldState);
                break;
            case "1":
                handleState1(oldState);
                break;
            case "2":
                handleState2(oldState);
                break;
            case "3":
                handleState3(oldState);
                break;
            case "4":
                handleState4(oldState);
                break;
        }
        // Stored after the handler runs, so handlers learn the previous state only through their
        // argument.
        this.state = newState;
    }

    public void onViewClick(View view) {
        // state starts as "-1", so a click before any setState matches no case and does nothing.
        switch (state) {
            case "0":
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            case "1":
                // A click in state 1 goes back to 0; handleState0 then sees old state "1" and
                // shows the input view.
                setState("1", "0");
                break;
            case "2":
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            case "3":
                // While the account service reports busy, the click hides the keyboard and goes to
                // the listener; otherwise the panel drops back to state 2.
                if (FrameworkInterfaceProvider.getInstance().getAccountService().isBusy()) {
                    hideKeyboard();
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                } else {
                    setState("3", "2");
                }
                break;
            case "4":
                setState("4", "3");
                break;
        }
    }

    public String getState() {
        return state;
    }

    public void showInviteCode() {
        if (hintView != null) {
            hintView.setVisibility(View.VISIBLE);
            // hintText is used without its own null check, so it must be set whenever hintView is.
            String hint = "口令 " + GroupInfoManager.getInstance().getGroupCode() + " 已复制, 请选择位置邀请";
            hintText.setText(hint);
        }
    }

    public ShareInviteView getInviteView() {
        return inviteView;
    }

    public ShareMemberView getMemberView() {
        return memberView;
    }

    public ShareListView getListView() {
        return listView;
    }

    public void hideKeyboard() {
        Activity activity = FrameworkContext.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide is skipped when the input method is not active; the decor view's token covers
        // the whole window.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public int getSoftInputMode() {
        // Unlike hideKeyboard, this does not check the activity for null, so call it and
        // setSoftInputMode only while an activity is present.
        return FrameworkContext.getInstance().getActivity().getWindow().getAttributes().softInputMode;
    }

    public void setSoftInputMode(int mode) {
        FrameworkContext.getInstance().getActivity().getWindow().setSoftInputMode(mode);
    }

    public void addListener(GroupEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GroupEventListener listener) {
        listeners.remove(listener);
    }

    public void onMemberChanged(GroupMember member, String command) {
        notifyMemberStatusChanged(member, command);
    }

    public void onGroupDissolved(String groupId, String groupName) {
        notifyGroupDissolved(groupId, groupName);
    }

    /**
     * Reaches listeners as onNoticeReceived, with the group name as its argument.
     */
    public void onGroupNameChanged(String groupName) {
        notifyNoticeReceived(groupName);
    }

    public void onDestinationChanged(GroupDestination destination) {
        notifyEndPointChanged(destination);
    }

    public void onGroupExited(String groupId, String groupName) {
        notifyGroupExited(groupId, groupName);
    }

    public void onAccountInOtherDevice() {
        notifyAccountInOtherDevice();
    }

    public ArrayList<GroupMember> getMemberList() {
        return GroupInfoManager.getInstance().getMembers();
    }

    /** Clears the member markers from the map and draws those of the given members. */
    public void refreshMemberList(ArrayList<GroupMember> members) {
        // Clears the whole overlay first, so markers of members left out of the list disappear;
        // members must not be null, and the current user is not drawn.
        MapLayerManager.getInstance().clearOverlay();
        for (GroupMember member : members) {
            if (!GroupInfoManager.isCurrentUser(member.getUserId())) {
                ShareMemberView.show(member.getPosition(), member);
            }
        }
    }

    public void notifyMemberStatusChanged(GroupMember member, String command) {
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside its callback, or the loop throws ConcurrentModificationException.
        for (GroupEventListener listener : listeners) {
            listener.onMemberStatusChanged(member, command);
        }
    }

    public void notifyGroupDissolved(String message, String groupId) {
        for (GroupEventListener listener : listeners) {
            listener.onGroupDissolved(message, groupId);
        }
    }

    public void notifyEndPointChanged(GroupDestination destination) {
        for (GroupEventListener listener : listeners) {
            listener.onEndPointChanged(destination);
        }
    }

    public void notifyNoticeReceived(String groupId) {
        for (GroupEventListener listener : listeners) {
            listener.onNoticeReceived(groupId);
        }
    }

    public void notifyGroupExited(String message, String groupId) {
        for (GroupEventListener listener : listeners) {
            listener.onGroupExited(message, groupId);
        }
    }

    public void notifyAccountInOtherDevice() {
        for (GroupEventListener listener : listeners) {
            listener.onAccountInOtherDevice();
        }
    }

    public static void dismissDialog() {
        // Only a dialog that is showing is dismissed; the reference is kept until setDialog
        // replaces it.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public static void setDialog(BNDialog dialog) {
        currentDialog = dialog;
    }
}
