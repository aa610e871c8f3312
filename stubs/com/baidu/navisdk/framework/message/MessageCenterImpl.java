// Stand-in for the navigation SDK's message centre (served by no registry): listeners by message
// class, registered for messages (register) or events (registerListener); each hears both.
package com.baidu.navisdk.framework.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterImpl extends MessageCenter {
    static final MessageCenterImpl INSTANCE = new MessageCenterImpl();
    private final Map<MessageListener, List<Class<?>>> messageListeners = new LinkedHashMap<>();
    private final Map<MessageListener, List<Class<?>>> eventListeners = new LinkedHashMap<>();

    @Override
    public synchronized void register(MessageListener listener, Class<?> type, Class<?>... more) {
        List<Class<?>> types = new ArrayList<>(Arrays.asList(more));
        types.add(type);
        messageListeners.put(listener, types);
    }

    @Override
    public synchronized void registerListener(MessageListener listener, Class<?> type) {
        eventListeners.put(listener, new ArrayList<Class<?>>(Arrays.asList(type)));
    }

    public synchronized void unregister(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized void unregisterListener(MessageListener listener) {
        eventListeners.remove(listener);
    }

    public void removeListener(MessageListener listener) {
        unregister(listener);
        unregisterListener(listener);
    }

    /** Each listener of the message's class hears it through onMessage and onEvent (it overrides the one it uses). */
    @Override
    public void post(Object message) {
        List<MessageListener> listeners = listening(messageListeners, message);
        for (MessageListener listener : listening(eventListeners, message)) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
            listener.onEvent(message);
        }
    }

    private synchronized List<MessageListener> listening(Map<MessageListener, List<Class<?>>> map, Object message) {
        List<MessageListener> result = new ArrayList<>();
        for (Map.Entry<MessageListener, List<Class<?>>> entry : map.entrySet()) {
            for (Class<?> type : entry.getValue()) {
                if (type.isInstance(message)) {
                    result.add(entry.getKey());
                    break;
                }
            }
        }
        return result;
    }
}
