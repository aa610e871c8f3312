/*
 * Checks the parts of the route result page that work from server data or SDK messages. The route
 * answer is built by hand as protobuf wire bytes (field, number, varint, step, concat) and goes
 * through PbMessageParser, into the shared RoutePlanModel that ModelFactory returns, and from
 * there to RouteResultUtils and RouteDetailContentView rows. The toolbox and the yellow banner are
 * registered with the MessageCenter singleton, fed posted messages and then unregistered, so they
 * do not stay in later tests. BaseView is checked through the callbacks its model carries.
 */
package com.baidu.navisdk.module.routeresult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.framework.message.bean.ChargingStationMessage;
import com.baidu.navisdk.framework.message.bean.FavoriteRouteMessage;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.routeresult.framework.pbanaliysis.PbMessageParser;
import com.baidu.navisdk.module.routeresult.framework.pbanaliysis.RawPbMessage;
import com.baidu.navisdk.module.routeresult.framework.utils.RouteIconUtils;
import com.baidu.navisdk.module.routeresult.logic.calcroute.model.RouteStepInfo;
import com.baidu.navisdk.module.routeresult.logic.support.utils.RouteResultUtils;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel2;
import com.baidu.navisdk.module.routeresult.model.eventbusbean.RouteResultEvent;
import com.baidu.navisdk.module.routeresult.ui.BaseView;
import com.baidu.navisdk.module.routeresult.view.support.module.moduleparams.ViewModuleParams;
import com.baidu.navisdk.module.routeresult.view.support.module.routedetail.LocationUploader;
import com.baidu.navisdk.module.routeresult.view.support.module.routedetail.RouteDetailContentView;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.ToolboxModule;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ToolboxModel;
import com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner.YellowBannerModule;
import com.baidu.navisdk.ui.widget.recyclerview.structure.BaseCell;
import com.google.protobuf.micro.MessageMicro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The parts of the route result page that work from the route server's data and the SDK's messages. */
@RunWith(RobolectricTestRunner.class)
public class RouteResultPageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Protobuf wire bytes: a length-delimited field of the parts joined, or a varint field. */
    private static byte[] field(int number, Object... parts) {
        // Each part is either a String, encoded as UTF-8, or a byte array; with no parts the body
        // is empty, which gives a field of length zero, like the second route in CARS.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            byte[] bytes = part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8) : (byte[]) part;
            body.write(bytes, 0, bytes.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tag is the field number shifted left by 3, with wire type 2 (length-delimited):
        // field 1 gives 0x0A and field 2 gives 0x12.
        varint(out, number << 3 | 2);
        // The length counts bytes, not characters: "15" gives 2, and each Chinese character in a
        // step adds 3.
        varint(out, body.size());
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }

    /**
     * A varint field, wire type 0: number(2, 3) gives the bytes 0x10 0x03.
     */
    private static byte[] number(int number, int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        varint(out, number << 3);
        varint(out, value);
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, int value) {
        // This writes 7 bits at a time, lowest first, and sets the 0x80 bit on every byte except
        // the last: 300 (0x12C) gives 0xAC and then 0x02.
        for (; value > 0x7f; value >>>= 7) {
            out.write(value & 0x7f | 0x80);
        }
        out.write(value);
    }

    private static byte[] step(String instructions, int turn) {
        // A step is field 2, holding the instruction text as field 1 and the turn code as a varint
        // in field 2.
        return field(2, field(1, instructions), number(2, turn));
    }

    /** Two routes (the first with a toll price) and the steps of the chosen one. */
    private static final byte[] CARS = field(1, field(1, field(1, "15")), field(1),
            step("从(水头石材城)出发", 0), step("<b>水头大道</b>,右转", 3), step("步行前往终点", 1), step("直行", 99));

    @Test
    public void aRouteAnswerIsSplitIntoItsMessagesAndGivesTheRoutes() throws Exception {
        byte[] cars = CARS;
        byte[] raw = {9, 8, 7};
        // Each header entry gives a name (field 1), a start offset into the payload after the
        // header (field 2) and a length (field 3). The Cars message starts at 0, "M" starts right
        // after it, and the entry with an unknown name points at a single byte.
        byte[] header = concat(field(1, field(1, "Cars"), number(2, 0), number(3, cars.length)),
                field(1, field(1, "M"), number(2, cars.length), number(3, raw.length)),
                field(1, field(1, "NoSuchMessage"), number(2, 0), number(3, 1)));
        // This is a 4-byte big-endian length of the header, with only the last byte filled; that
        // holds while the header is under 256 bytes.
        byte[] data = concat(new byte[] {0, 0, 0, (byte) header.length}, header, cars, raw);

        List<MessageMicro> messages = PbMessageParser.parseMessages(data);
        // The entry with the unknown name is left out, and "M" comes back as a RawPbMessage
        // holding its three bytes unchanged.
        assertEquals(2, messages.size());
        assertArrayEquals(raw, ((RawPbMessage) messages.get(1)).data);

        ((RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel")).setCars((Cars) messages.get(0));
        // CARS has two route entries; only the first carries "15", and the second is empty, so its
        // toll price is not valid.
        assertEquals(2, RouteResultUtils.getRouteCount());
        assertEquals("15", RouteResultUtils.getTaxPrice2(0));
        assertTrue(RouteResultUtils.isTaxPriceValid(0));
        assertFalse(RouteResultUtils.isTaxPriceValid(1));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private RouteDetailContentView row(Cars cars, int step, int type, int route) {
        // Builds one detail row for a step of the given route; the row type selects the start (1),
        // middle (2) or end (3) form, as the checks below show.
        RouteDetailContentView view = new RouteDetailContentView(context, null);
        BaseCell cell = new BaseCell();
        // The step number serves as both indexes of RouteStepInfo.
        cell.originalData = new LocationUploader(route, new RouteStepInfo(step, step, cars.getContent().getSteps(step)), type);
        view.cellInited(cell);
        view.postBindView(cell);
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Robolectric records which resource a drawable came from, so the row's icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailRowsShowEachStepWithItsTurnIcon() throws Exception {
        Cars cars = Cars.parseFrom(CARS);
        ((RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel")).setCars(cars);
        RouteDetailContentView start = row(cars, 0, 1, 0);
        // The start row takes the name inside the parentheses of "从(水头石材城)出发" and shows 起点 as its
        // action.
        assertEquals("水头石材城", text(start, R.id.tv_road_info));
        assertEquals("起点", text(start, R.id.tv_action));
        assertEquals(R.drawable.nsdk_map_route_start, icon(start));

        RouteDetailContentView turn = row(cars, 1, 2, 0);
        // The <b> tags are removed and the text is split at the comma, giving the road 水头大道 and
        // the action 右转; turn code 3 selects TURN_ICONS[3].
        assertEquals("水头大道", text(turn, R.id.tv_road_info));
        assertEquals("右转", text(turn, R.id.tv_action));
        assertEquals(RouteIconUtils.TURN_ICONS[3], icon(turn));
        assertEquals(R.drawable.nsdk_map_route_turn_right, icon(turn));
        // Turn code 1 gives the walking icon, and 99, which has no icon of its own, falls back to
        // the undefined-turn icon.
        assertEquals(R.drawable.nsdk_map_route_walk, icon(row(cars, 2, 2, 0)));
        assertEquals("an unknown turn", R.drawable.nsdk_map_route_turn_undefine, icon(row(cars, 3, 2, 0)));

        // The end row sits mid-card only when a toll price row follows it.
        RouteDetailContentView tolled = row(cars, 3, 3, 0);
        assertEquals("终点", text(tolled, R.id.tv_action));
        assertEquals(null, tolled.findViewById(R.id.route_result_content_view).getTag());
        // Route 1 is the empty entry with no toll price, so its end row carries the "down" tag.
        assertEquals("down", row(cars, 3, 3, 1).findViewById(R.id.route_result_content_view).getTag());
    }

    @Test
    public void theToolboxFollowsFavouriteAndChargingMessages() {
        ToolboxModel model = new ToolboxModel();
        ToolboxModule toolbox = new ToolboxModule(model);
        // The module hears only the message classes it is registered for, and it is unregistered
        // at the end so the singleton drops it.
        MessageCenter.getInstance().register(toolbox, FavoriteRouteMessage.class, ChargingStationMessage.class);
        ItemInfo favorite = model.getItem("favorite_route");
        ItemInfo charging = model.getItem("charging_station");

        RouteResultModel.setVisible(false);
        MessageCenter.getInstance().post(new FavoriteRouteMessage(1));
        // While the page is hidden the message is ignored and the item keeps state 0.
        assertEquals("the page is not shown", 0, favorite.getState());

        RouteResultModel.setVisible(true);
        MessageCenter.getInstance().post(new FavoriteRouteMessage(1));
        // Favourite code 1 gives state 2 with the text 已收藏; code 2 gives state 1 with the short
        // text 收藏.
        assertEquals(2, favorite.getState());
        assertEquals("已收藏", favorite.getText());
        MessageCenter.getInstance().post(new FavoriteRouteMessage(2));
        assertEquals(1, favorite.getState());
        assertEquals("收藏", favorite.getSimpleText());

        assertFalse(charging.isShown());
        MessageCenter.getInstance().post(new ChargingStationMessage(1));
        // Code 1 both shows and reveals the charging item; code 0 hides it again.
        assertTrue(charging.isShown() && charging.isRevealed());
        MessageCenter.getInstance().post(new ChargingStationMessage(0));
        assertFalse(charging.isShown());
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(toolbox);
    }

    @Test
    public void theToolboxTellsItsListenersOfAChange() {
        ToolboxModel model = new ToolboxModel();
        ToolboxModule toolbox = new ToolboxModule(model);
        MessageCenter.getInstance().register(toolbox, FavoriteRouteMessage.class);
        final List<List<ItemInfo>> heard = new ArrayList<>();
        model.addListener(heard::add);

        RouteResultModel.setVisible(true);
        MessageCenter.getInstance().post(new FavoriteRouteMessage(1));
        // Exactly one change notice for one message, and it carries the item list that contains
        // the favourite item.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).contains(model.getItem("favorite_route")));
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(toolbox);
    }

    @Test
    public void aPageViewTellsItsShowHideAndDestroy() throws Exception {
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // The instance initializer of this anonymous subclass sets the root view and four
        // callbacks, each of which puts its word into the queue.
        RouteResultModel2 model = new RouteResultModel2() {{
            rootView = new FrameLayout(context);
            readyCallback = v -> heard.add("ready");
            showCallback = v -> heard.add("show");
            hideCallback = v -> heard.add("hide");
            destroyCallback = v -> heard.add("destroy");
        }};
        BaseView<RouteResultModel2> view = new BaseView<RouteResultModel2>(null, model) {
            @Override
            protected void onViewCreated(Bundle savedInstanceState) {
                // BaseView calls this to get its content view; here it is an empty View.
                contentView = new View(context);
            }
        };

        // Each show reports "ready", not "show", both the first time and after a hide. poll waits
        // up to 5 seconds, so a callback that arrives late is still caught, and a timeout returns
        // null and fails the check.
        assertTrue(view.show(false));
        assertEquals("ready", heard.poll(5, TimeUnit.SECONDS));
        view.hide(false);
        assertEquals("hide", heard.poll(5, TimeUnit.SECONDS));
        assertTrue(view.show(false));
        assertEquals("ready", heard.poll(5, TimeUnit.SECONDS));
        view.destroy(false);
        assertEquals("destroy", heard.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void theYellowBannerClosesWhenARoutePlanStarts() {
        ViewModuleParams params = new ViewModuleParams();
        params.containerView = new FrameLayout(context);
        params.view = new View(context);
        YellowBannerModule banner = new YellowBannerModule(params);
        final int[] relaid = {0};
        banner.setModuleCallback(() -> relaid[0]++);
        MessageCenter.getInstance().register(banner, RouteResultEvent.class, FavoriteRouteMessage.class);

        // An empty tip text is refused, and showTips returns false.
        assertFalse(banner.showTips(1, "", 0, null, null));
        assertTrue(banner.showTips(1, "前方路段限行", 0, null, null));
        // The shown tip is added as the container's first child.
        TextView tip = (TextView) params.containerView.getChildAt(0);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("前方路段限行", tip.getText().toString());

        // A favourite message does not touch the banner.
        MessageCenter.getInstance().post(new FavoriteRouteMessage(1));
        assertEquals(View.VISIBLE, tip.getVisibility());
        MessageCenter.getInstance().post(new RouteResultEvent(RouteResultEvent.Type.START));
        // A START event hides both the tip and the module's own view.
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.GONE, params.view.getVisibility());
        MessageCenter.getInstance().post(new RouteResultEvent(RouteResultEvent.Type.START));
        // After two START events the module callback has run once.
        assertEquals(1, relaid[0]);
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(banner);
    }
}
