package com.calnenix.android.storesecretary.jiaoliu.fragment;

import com.calnenix.android.storesecretary.im.ui.EaseChatFragment;

/**
 * The chat hall: the official group's conversation (its id in the "userId" argument), shown by
 * EaseChatQunActivity.
 */
public class ChatHallFragment extends EaseChatFragment {
}
