/*
 * Carries one voice-command state for route-result UI changes as a message bean; only subclasses
 * or same-package code can build it through the protected constructor.
 */
package com.baidu.navisdk.module.routeresult.model.eventbusbean;

import com.baidu.navisdk.framework.message.bean.MessageBean;

/**
 * 语音状态管理
 */
public class VoiceCommandBean extends MessageBean {

	public enum VoiceState {
		START, LISTEN, RELISTEN, RECOGNIZE, PLAY, STOP, CANCEL, FINISH, TOGETHER, WAKEUPPLAY
	}

	/**
	 * 语音指令，用于界面的变化
	 */
	public VoiceState commandType;

	protected VoiceCommandBean() {
		super(0);
	}

}
