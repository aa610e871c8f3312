/*
 * Shows installed voice packs in VoiceDownloadsFragment and checks switching, deleting and sharing
 * them. Each test adds packs to JNIVoicePersonalityControl.sInstance and gives a VoiceManager
 * listeners that stand for the host. It then attaches the fragment to a Robolectric
 * FragmentActivity and reads the rows back as text. Actions go through row clicks and then taps on
 * dialog buttons found by their text. A switch finishes only when the test calls
 * handleVoiceDataSwitchResult, as the host would.
 */
package com.baidu.navisdk.ui.navivoice.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareItem;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceSwitchListener;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.module.voice.VoiceSwitchParams;
import com.baidu.navisdk.ui.navivoice.VoiceManager;
import com.calnenix.android.storesecretary.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The installed voice packs as the host opens the page: listed, one switched to, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDownloadsFragmentTest {
    /**
     * Each switch request is recorded as the task id, the type, and whether the data path ends in
     * that id plus ".dat".
     */
    private final List<String> switched = new ArrayList<>();

    private static Bundle pack(String id, String name, long size) {
        // The list reads these keys: the description is the name plus 播报, and SIZE is in bytes, so
        // 5242880 is 5 × 1048576 and shows as 5.0M.
        Bundle pack = new Bundle();
        pack.putString("TASKID", id);
        pack.putString("NAME", name);
        pack.putString("DESCRIPTION", name + "播报");
        pack.putLong("SIZE", size);
        pack.putString("LISTEN_URL", "http://voice.example/" + id + ".mp3");
        return pack;
    }

    private static void click(View root, String text) {
        // This walks the tree depth-first and clicks every TextView whose text matches exactly, so
        // two matches are both clicked and no match does nothing.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String rows(RecyclerView list) {
        // Idling the main looper runs posted updates, and the fixed 720×1280 layout makes the
        // RecyclerView create its child rows before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return AppRunner.visibleText(list);
    }

    @Test
    public void theInstalledPacksAreListedAndOneIsSwitchedToAndOneDeleted() {
        JNIVoicePersonalityControl.sInstance.addInstalledTask(pack("1-101", "东北话", 5242880));
        JNIVoicePersonalityControl.sInstance.addInstalledTask(pack("1-102", "闽南话", 3145728));
        final VoiceManager manager = new VoiceManager();
        manager.setVoiceSwitchListener(new VoiceSwitchListener() {
            public boolean isCanSwitchVoice() {
                return true;
            }

            public boolean isGlobalVoiceExist() {
                return false;
            }

            public boolean onVoiceDataSwitch(VoiceSwitchParams params) {
                switched.add(params.taskId + " " + params.type + " " + params.dataPath.endsWith(params.taskId + ".dat"));
                return true;
            }

            public boolean onLoadCustom(VoiceSwitchParams params) {
                return false;
            }

            public boolean onFreeCustom(VoiceSwitchParams params) {
                return false;
            }
        });
        VoiceDownloadsFragment page = new VoiceDownloadsFragment();
        page.attach(manager, null, null);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.voice_download_recycleview);
        // The default voice 普通话 comes first and is in use; the installed packs follow in the order
        // they were added, each offering 立即使用.
        assertEquals("普通话\n地图助手持续为您导航\n默认语音\n使用中\n"
                + "东北话\n东北话播报\n5.0M\n立即使用\n"
                + "闽南话\n闽南话播报\n3.0M\n立即使用\n", rows(list));

        // Child 0 is the default voice, so child 1 is the first installed pack; tapping 使用 in its
        // dialog makes the request recorded below.
        list.getChildAt(1).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用");
        // The host's TTS engine loaded the pack and reports the switch.
        assertEquals("[1-101 2 true]", switched.toString());
        // The switch completes only now: the in-use label moves to 东北话, its task id is saved and
        // the success toast is shown.
        manager.handleVoiceDataSwitchResult(true);
        assertEquals("普通话\n地图助手持续为您导航\n默认语音\n立即使用\n"
                + "东北话\n东北话播报\n5.0M\n使用中\n"
                + "闽南话\n闽南话播报\n3.0M\n立即使用\n", rows(list));
        assertEquals("1-101", BNSettingManager.getVoiceTaskId());
        assertEquals("东北话，设置成功", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        // The pack in use cannot be deleted; a toast refuses it and the row stays.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除(5.0M)");
        assertEquals("无法删除当前正在使用的语音包", ShadowToast.getTextOfLatestToast());
        // The second pack's deletion needs a second dialog with 确定, after which only the default
        // voice and 东北话 remain.
        list.getChildAt(2).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除(3.0M)");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("普通话\n地图助手持续为您导航\n默认语音\n立即使用\n"
                + "东北话\n东北话播报\n5.0M\n使用中\n", rows(list));
        // Destroying the host ends the activity and its fragment.
        host.destroy();
    }

    @Test
    public void aSharedPackReachesTheHost() {
        JNIVoicePersonalityControl.sInstance.addInstalledTask(pack("1-101", "东北话", 5242880));
        VoiceManager manager = new VoiceManager();
        final List<String> shared = new ArrayList<>();
        manager.setVoiceShareListener(new VoiceShareListener() {
            public void onShareVoices(ArrayList<VoiceShareItem> items) {
                for (VoiceShareItem item : items) {
                    shared.add(item.taskId + " " + item.name);
                }
            }
        });
        VoiceDownloadsFragment page = new VoiceDownloadsFragment();
        page.attach(manager, null, null);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.voice_download_recycleview);
        // The rows are laid out only so that child 1 exists to be clicked.
        rows(list);

        list.getChildAt(1).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享");
        // Tapping 分享 passes the pack's id and name to the share listener, with one entry for one
        // pack.
        assertEquals("[1-101 东北话]", shared.toString());
        host.destroy();
    }
}
