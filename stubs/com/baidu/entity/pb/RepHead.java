// Stand-in for the route server's response header (a protobuf message, served by no registry):
// one MessageHead (1) per message body that follows the header; a head holds the body's name
// (1), offset (2) and length (3).
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RepHead extends PbMessage {
    private final List<MessageHead> messageHeads = new ArrayList<>();

    public static RepHead parseFrom(byte[] data) throws IOException {
        return (RepHead) new RepHead().mergeFrom(CodedInputStreamMicro.newInstance(data));
    }

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (tag == 10) {
                MessageHead head = new MessageHead();
                input.readMessage(head);
                messageHeads.add(head);
            } else {
                input.skipField(tag);
            }
        }
        return this;
    }

    public int getMessageHeadCount() {
        return messageHeads.size();
    }

    public MessageHead getMessageHead(int index) {
        return messageHeads.get(index);
    }

    public static class MessageHead extends PbMessage {
        private String name = "";
        private int offset;
        private int length;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                if (tag == 10) {
                    name = input.readString();
                } else if (tag == 16) {
                    offset = input.readInt32();
                } else if (tag == 24) {
                    length = input.readInt32();
                } else {
                    input.skipField(tag);
                }
            }
            return this;
        }

        public String getName() {
            return name;
        }

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }
    }
}
