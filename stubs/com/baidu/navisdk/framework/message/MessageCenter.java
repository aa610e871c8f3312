// Stand-in for the navigation SDK's message centre (served by no registry): a posted message goes,
// at once, to each listener registered for its class (by register() or registerListener()),
// through onMessage and onEvent.
package com.baidu.navisdk.framework.message;

public abstract class MessageCenter {
    public interface MessageListener {
        default void onMessage(Object message) {
        }

        default void onEvent(Object event) {
        }
    }

    public static MessageCenter getInstance() {
        return MessageCenterImpl.INSTANCE;
    }

    public abstract void register(MessageListener listener, Class<?> type, Class<?>... more);

    public abstract void registerListener(MessageListener listener, Class<?> type);

    public abstract void post(Object message);
}
