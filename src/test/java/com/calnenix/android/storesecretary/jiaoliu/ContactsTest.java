/*
 * Exercises the chat home's address book through the app's screens, backed by the IM client and
 * the backend store. Tests log in on the exchange tab and reach the address book through
 * addressBook. They use AppRunner.onDeviceOf to act as another IM user, for example to send or
 * accept a friend request. friendsCard and requestFromUser3 build the shared starting states, a
 * listed friend and a waiting request. Both wait on list text before tapping, because contacts and
 * requests load asynchronously. Each result is checked on screen and also in the IM client or the
 * store.
 */
package com.calnenix.android.storesecretary.jiaoliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Contacts on the chat home's address book: search, member card, friend requests, remarks, chat and call. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        // Boots the app before each test, so logins and IM state start from the same place.
        AppRunner.boot();
    }

    /** The exchange tab's 好友 opens the chat home; its 通讯录 tab shows the address book. */
    private static Activity addressBook(HomeActivity home) {
        home.findViewById(R.id.txv_jiaoliu_friends).performClick();
        Activity chatHome = AppRunner.follow(home);
        // Switches the chat home to its contacts tab. The same activity is returned, because the
        // lists live inside it.
        chatHome.findViewById(R.id.rl_contact_list).performClick();
        return chatHome;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the member card of the address book's only friend once it is listed. */
    private static Activity friendsCard(Activity chatHome, String name) {
        ListView contacts = (ListView) chatHome.findViewById(R.id.listview_contact);
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(contacts).contains(name)));
        // Position 0 is clicked, so callers must make sure the friend is the first, and only,
        // contact.
        contacts.performItemClick(null, 0, 0);
        Activity card = AppRunner.follow(chatHome);
        // The card first needs to learn that this user is a friend. Waiting for 发送信息 (send
        // message) rather than 加为好友 (add friend) confirms it has.
        assertTrue(AppRunner.await(() -> "发送信息".equals(text(card, R.id.btn))));
        return card;
    }

    /** User 1 and user 3 (云浮石场) are friends; user 1 is on the exchange tab. */
    private static HomeActivity friendsWithUser3() throws HyphenateException {
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        // User 1 sends the request from this device, then user 3 accepts it from theirs, which
        // makes the two friends.
        EMClient.getInstance().contactManager().addContact("im_user_3", "");
        AppRunner.onDeviceOf("im_user_3", () -> EMClient.getInstance().contactManager().acceptInvitation("im_user_1"));
        return home;
    }

    @Test
    public void aUserFoundByNicknameGetsARequestAndOnceAcceptedTheCardSaysFriend() throws Exception {
        Activity chatHome = addressBook(AppRunner.exchangeTab("13800000001", "stone123"));
        // right_txt on the chat home opens the add-friend search screen.
        chatHome.findViewById(R.id.right_txt).performClick();
        Activity add = AppRunner.follow(chatHome);
        EditText key = (EditText) add.findViewById(R.id.edit_note);
        key.setText("小李");
        // The search runs on the keyboard's search action, not on a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) add.findViewById(R.id.search_list);
        assertTrue(AppRunner.await(() -> results.getAdapter().getCount() == 1));
        results.performItemClick(null, 0, 0);
        Activity card = AppRunner.follow(add);
        assertTrue(AppRunner.await(() -> "加为好友".equals(text(card, R.id.btn))));
        assertEquals("小李采购", text(card, R.id.tv_nickname));
        // The remark row stays hidden while the shown user is not yet a friend.
        assertEquals(View.GONE, card.findViewById(R.id.rl_friend_remark).getVisibility());
        ((EditText) card.findViewById(R.id.et_remark)).setText("我是老王");
        card.findViewById(R.id.btn).performClick();
        assertEquals("请求已发送", ShadowToast.getTextOfLatestToast());
        // Sending the request shows a toast and closes the card.
        assertTrue(card.isFinishing());

        // User 2 accepts as themselves. The second card then shows the remark row that friends
        // get.
        AppRunner.onDeviceOf("im_user_2", () -> EMClient.getInstance().contactManager().acceptInvitation("im_user_1"));
        Activity friendCard = friendsCard(chatHome, "小李采购");
        assertEquals(View.VISIBLE, friendCard.findViewById(R.id.rl_friend_remark).getVisibility());
    }

    @Test
    public void aRequestWaitingOnTheAddressBookIsAcceptedAndAnotherDeclined() throws Exception {
        // Gives user 2 a known password so the test can log in as them.
        Backend.store().find("users", "mobile", "13800000002").addProperty("password", Store.md5("buyer123"));
        AppRunner.onDeviceOf("im_user_3", () -> EMClient.getInstance().contactManager().addContact("im_user_2", "我是云浮石场"));
        // Two requests wait before user 2 logs in: one from user 3 and one from user 9.
        AppRunner.onDeviceOf("im_user_9", () -> EMClient.getInstance().contactManager().addContact("im_user_2", "加个好友"));
        Activity chatHome = addressBook(AppRunner.exchangeTab("13800000002", "buyer123"));
        ListView invites = (ListView) chatHome.findViewById(R.id.listview_invite);
        // Each invite row shows the sender's name, then the request's message on the next line.
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(invites).contains("云浮石场\n我是云浮石场")));
        for (int i = 0; i < invites.getChildCount(); i++) {
            View row = invites.getChildAt(i);
            boolean fromUser3 = "云浮石场".equals(((TextView) row.findViewById(R.id.name)).getText().toString());
            // Accepts user 3's request and declines every other one. Each row's button text then
            // changes to 已同意 (accepted) or 已拒绝 (declined).
            row.findViewById(fromUser3 ? R.id.txv_button : R.id.no_agree_button).performClick();
            TextView button = (TextView) row.findViewById(R.id.txv_button);
            assertTrue(AppRunner.await(() -> (fromUser3 ? "已同意" : "已拒绝").equals(button.getText().toString())));
        }
        // The server's contacts hold only user 3, so the declined request added nobody.
        assertEquals(java.util.Collections.singletonList("im_user_3"),
                EMClient.getInstance().contactManager().getAllContactsFromServer());
        friendsCard(chatHome, "云浮石场");
    }

    /** User 2 is on the address book with user 3's request (云浮石场) waiting; returns the requests' list. */
    private static ListView requestFromUser3() throws HyphenateException {
        // Gives user 2 a known password so the helper can log in as them.
        Backend.store().find("users", "mobile", "13800000002").addProperty("password", Store.md5("buyer123"));
        AppRunner.onDeviceOf("im_user_3", () -> EMClient.getInstance().contactManager().addContact("im_user_2", "我是云浮石场"));
        ListView invites = (ListView) addressBook(AppRunner.exchangeTab("13800000002", "buyer123")).findViewById(R.id.listview_invite);
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(invites).contains("云浮石场\n我是云浮石场")));
        return invites;
    }

    @Test
    public void aRefusedRequestStillShowsRefusedWhenItsRowIsBoundAgain() throws Exception {
        ListView invites = requestFromUser3();
        TextView button = (TextView) invites.getChildAt(0).findViewById(R.id.txv_button);
        invites.getChildAt(0).findViewById(R.id.no_agree_button).performClick();
        assertTrue(AppRunner.await(() -> "已拒绝".equals(button.getText().toString())));
        // Scrolled off screen and back: the row is bound afresh from the list's item.
        View again = invites.getAdapter().getView(0, null, invites);
        assertEquals("已拒绝", ((TextView) again.findViewById(R.id.txv_button)).getText().toString());
    }

    @Test
    public void tappingAcceptDoesNotWaitForTheImServer() throws Exception {
        ListView invites = requestFromUser3();
        // The contact manager's own monitor is the lock a slow IM call would hold.
        Object im = EMClient.getInstance().contactManager();
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch tapped = new CountDownLatch(1);
        boolean[] tappedInTime = new boolean[1];
        // Holds the contact manager's monitor for up to two seconds. If the click handler took
        // that lock on the main thread, performClick would block, the wait would time out, and
        // tappedInTime would stay false.
        Thread slowServer = new Thread(() -> {
            synchronized (im) {
                busy.countDown();
                try {
                    tappedInTime[0] = tapped.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        slowServer.start();
        // Ensures the lock is already held before the tap.
        busy.await();
        TextView button = (TextView) invites.getChildAt(0).findViewById(R.id.txv_button);
        button.performClick();
        tapped.countDown();
        slowServer.join();
        assertTrue("the tap waited for the IM server", tappedInTime[0]);
        // Accepting must still complete after the lock is released.
        assertTrue(AppRunner.await(() -> "已同意".equals(button.getText().toString())));
    }

    @Test
    public void aFriendsRemarkIsSetFromTheCardAndKeptByTheServer() throws Exception {
        Activity chatHome = addressBook(friendsWithUser3());
        Activity card = friendsCard(chatHome, "云浮石场");
        card.findViewById(R.id.rl_friend_remark).performClick();
        Intent toRemark = shadowOf(card).getNextStartedActivityForResult().intent;
        // The remark screen is started for a result, and that result is handed back to the card by
        // hand below.
        Activity remark = AppRunner.launch(toRemark);
        ((EditText) remark.findViewById(R.id.et_nick)).setText("老陈");
        remark.findViewById(R.id.right_txt).performClick();
        assertTrue(AppRunner.await(remark::isFinishing));
        shadowOf(card).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("老陈", text(card, R.id.tv_friend_remark));
        // Reopening the card loads the remark again, showing that the server kept it.
        assertEquals("老陈", text(friendsCard(chatHome, "云浮石场"), R.id.tv_friend_remark));
    }

    @Test
    public void aFriendsCardOpensTheChatWithThem() throws Exception {
        Activity card = friendsCard(addressBook(friendsWithUser3()), "云浮石场");
        card.findViewById(R.id.btn).performClick();
        Activity chat = AppRunner.follow(card);
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText("样品寄到了");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("云浮石场", text(chat, R.id.title_name));
        // The sent text must be the last message in the conversation with user 3, not just shown
        // on screen.
        assertEquals("样品寄到了", EMClient.getInstance().chatManager().getConversation("im_user_3").getLastMessage().getText());
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(chat.findViewById(R.id.listview_chat_message)).contains("样品寄到了")));
    }

    @Test
    public void theCardsPhoneIsCalledAfterConfirming() throws Exception {
        Activity card = friendsCard(addressBook(friendsWithUser3()), "云浮石场");
        assertEquals("华瑞石材有限公司", text(card, R.id.tv_suoshu));
        assertEquals("13800000003", text(card, R.id.tv_mobile));
        // Tapping the mobile number opens a confirm dialog instead of calling straight away.
        card.findViewById(R.id.tv_mobile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // CALL_PHONE is granted before confirming, so confirming leads to the call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.btn_commit).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses ACTION_CALL with a tel: URI built from the card's mobile.
        assertEquals("tel:13800000003", call.getDataString());
        assertFalse(dialog.isShowing());
    }
}
