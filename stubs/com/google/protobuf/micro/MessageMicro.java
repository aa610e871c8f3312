// Stand-in for the protobuf "micro" runtime's MessageMicro (com.google.protobuf.micro, served by
// no registry). The navigation-SDK code only subclasses it (RawPbMessage) and overrides these four
// methods, so this is all of it.
package com.google.protobuf.micro;

import java.io.IOException;

/** Base of a protobuf message in the micro runtime. */
public abstract class MessageMicro {
    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException;

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public abstract int getSerializedSize();

    public abstract int getCachedSize();
}
