/*
 * Shows one route step as a reused recycler row: a start point, an end point, or an intermediate
 * maneuver. The constructors inflate the item layout, cellInited registers the cell as click
 * listener and looks up the child views, and postBindView then fills them when the cell data is a
 * LocationUploader. Because rows are reused, each branch of setData resets visibility, text and
 * background. A string tag on the content container records which background, "center" or "down",
 * is applied, so the drawable is swapped only when it changes.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routedetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.R;
import com.baidu.navisdk.module.routeresult.framework.utils.RouteIconUtils;
import com.baidu.navisdk.module.routeresult.logic.calcroute.model.RouteStepInfo;
import com.baidu.navisdk.module.routeresult.logic.support.utils.RouteResultUtils;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.ui.widget.recyclerview.structure.BaseCell;
import com.baidu.navisdk.ui.widget.recyclerview.structure.view.IRecyclerViewLifeCycle;

/**
 * 算路结果详情面板
 */

public class RouteDetailContentView extends RelativeLayout implements IRecyclerViewLifeCycle {

    private TextView titleText;     //道路名称
    private TextView actionText;    // 转向
    private ImageView iconView;     //转向图标
    private View connectLineUp;     //上链接线
    private View connectLineDown;   //下链接线
    private View bottomDivider;     //分割线
    /**
     * Its tag holds "center" or "down" to mark the background currently applied.
     */
    private View contentContainer;


    public RouteDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public RouteDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * Only inflation happens here; the view fields stay null until cellInited runs findViews.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.nsdk_layout_route_result_detail_item, this);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell is the click listener, so taps on the row go to the cell.
        setOnClickListener(cell);
        findViews();
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_road_info);
        actionText = (TextView) findViewById(R.id.tv_action);
        iconView = (ImageView) findViewById(R.id.icon);
        connectLineUp = findViewById(R.id.connect_line_up);
        connectLineDown = findViewById(R.id.connect_line_down);
        bottomDivider = findViewById(R.id.bottom_divider);
        contentContainer = findViewById(R.id.route_result_content_view);

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Other data types are ignored, and the row keeps whatever it last showed.
        if (cell != null && cell.originalData instanceof LocationUploader) {
            setData((LocationUploader) cell.originalData);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Returns early without touching the views when there is no step info or no step, so a reused
     * row keeps its earlier content in that case.
     */
    private void setData(@NonNull LocationUploader item) {
        if (item.getStepInfo() == null) {
            return;
        }
        RouteStepInfo info = item.getStepInfo();
        Cars.Content.Steps currentSetp = null;
        if (info != null) {
            currentSetp = info.getStep();
        }
        if (currentSetp == null) {
            return;
        }

        // 1: 起点, 3: 终点, 其他: 途中步骤
        if (item.getStepType() == 1) {
            // The start row hides the upper connecting line because no step comes before it.
            setTitleFromSteps(titleText, currentSetp);
            actionText.setText(R.string.nsdk_route_result_detail_start_point);
            connectLineUp.setVisibility(View.INVISIBLE);
            connectLineDown.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.nsdk_map_route_start);
            bottomDivider.setVisibility(View.VISIBLE);
            // Swaps to the center background only when the row currently has the down one;
            // otherwise the center one is taken as already present.
            if (contentContainer.getTag() == "down") {
                contentContainer.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.nsdk_route_result_center_background));
            }
            contentContainer.setTag("center");
        } else if (item.getStepType() == 3) {
            // The end row hides the lower line and the divider because no step follows it.
            setTitleFromSteps(titleText, currentSetp);
            actionText.setText(R.string.nsdk_route_result_detail_end_point);
            connectLineUp.setVisibility(View.VISIBLE);
            connectLineDown.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.nsdk_map_route_end);
            bottomDivider.setVisibility(View.GONE);
            // needCenterBackground decides the end row's background; each branch swaps only when
            // the tag shows the other background is present.
            if (RouteResultUtils.needCenterBackground(item.getRouteInfo()) && contentContainer.getTag() == "down") {
                contentContainer.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.nsdk_route_result_center_background));
                contentContainer.setTag("center");
            } else if (!RouteResultUtils.needCenterBackground(item.getRouteInfo()) && contentContainer.getTag() != "down") {
                contentContainer.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.nsdk_route_result_down_background));
                contentContainer.setTag("down");
            }
        } else {
            // A turn value at or beyond the icon table length falls back to index 0.
            int turn = currentSetp.getTurn();
            if (turn >= RouteIconUtils.TURN_ICONS.length) {
                turn = 0;
            }
            int icon = RouteIconUtils.TURN_ICONS[turn];
            iconView.setImageResource(icon);
            connectLineUp.setVisibility(View.VISIBLE);
            connectLineDown.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);

            // Instructions with a comma are split; "A,B" gives the title A with tags stripped and
            // the action text B rendered as HTML. Without a comma names stays null, the whole
            // instruction becomes the title and the action text is cleared.
            String[] names = null;
            if (!TextUtils.isEmpty(currentSetp.getInstructions())) {
                if (currentSetp.getInstructions().contains(",")) {
                    names = currentSetp.getInstructions().split(",");
                }
            }
            if (titleText != null) {
                if (names != null && names.length > 0 && !TextUtils.isEmpty(names[0])){
                    titleText.setText(stripHtmlTags(names[0]));
                }else{
                    titleText.setText(stripHtmlTags(currentSetp.getInstructions()));
                }
            }

            // A title containing the walking phrase replaces the turn icon with the walking icon.
            if (titleText != null && titleText.getText() != null && titleText.getText().toString().contains("步行前往")) {
                iconView.setImageDrawable(DrawableUtil.getDrawable(R.drawable.nsdk_map_route_walk));
            }

            if (actionText != null) {
                // When there is no second part, actionText is cleared. Because the view is reused,
                // it could otherwise show text from another row.
                if (names != null && names.length > 1 && !TextUtils.isEmpty(names[1])) {
                    actionText.setText(Html.fromHtml(names[1]));
                } else {
                    actionText.setText("");
                }
            }
            // Intermediate steps always end with the center background and tag.
            if (contentContainer.getTag() == "down"){
                contentContainer.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.nsdk_route_result_center_background));
            }
            contentContainer.setTag("center");
        }
    }

    /**
     * 设置title字段
     */
    private void setTitleFromSteps(TextView titleText, Cars.Content.Steps currentSetp) {
        // Takes the text between the first "(" and the last ")": for "Start(Main St)" start is 6
        // and end is 13, giving "Main St". With no ")", end is -1, so the result stays empty and
        // the default label is shown.
        String titleStr = currentSetp.getInstructions();
        String result = "";
        if (!TextUtils.isEmpty(titleStr)) {
            int start = titleStr.indexOf("(") + 1;
            int end = titleStr.lastIndexOf(")");
            if (end >= start) {
                result = titleStr.substring(start, end);
            }
        }
        if (!TextUtils.isEmpty(result)) {
            titleText.setText(result);
        } else {
            // Default label when the instructions hold no text in parentheses.
            titleText.setText("地图上的点");
        }
    }

    /**
     * 剔除tags
     */
    private String stripHtmlTags(String htmlTags){
        // Removes anything shaped like an opening or closing tag, so "<b>Main</b> Rd" becomes
        // "Main Rd".
        String reg = "</?[^>]+>";
        htmlTags  =htmlTags.replaceAll(reg, "");
        return htmlTags;
    }
}
