/*
 * Builds the voice-pack square with two packs registered as installed through the personality
 * control, and a text callback that counts onDataLoaded. The fragment is added to an activity, and
 * its view tree is read with AppRunner.visibleText. No list answer comes, so the page first shows
 * its load failure and retry text. The test then hands a parsed list straight to showVoiceList.
 * After layout, only rows for the installed ids 1-101 and 1-102 show, split by a more-packs
 * header. Packs 1-201 and 1-202 and the activity entry do not show.
 */
package com.baidu.navisdk.ui.navivoice.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.navivoice.VoiceManager;
import com.baidu.navisdk.ui.navivoice.abstraction.BaseVoicePresenter;
import com.baidu.navisdk.ui.navivoice.model.VoiceListData;
import com.calnenix.android.storesecretary.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The voice-pack square: its failure when no list comes, then the list built from one handed in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSquareFragmentTest {
    /**
     * The recommend group holds two packs, the activity group one, and the more group two. Sizes
     * are bytes: 5242880 / 1048576 = 5, shown as 5.0M, and 3145728 gives 3.0M.
     */
    private static final String LIST = "{\"errno\":0,\"data\":{"
            + "\"recommend\":[{\"id\":\"1-101\",\"name\":\"东北话\",\"description\":\"东北话播报\",\"size\":5242880},"
            + "{\"id\":\"1-201\",\"name\":\"四川话\",\"size\":4194304}],"
            + "\"activity\":[{\"id\":\"1-301\",\"name\":\"春节语音\"}],"
            + "\"more\":[{\"id\":\"1-102\",\"name\":\"闽南话\",\"description\":\"闽南话播报\",\"size\":3145728},"
            + "{\"id\":\"1-202\",\"name\":\"粤语\",\"size\":6291456}]}}";

    @Test
    public void theSquareShowsItsFailureThenTheInstalledPacksOfTheListHandedIn() {
        // Each pair is a task id and a name, put in a Bundle under TASKID and NAME.
        for (String[] installed : new String[][] {{"1-101", "东北话"}, {"1-102", "闽南话"}}) {
            Bundle pack = new Bundle();
            pack.putString("TASKID", installed[0]);
            pack.putString("NAME", installed[1]);
            JNIVoicePersonalityControl.sInstance.addInstalledTask(pack);
        }
        VoiceManager manager = new VoiceManager();
        final List<String> loaded = new ArrayList<>();
        VoiceSquareFragment page = new VoiceSquareFragment();
        page.attach(manager, new BaseVoicePresenter.TextCallback() {
            public String getText(String text) {
                return null;
            }

            public void onConfirm() {
            }

            public void onDataLoaded() {
                loaded.add("loaded");
            }
        }, null);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs the square's load on the main looper until it settles on the failure text.
        shadowOf(Looper.getMainLooper()).idle();
        // No server here answers the square's list request.
        assertEquals("加载失败,\n重试\n", AppRunner.visibleText(page.getView()));

        // The list as the controller hands over a server's answer: only what this device can use stays.
        page.showLoading();
        page.showVoiceList(VoiceListData.parseFromJson(LIST), manager.getVoiceList());
        View list = page.getView().findViewById(R.id.voice_square_recycleview);
        // The recycler list creates its rows only once it is measured and laid out, so visibleText
        // below sees the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Each row gives its name, description, size and use button, one line each; the more-packs
        // header comes between the two groups.
        assertEquals("东北话\n东北话播报\n5.0M\n立即使用\n更多语音包\n闽南话\n闽南话播报\n3.0M\n立即使用\n",
                AppRunner.visibleText(page.getView()));
        // One onDataLoaded call in all, across the failed load and the list handed in.
        assertEquals(1, loaded.size());
        // Destroying the host ends the fragment along with the activity.
        host.destroy();
    }
}
