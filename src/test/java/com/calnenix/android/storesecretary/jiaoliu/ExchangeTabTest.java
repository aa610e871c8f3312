/*
 * Each test signs in on the exchange tab and follows the activity a tap or item click starts.
 * Supply rows are found by their company line, and the chat checks switch to another user's device
 * with AppRunner.onDeviceOf. The hall test sends in both directions through the group id HALL and
 * then reopens the hall. The last test switches the tab's page between news, official and chat.
 */
package com.calnenix.android.storesecretary.jiaoliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/**
 * The exchange tab's own screens: a supply poster's member card or company (and the chat with it),
 * the group hall, the news pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTabTest {
    /**
     * The group conversation id that both devices use for the hall.
     */
    private static final String HALL = "164820109750174176";

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the exchange tab's supply row whose company line (the poster's nickname without one) is given. */
    private static Activity supplyRow(HomeActivity home, String company) {
        ListView supply = (ListView) home.findViewById(R.id.listview_jiaoliu_gongqiu);
        assertTrue(AppRunner.await(() -> supply.getCount() > 0));
        int row = 0;
        // The adapter items are compared instead of visible text, since the row's company line
        // falls back to the nickname when the poster has no company.
        while (!company.equals(((GongqiuKindData) supply.getItemAtPosition(row)).getCompany_name())) {
            row++;
        }
        // A null view is passed, and the position doubles as the id.
        supply.performItemClick(null, row, row);
        return AppRunner.follow(home);
    }

    @Test
    public void aSupplyRowOfAUserWithoutCompanyOpensTheirMemberCard() {
        Activity card = supplyRow(AppRunner.exchangeTab("13800000001", "stone123"), "小李采购");
        assertTrue(AppRunner.await(() -> "小李采购".equals(text(card, R.id.tv_nickname))));
        // A user with no company shows an empty affiliation line.
        assertEquals("", text(card, R.id.tv_suoshu));
        assertEquals("厦门市思明区", text(card, R.id.tv_addr));
        assertEquals("13800000002", text(card, R.id.tv_mobile));
        assertEquals("加为好友", text(card, R.id.btn));
        // A card for someone who is not yet a friend offers 加为好友 and hides the remark row.
        assertEquals(View.GONE, card.findViewById(R.id.rl_friend_remark).getVisibility());
    }

    @Test
    public void aCompanysDetailOpensTheChatWithItsAccount() throws Exception {
        Activity detail = supplyRow(AppRunner.exchangeTab("13800000001", "stone123"), "华瑞石材有限公司");
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(detail.getWindow().getDecorView()).contains("广东省广州市石材城14号")));
        detail.findViewById(R.id.imv_im_button).performClick();
        Activity chat = AppRunner.follow(detail);
        assertEquals("华瑞石材有限公司", text(chat, R.id.title_name));
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText("要一车莎安娜米黄");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The check runs as im_user_3, which must have received the text in its conversation with
        // im_user_1.
        AppRunner.onDeviceOf("im_user_3", () -> assertEquals("要一车莎安娜米黄",
                EMClient.getInstance().chatManager().getConversation("im_user_1").getLastMessage().getText()));
    }

    @Test
    public void aHallMessageReachesEveryMembersHall() throws Exception {
        // The empty run on im_user_2's device comes before the hall message is sent, and the later
        // check there expects exactly one unread message.
        AppRunner.onDeviceOf("im_user_2", () -> { });
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        home.findViewById(R.id.txv_jiaoliu_hall).performClick();
        Activity hall = AppRunner.follow(home);
        ((EditText) hall.findViewById(R.id.et_chat_message)).setText("大家好");
        hall.findViewById(R.id.btn_chat_send).performClick();
        AppRunner.onDeviceOf("im_user_2", () -> {
            EMConversation theirs = EMClient.getInstance().chatManager().getConversation(HALL);
            assertEquals("大家好", theirs.getLastMessage().getText());
            assertEquals(1, theirs.getUnreadMsgCount());
        });
        EMMessage reply = EMMessage.createTxtSendMessage("欢迎", HALL);
        // The reply must be marked GroupChat so it lands in the HALL conversation instead of a
        // one-to-one chat.
        reply.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessageFrom("im_user_2", reply);
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(hall.findViewById(R.id.listview_chat_message)).equals("大家好\n欢迎\n")));
        // The hall is open when the reply arrives, so nothing stays unread.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(HALL).getUnreadMsgCount());
        home.findViewById(R.id.txv_jiaoliu_hall).performClick();
        Activity again = AppRunner.follow(home);
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(again.findViewById(R.id.listview_chat_message)).equals("大家好\n欢迎\n")));
        // Using the hall must also record a non-empty chat_time on the user's stored record.
        assertTrue(AppRunner.await(() -> !Store.text(Backend.store().find("users", "mobile", "13800000001"), "chat_time").isEmpty()));
    }

    @Test
    public void theNewsAndOfficialTabsShowTheirPagesAndTheChatTabComesBack() {
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        home.findViewById(R.id.txv_jiaoliu_tab_news).performClick();
        View page = home.findViewById(R.id.layout_jiaoliu_page);
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(page).contains(
                "水头石材城新增物流专线\n水头石材城开通至西南地区的物流专线，每周三班。\n06-15\n浏览：655\n岩板与天然石材怎么选")));
        // Showing a news page hides the chat layout, and choosing the chat tab reverses both
        // visibilities.
        assertEquals(View.GONE, home.findViewById(R.id.layout_jiaoliu_chat).getVisibility());
        home.findViewById(R.id.txv_jiaoliu_tab_official).performClick();
        // The official page is awaited until the news text is gone, so old rows cannot satisfy the
        // next check.
        assertTrue(AppRunner.await(() -> !AppRunner.visibleText(page).contains("岩板")));
        assertTrue(AppRunner.await(() -> AppRunner.visibleText(page).contains(
                "官方群新规：每天一条供求\n官方群内每人每天可发一条供求信息，请勿刷屏。\n06-01\n浏览：420\n石材秘书春季采购节开幕")));
        home.findViewById(R.id.txv_jiaoliu_tab_chat).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_jiaoliu_chat).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
    }
}
