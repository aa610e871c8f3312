// Part of the stand-in for the navigation servers' protobuf messages (com.baidu.entity.pb, served
// by no registry), not of their API: the base of messages that are only read here.
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

abstract class PbMessage extends MessageMicro {
    @Override
    public void writeTo(CodedOutputStreamMicro output) {
        throw new UnsupportedOperationException("only read here");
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
