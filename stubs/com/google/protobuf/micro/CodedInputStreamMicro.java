// Stand-in for the protobuf "micro" runtime's CodedInputStreamMicro (com.google.protobuf.micro,
// served by no registry): reads the protobuf wire format (varints, strings, nested messages) for
// the messages in stubs/com/baidu/entity/pb.
package com.google.protobuf.micro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reader of the protobuf wire format. */
public final class CodedInputStreamMicro {
    private final byte[] buffer;
    private int pos;
    private int limit;

    private CodedInputStreamMicro(byte[] buffer) {
        this.buffer = buffer;
        this.limit = buffer.length;
    }

    public static CodedInputStreamMicro newInstance(byte[] buffer) {
        return new CodedInputStreamMicro(buffer);
    }

    /** The next field's tag, or 0 at the end of the message. */
    public int readTag() throws IOException {
        // A zero tag read from the data also gives 0, the same as the end of the message; the
        // library throws on it instead.
        return pos >= limit ? 0 : (int) readRawVarint64();
    }

    public int readInt32() throws IOException {
        return (int) readRawVarint64();
    }

    public String readString() throws IOException {
        int size = claim(readInt32());
        String value = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return value;
    }

    public void readMessage(MessageMicro message) throws IOException {
        int size = claim(readInt32());
        int end = pos + size;
        int outer = limit;
        limit = end;
        message.mergeFrom(this);
        pos = end;
        limit = outer;
    }

    public void skipField(int tag) throws IOException {
        // Group wire types 3 and 4 throw here. The library's skipField skips a group and returns
        // false at an end-group tag.
        switch (tag & 7) {
            case 0: readRawVarint64(); break;
            case 1: pos += claim(8); break;
            case 2: {
                int size = claim(readInt32());
                pos += size;
                break;
            }
            case 5: pos += claim(4); break;
            default: throw new IOException("bad wire type in tag " + tag);
        }
    }

    private long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            claim(1);
            byte b = buffer[pos++];
            result |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new IOException("malformed varint");
    }

    private int claim(int size) throws IOException {
        if (size < 0 || size > limit - pos) {
            throw new IOException("truncated message");
        }
        return size;
    }
}
