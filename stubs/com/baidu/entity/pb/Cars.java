// Stand-in for the route server's planned car routes (a protobuf message, served by no registry),
// with the fields the route result page reads: content (1) with routes (1, each with a tax price
// (1)) and the steps of the chosen route (2, each with instructions (1) and a turn type (2)).
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Cars extends PbMessage {
    private Content content;

    public static Cars parseFrom(byte[] data) throws IOException {
        return (Cars) new Cars().mergeFrom(CodedInputStreamMicro.newInstance(data));
    }

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (tag == 10) {
                content = new Content();
                input.readMessage(content);
            } else {
                input.skipField(tag);
            }
        }
        return this;
    }

    public boolean hasContent() {
        return content != null;
    }

    public Content getContent() {
        return content;
    }

    public static class Content extends PbMessage {
        private final List<Routes> routes = new ArrayList<>();
        private final List<Steps> steps = new ArrayList<>();

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                if (tag == 10) {
                    Routes route = new Routes();
                    input.readMessage(route);
                    routes.add(route);
                } else if (tag == 18) {
                    Steps step = new Steps();
                    input.readMessage(step);
                    steps.add(step);
                } else {
                    input.skipField(tag);
                }
            }
            return this;
        }

        public int getRoutesCount() {
            return routes.size();
        }

        public Routes getRoutes(int index) {
            return routes.get(index);
        }

        public int getStepsCount() {
            return steps.size();
        }

        public Steps getSteps(int index) {
            return steps.get(index);
        }

        public static class Routes extends PbMessage {
            private String taxPrice;

            @Override
            public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
                for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                    if (tag == 10) {
                        taxPrice = input.readString();
                    } else {
                        input.skipField(tag);
                    }
                }
                return this;
            }

            public boolean hasTaxPrice() {
                return taxPrice != null;
            }

            public String getTaxPrice() {
                return taxPrice;
            }
        }

        public static class Steps extends PbMessage {
            private String instructions = "";
            private int turn;

            @Override
            public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
                for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                    if (tag == 10) {
                        instructions = input.readString();
                    } else if (tag == 16) {
                        turn = input.readInt32();
                    } else {
                        input.skipField(tag);
                    }
                }
                return this;
            }

            public String getInstructions() {
                return instructions;
            }

            public int getTurn() {
                return turn;
            }
        }

        /** The yellow tips of a plan; their content is not read here. */
        public static class YellowTipsList {
            /** The end point a yellow tip's button offers; no field is read from the server here. */
            public static class end_button_info {
                private String endInput;
                private String uid;
                private String cname;
                private Integer cityid;

                public boolean hasEndInput() {
                    return endInput != null;
                }

                public String getEndInput() {
                    return endInput;
                }

                public boolean hasUid() {
                    return uid != null;
                }

                public String getUid() {
                    return uid;
                }

                public boolean hasCname() {
                    return cname != null;
                }

                public String getCname() {
                    return cname;
                }

                public boolean hasCityid() {
                    return cityid != null;
                }

                /**
                 * No field is ever set, so every has method gives false and getCityid throws
                 * NullPointerException when it unboxes the null, unlike a generated protobuf
                 * getter, which gives the default 0.
                 */
                public int getCityid() {
                    return cityid;
                }
            }
        }
    }
}
