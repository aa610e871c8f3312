/*
 * Messages from im_user_3 are pushed in three times while the exchange tab, then the chat home and
 * then the open chat are in front. Each screen must update without reloading: the recent row's
 * text and count, the badge going 1 then 2, and the chat list in arrival order. Opening the chat
 * must bring the unread count to zero and hide the badge on return.
 */
package com.calnenix.android.storesecretary.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat message from another user shows as it arrives, on the exchange tab, the chat home and in
 * the open chat with them, which counts it as read.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrivingMessageTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static void arrives(String text) {
        // Each call delivers a text from im_user_3 to im_user_1, the user the exchange tab signs
        // in.
        EMClient.getInstance().chatManager().sendMessageFrom("im_user_3", EMMessage.createTxtSendMessage(text, "im_user_1"));
    }

    @Test
    public void aMessageShowsAtOnceInRecentChatsOnTheChatHomeBadgeAndInTheOpenChat() {
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        View recent = home.findViewById(R.id.layout_jiaoliu_conversation);
        arrives("荒料还有货吗");
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(recent).contains("云浮石场\n荒料还有货吗")));
        // The recent row's text must end with the unread count "1" on its own line.
        assertTrue(AppRunner.visibleText(recent).endsWith("\n1\n"));

        home.findViewById(R.id.txv_jiaoliu_friends).performClick();
        Activity chatHome = AppRunner.follow(home);
        TextView badge = (TextView) chatHome.findViewById(R.id.unread_msg_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        arrives("明天能发货");
        // A second message while the chat home is open must raise the badge to 2 in place.
        assertTrue(AppRunner.await(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString())));
        assertTrue(AppRunner.visibleText(chatHome.findViewById(R.id.id_viewpager)).contains("明天能发货"));
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(recent).contains("明天能发货\n")));

        AppRunner.tap(chatHome.findViewById(R.id.id_viewpager), "云浮石场");
        Activity chat = AppRunner.follow(chatHome);
        View shown = chat.findViewById(R.id.listview_chat_message);
        arrives("好的，明天上午来看货");
        // The open chat must list all three messages in arrival order, with no duplicates.
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(shown).equals("荒料还有货吗\n明天能发货\n好的，明天上午来看货\n")));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("im_user_3").getUnreadMsgCount());
        AppRunner.comeBack(chatHome);
        // After coming back to the chat home, the badge must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
