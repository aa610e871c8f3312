/*
 * Checks the messages flow with Robolectric against both the in-memory backend and the app's local
 * message table. The first test seeds 22 server messages for a new user and pushes one message
 * into the local table. It then follows the me tab's unread count, the paged list, opening the
 * newest message and swipe-deleting another. The second test uses MessageDao alone and checks that
 * a pushed message can be removed by the time-based mid it was stored under.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.bean.MessageBean;
import com.calnenix.android.storesecretary.db.MessageDao;
import com.calnenix.android.storesecretary.me.activity.MessageActivity;
import com.calnenix.android.storesecretary.me.activity.MessageDetailActivity2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

import backend.Backend;
import backend.Store;

/** The messages from the me tab: the unread count, the list with paging, opening and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void theListPagesOpensAndDeletesAndReadingClearsTheCount() {
        JsonObject user = AppRunner.newUser("13900000021", "quarry12");
        // 22 messages give a full first page of 20 and a second page of 2, matching the later
        // waits for 20 and 22 rows.
        for (int i = 1; i <= 22; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("user_id", Store.num(user, "id"));
            m.addProperty("title", "通知" + i);
            m.addProperty("content", "第" + i + "条通知的内容");
            m.addProperty("is_read", 0);
            Backend.store().insert("messages", m);
        }
        HomeActivity home = AppRunner.meTab("13900000021", "quarry12");

        // A pushed message lands in the local table; its broadcast refreshes the me tab's count.
        MessageBean pushed = new MessageBean();
        pushed.setTitle("新的评论");
        MessageDao.getsInstance(home).insertMessage(pushed);
        // The type_message broadcast makes the me tab reread its count. The expected count is 1
        // even with 22 unread server messages, so it tracks the pushed local message.
        home.sendBroadcast(new Intent("type_message"));
        TextView count = (TextView) home.findViewById(R.id.txv_me_message_count);
        assertTrue("no unread count", AppRunner.await(() -> count.getVisibility() == View.VISIBLE));
        assertEquals("1", count.getText().toString());

        MessageActivity messages = (MessageActivity) AppRunner.open(home, R.id.layout_me_message);
        // Opening the message list is expected to hide the count.
        assertTrue("the count stays", AppRunner.await(() -> count.getVisibility() == View.GONE));
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) messages.findViewById(R.id.pulltorefreshview);
        ListView list = (ListView) refresh.getRefreshableView();
        assertTrue("first page not listed", AppRunner.await(() -> AppRunner.rows(list) == 20));
        // Calls the pull-up handler directly, as a drag would, to load the second page.
        messages.onPullUpToRefresh(null);
        assertTrue("second page not listed", AppRunner.await(() -> AppRunner.rows(list) == 22));

        // Rows sit below the pull header: the newest message is at list position 1.
        list.performItemClick(null, 1, 0);
        Activity detail = AppRunner.follow(messages);
        assertEquals(MessageDetailActivity2.class, detail.getClass());
        // The detail must show the body of 通知22, the last one inserted and so the newest.
        assertEquals("第22条通知的内容", ((TextView) detail.findViewById(R.id.txv_content)).getText().toString());
        JsonObject newest = Backend.store().find("messages", "title", "通知22");
        // Opening the message is expected to mark it read on the server, so the stored is_read
        // becomes 1.
        assertTrue("not marked read", AppRunner.await(() -> Store.num(newest, "is_read") == 1));

        // Swiping the second row away deletes that message.
        messages.removeItem(null, 2);
        assertTrue("not deleted", AppRunner.await(() -> AppRunner.rows(list) == 21));
        // Position 2, under the header, is the second newest message, 通知21, so that is the one
        // that must be gone from the store.
        assertNull(Backend.store().find("messages", "title", "通知21"));
    }

    @Test
    public void aPushedMessageDeletedByTheMidItWasStoredUnderIsGone() {
        MessageDao dao = MessageDao.getsInstance(RuntimeEnvironment.getApplication());
        // The mid is the time of the insert to the second (14 digits): one of these two.
        SimpleDateFormat second = new SimpleDateFormat("yyyyMMddHHmmss");
        long before = Long.parseLong(second.format(System.currentTimeMillis()));
        MessageBean pushed = new MessageBean();
        pushed.setTitle("过期的通知");
        dao.insertMessage(pushed);
        long after = Long.parseLong(second.format(System.currentTimeMillis()));
        // Both candidate mids are deleted because the insert may fall on either side of a second
        // boundary. In that case before and after differ by one second's worth of digits, and only
        // one of them matches.
        dao.deleteMessage(before);
        dao.deleteMessage(after);
        List<MessageBean> left = dao.findAll();
        // findAll may give null when no messages are left, so null also counts as deleted.
        assertTrue("not deleted", left == null || left.stream().noneMatch(m -> "过期的通知".equals(m.getTitle())));
    }
}
