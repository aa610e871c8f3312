/*
 * Tracks one active order as a state machine, with status numbers 0 to 5 each mapped to a state
 * object built once in initData. addOrder resets the data, hands the new order info to every state
 * object, then calls pushState for the order's status. updateOrder advances the status only when
 * the given id matches the last added one. pushState exits the state on top of the stack before
 * entering and pushing the new one, and status 5 also exits and clears at once. The query methods
 * delegate to the latest state object, or return 0, false or null when nothing is set.
 */
package com.baidu.navisdk.adapter.sl.orderstate;

import android.text.TextUtils;

import com.baidu.navisdk.adapter.impl.NavAdapterSettings;
import com.baidu.navisdk.adapter.sl.BNOrderInfo;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * 订单状态管理 单例
 */
public enum BNOrderStateManager {
	INSTANCE;

	/**
	 * Runs once when the enum constant is created, so the map and stack exist before any call.
	 */
	private BNOrderStateManager() {
		initData();
	}

	private final static String TAG = "BNOrderStateManager";

	private HashMap<Integer, BNBaseOrderState> orderStateHashMap;// 所有订单状态map, key是status, value是status对象
	private Stack<BNBaseOrderState> curOrderStateStack;// 当前订单状态stack

	// 最近一次订单相关信息
	private BNOrderInfo latestOrderInfo;// 最近一次订单
	private int latestOrderStateNum;// 最近一次订单状态号
	private String latestOrderId;// 最近一次添加新订单的orderId
	private BNBaseOrderState latestOrderState;// 最近一次订单状态对象

	/**
	 * 新增订单状态新(添加了新订单后 则原订单失效)
	 * 
	 * @param boi
	 */
	public boolean addOrder(BNOrderInfo boi) {
		if (boi == null) {
			return false;
		}
		LogUtil.out(TAG, "addOrder() oid=" + boi.orderId);
		NavAdapterSettings.getInstance().setEnabled(false);
		// The stack is emptied here, so the following pushState finds no previous state to exit.
		clearData();// 清除原有数据
		if ((orderStateHashMap == null) || (curOrderStateStack == null)) {
			initData();
		}
		latestOrderInfo = boi;
		latestOrderId = boi.orderId;
		latestOrderStateNum = boi.orderState;

		// 设置订单状态
		Iterator iter = orderStateHashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			BNBaseOrderState bos = (BNBaseOrderState) entry.getValue();
			bos.setLatestOrderInfo(latestOrderInfo);
		}

