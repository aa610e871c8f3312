/*
 * Holds the state of one route-plan request built from a RoutePlanNodes source. prepareNodes
 * flattens the start, via and end nodes into one list, flags whether any node has mFrom 2, and
 * derives calcType through RoutePlanCalcType. isSuccess reads that calcType, and publish hands the
 * same list to the RoutePlanModel and the nearby-search manager. Until prepareNodes runs, nodes
 * stays null and calcType stays -1.
 */
package com.baidu.navisdk.comapi.routeplan.v2;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 路线规划会话数据
 */
public class RoutePlanSession {

    private RoutePlanNodes source;

    /** 开始起点索引 */
    int startIndex = -1;

    /** 返回结果标识 */
    int routeType = -1;

    /** 是否存在公交路线 */
    boolean hasTransit = false;

    /** 途径节点集合 */
    List<RoutePlanNode> nodes = null;

    /** 结算类型 */
    int calcType = -1;

    /** 结束终点索引 */
    int endIndex = -1;

    /** 选中的路线中下标 */
    public int selectedIndex = -1;

    /** 规划类型 */
    public int planType = 0;

    /** 规划模式  */
    public int mode = 0;

    /** 扩张字段 */
    private RoutePlanExtras extras;

    public RoutePlanSession(RoutePlanNodes source) {
        this.source = source;
    }

    /**
     * 获取开始起点索引
     *
     * @return 起点索引
     */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * 设置开始起点索引
     *
     * @param index 起点索引
     */
    public void setStartIndex(int index) {
        this.startIndex = index;
    }

    /**
     * 设置选择规划模式
     * 
     * @param mode @see {@link #mode}
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 获取结束终点索引
     *
     * @return 终点索引
     */
    public int getEndIndex() {
        return endIndex;
    }

    /**
     * 获取路线选择下标
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取路线规划途径节点集合
     */
    public RoutePlanNodes getSource() {
        return source;
    }

    /**
     * 获取扩张字段
     */
    public RoutePlanExtras getExtras() {
        // Extras are created lazily on first access, so this never returns null.
        if (extras == null) {
            extras = new RoutePlanExtras();
        }
        return extras;
    }

    /**
     * 准备节点集合
     */
    void prepareNodes() {
        if (nodes == null) {
            nodes = new ArrayList<RoutePlanNode>();
        }
        // The list is reused across calls and cleared first, so preparing again does not duplicate
        // nodes.
        nodes.clear();

        // Example: a start, two via nodes and an end give a four-element list in that order; a
        // null or empty via list adds nothing.
        nodes.add(source.startNode);

        if (source.viaNodes != null && source.viaNodes.size() > 0) {
            nodes.addAll(source.viaNodes);
        }
        nodes.add(source.endNode);

        // Reset before scanning so a transit flag from an earlier source does not carry over.
        hasTransit = false;
        Iterator<RoutePlanNode> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            RoutePlanNode next = iterator.next();
            if (next.mFrom == 2) {
                hasTransit = true;
                break;
            }
        }

        computeCalcType();
    }

    private void computeCalcType() {
        // Starting from -1 leaves calcType unset when vehicle is 8 with subtype 1, so isSuccess
        // returns false for that combination.
        calcType = -1;
        if (hasTransit) {
            calcType = RoutePlanCalcType.calcTransitType(nodes);
        } else {
            if (source.vehicle == 8 && source.getSubType() == 1) {
                // 此组合不计算类型
            } else {
                calcType = RoutePlanCalcType.calcType(nodes);
            }
        }
    }

    /**
     * 发布路线规划结果
     */
    public void publish() {
        RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        // When the model is missing, the nearby-search manager is not updated either.
        if (routePlanModel != null) {
            // nodes is only ever assigned an ArrayList, in prepareNodes, which is what these casts
            // rely on.
            routePlanModel.setRouteNodes((ArrayList<RoutePlanNode>) nodes);
            routePlanModel.commit();

            NearbySearchManager.INSTANCE.updateRouteNodes((ArrayList<RoutePlanNode>) nodes);
        }

    }

    public boolean isSuccess() {
        return calcType == 3;
    }

}
