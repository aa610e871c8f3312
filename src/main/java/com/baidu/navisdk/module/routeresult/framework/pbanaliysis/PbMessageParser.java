/*
 * Splits a length-prefixed response into protobuf messages. parseMessages reads a 4-byte
 * big-endian header length and parses that many bytes as a RepHead. It then cuts each payload out
 * of the bytes after the header, using the offset and length from its message head. A head named
 * "M" is kept as raw bytes in a RawPbMessage. Any other name becomes a class in the given package,
 * which is parsed through its static parseFrom(byte[]), found by reflection and cached; payloads
 * that fail are left out of the result.
 */
package com.baidu.navisdk.module.routeresult.framework.pbanaliysis;

import android.text.TextUtils;

import com.baidu.entity.pb.RepHead;
import com.google.protobuf.micro.MessageMicro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PbMessageParser {

    private static final String TAG = "b";

    /**
     * Static and shared by all calls; maps a class name plus class-loader hash to that class's
     * parseFrom method, so each class is looked up once.
     */
    private static Map<String, Method> methodCache = new HashMap<>();

    private static Method getParseFromMethod(ClassLoader classloader, String className)
            throws ClassNotFoundException, NoSuchMethodException {

        // 缓存key，拼接上classloader的hash
        final String key = className + "@" + classloader.hashCode();
        Method method = methodCache.get(key);
        if(method != null)
            return method;

        // Initializing the class runs its static initializers first. An unknown name throws
        // ClassNotFoundException and a class without parseFrom(byte[]) throws
        // NoSuchMethodException; parseMessage catches both.
        Class<?> clazz = Class.forName(className, true, classloader);
        method = clazz.getDeclaredMethod("parseFrom", byte[].class);

        if(method != null) {
            method.setAccessible(true);
            methodCache.put(key, method);
        }

        return method;
    }

    /**
     * Returns null for null data, an empty name, or any failure in lookup or parsing. For example,
     * package com.baidu.entity.pb and name Cars.Content resolve to
     * com.baidu.entity.pb.Cars$Content, the binary name of a nested class.
     */
    public static MessageMicro parseMessage(String pbPkgName, String msgName, byte[] data, int offset, int len) {
        if (data == null || TextUtils.isEmpty(msgName))
            return null;

        // 嵌套类名中的"."替换为"$"
        String className = pbPkgName + "." + msgName.replaceAll("\\.", "\\$");

        try {
            ClassLoader classLoader = PbMessageParser.class.getClassLoader();
            Method method = getParseFromMethod(classLoader, className);

            // ByteArrayInputStream stops at the end of data, so a length running past the array
            // yields a shorter payload rather than an exception.
            Object obj = method.invoke(null, readAll(new ByteArrayInputStream(data, offset, len)));

            return (MessageMicro) obj;
        } catch (Exception e) {
        }

        return null;
    }

    public static List<MessageMicro> parseMessages(byte[] data, String pbPkgName) throws IOException {
        List<MessageMicro> msgs = new ArrayList<>();

        if (data == null || data.length == 0)
            return msgs;

        // 报文头长度
        ByteBuffer headerSize = ByteBuffer.wrap(data, 0, 4).order(ByteOrder.BIG_ENDIAN);
        // For example, a prefix of 0x00 0x00 0x00 0x10 gives a 16-byte header at positions 4 to
        // 19, so payloads start at position 20. Data shorter than 4 bytes makes wrap throw
        // IndexOutOfBoundsException.
        int headerSizeInt = headerSize.getInt();

        // 报文头字节数组
        InputStream input = new ByteArrayInputStream(data, 4, headerSizeInt);
        RepHead header = RepHead.parseFrom(readAll(input));

        // 报文头中业务数据个数
        int messageHeadCount = header.getMessageHeadCount();

        // 业务数据包在整个报文中的起始位置, 4表示报文头长度字段所占字节数
        int msgStartPos = 4 + headerSizeInt;

        // 解析messageHead
        for (int i = 0; i < messageHeadCount; i++) {
            RepHead.MessageHead messageHead = header.getMessageHead(i);
            String messageName = messageHead.getName();

            int messageLen = messageHead.getLength();

            // 业务数据偏移量 加上 业务数据包起始位置 即为业务数据包真实起始位置
            int messageOffset = messageHead.getOffset() + msgStartPos;

            // An "M" payload is not parsed; its bytes are copied unchanged into RawPbMessage.data.
            if (messageName.equals("M")) {
                RawPbMessage rawPbMessage = new RawPbMessage();
                rawPbMessage.data = readAll(new ByteArrayInputStream(data, messageOffset, messageLen));

                msgs.add(rawPbMessage);
            } else {
                MessageMicro messageMicro = parseMessage(pbPkgName, messageName, data, messageOffset, messageLen);
                if (messageMicro != null) {
                    msgs.add(messageMicro);
                }
            }
        }

        return msgs;
    }

    public static List<MessageMicro> parseMessages(byte[] data) throws IOException {
        return parseMessages(data, "com.baidu.entity.pb");
    }

    public static byte[] readAll(InputStream input) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // copyStream closes the output, but closing a ByteArrayOutputStream has no effect, so
        // toByteArray still returns every copied byte.
        copyStream(input, output);

        return output.toByteArray();
    }

    /**
     * Copies in 512-byte chunks until end of stream and flushes, then the finally block closes
     * both streams, even when reading fails.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        if (!(input instanceof BufferedInputStream))
            input = new BufferedInputStream(input);

        if (!(output instanceof BufferedOutputStream))
            output = new BufferedOutputStream(output);

        final byte[] buffer = new byte[512];

        try {
            int ret;
            while ((ret = input.read(buffer)) != -1)
                output.write(buffer, 0, ret);
            output.flush();
        } finally {
            input.close();
            output.close();
        }
    }
}