		// A status outside 0 to 5 finds no state, so pushState returns false, but addOrder still
		// returns true.
		pushState(latestOrderStateNum);
		return true;
	}

	/**
	 * 更新订单状态( 主要是更新状态, 如从待服务变更为接乘客等状态)
	 * 
	 * @param state
	 */
	public boolean updateOrder(String oid, int state) {

		LogUtil.out(TAG, "updateOrder() orderId=" + oid + ", state=" + state);
		NavAdapterSettings.getInstance().setEnabled(false);

		// TextUtils.equals treats two nulls as equal, so after clearData has reset the id to null,
		// updateOrder(null, 2) passes this check.
		if (!TextUtils.equals(oid, latestOrderId)) {
			LogUtil.out(TAG, "updateOrder --> 订单ID与当前的ID不匹配");
			LogUtil.out(TAG, "updateOrder() return for 订单ID与当前的ID不匹配");
			return false;
		}

		// The number is stored even when pushState then finds no state for it.
		latestOrderStateNum = state;
		pushState(latestOrderStateNum);
		return true;
	}

	/**
	 * 获取最新订单状态号（最近一次添加的订单，其订单状态号）
	 */
	public int getLastestOrderStateNum() {
		// This is 0 only when the stack or map is null; otherwise it is the stored number, which
		// clearData resets to 0.
		if ((curOrderStateStack == null) || (orderStateHashMap == null)) {
			return 0;
		}
		return latestOrderStateNum;
	}

	/**
	 * 获取订单状态对象
	 * 
	 * @param num
	 */
	public BNBaseOrderState getOrderState(int num) {
		if ((curOrderStateStack == null) || (orderStateHashMap == null)) {
			return null;
		}
		return orderStateHashMap.get(num);
	}

	/**
	 * 获取最近一次添加的订单的已行驶时间
	 */
	public long getAlreadyTravelTime() {
		// clearData does not reset latestOrderState, so after status 5 these getters still read
		// the finish state.
		if (latestOrderState == null) {
			return 0;
		}
		return latestOrderState.getAlreadyTravelTime();
	}

	/**
	 * 获取最近一次添加的订单的已行驶里程
	 */
	public long getAlreadyTravelDistance() {
		if (latestOrderState == null) {
			return 0;
		}
		return latestOrderState.getAlreadyTravelDistance();
	}

	/**
	 * 设置状态
	 * 
	 * @param num
	 */
	private boolean pushState(int num) {
		if ((curOrderStateStack == null) || (orderStateHashMap == null)) {
			LogUtil.out(TAG, "pushState() return for stack=" + curOrderStateStack + ", map=" + orderStateHashMap);
			return false;
		}

		// 查找订单状态
		latestOrderState = orderStateHashMap.get(num);

		// 退出上次订单状态
		if (curOrderStateStack.size() > 0) {
			if (curOrderStateStack.peek() != null) {
				BNBaseOrderState bos = curOrderStateStack.peek();
				if (bos != null) {
					if (bos.getLatestOrderInfo() != null) {
						LogUtil.out(TAG, "pushState() last order state=" + bos.getLatestOrderInfo().orderState);
					}
					bos.exit();
				}
			}
		}

		// 空对象则不进入状态
		if (latestOrderState == null) {
			LogUtil.out(TAG, "pushState() return for latest order is null.");
			return false;
		}

		// 执行状态切换
		latestOrderState.enter();
		curOrderStateStack.push(latestOrderState);

		// 完单后进行一些全局操作
		if (num == 5) {
			latestOrderState.exit();
			clearData();
		}

		return true;
	}

	/**
	 * 初始化变量
	 */
	private void initData() {
		// 初始化 状态map
		if (orderStateHashMap == null) {
			// The keys are the status numbers carried in the order info's orderState.
			orderStateHashMap = new HashMap<Integer, BNBaseOrderState>();
			// 初始状态
			orderStateHashMap.put(0, new BNInvalidOrderState());

			// 待服务状态
			orderStateHashMap.put(1, new BNWaitingForServiceOrderState());

			// 正在前往接乘客
			orderStateHashMap.put(2, new BNPickupPassengerOrderState());

			// 已到达，等乘客上车
			orderStateHashMap.put(3, new BNWaitingForPassengerOrderState());

			// 正在前往送乘客
			orderStateHashMap.put(4, new BNSendPassengerOrderState());

			// 已送达，服务结束
			orderStateHashMap.put(5, new BNFinishOrderState());
		}

		// 初始化 当前订单状态栈
		if (curOrderStateStack == null) {
			curOrderStateStack = new Stack<BNBaseOrderState>();
		}
	}

	/**
	 * 清除一些内部变量，这些内部变量是查询不同订单状态用的
	 */
	private void clearData() {
		if (curOrderStateStack != null) {
			curOrderStateStack.clear();
		}

		if ((orderStateHashMap != null) && (orderStateHashMap.size() > 0)) {
			Iterator iter = orderStateHashMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				BNBaseOrderState bos = (BNBaseOrderState) entry.getValue();
				bos.setLatestOrderInfo(null);
			}
		}

		latestOrderInfo = null;
		latestOrderStateNum = 0;
		latestOrderId = null;
	}

	/**
	 * 路线规划是否OK 返回ture 路途规划成功
	 */
	public boolean isRoutePlanOK() {
		if (latestOrderState != null) {
			if (LogUtil.OUT_LOGGABLE) {
				LogUtil.out(TAG, "isRoutePlanOK() " + latestOrderState.isRoutePlanOK());
			}
			return latestOrderState.isRoutePlanOK();
		} else {
			if (LogUtil.OUT_LOGGABLE) {
				LogUtil.out(TAG, "isRoutePlanOK() false for null");
			}
			return false;
		}
	}

	/**
	 * 重新规划
	 */
	public boolean tryAgain() {
		boolean ret = false;
		if (latestOrderState != null) {
			ret = latestOrderState.tryagain();
		}
		return ret;
	}

	/**
	 * 获取地图是否处于没有设置目的地的订单
	 */
	public boolean isNoDestinationOrder() {
		// True only while an order is held whose endNode is null; with no order held it returns
		// false.
		if (latestOrderInfo != null && latestOrderInfo.endNode == null) {
			LogUtil.out(TAG, "isNoDestinationOrder() true");
			return true;
		}
		return false;
	}
}
