/*
 * Carries one payload as unparsed bytes in its public data field, filled by PbMessageParser for
 * heads named "M"; its MessageMicro methods read and write nothing, mergeFrom returns null and
 * both sizes report 0.
 */
package com.baidu.navisdk.module.routeresult.framework.pbanaliysis;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public class RawPbMessage extends MessageMicro {

    public byte[] data;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return null;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {

    }

    @Override
    public int getSerializedSize() {
        return 0;
    }

    @Override
    public int getCachedSize() {
        return 0;
    }
}
