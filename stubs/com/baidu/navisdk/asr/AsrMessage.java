// Stand-in for the navigation SDK's message to the speech recogniser (served by no registry).
package com.baidu.navisdk.asr;

public class AsrMessage {
    public final String text;
    public final boolean needAnswer;
    public final boolean multiRound;

    private AsrMessage(Builder builder) {
        text = builder.text;
        needAnswer = builder.needAnswer;
        multiRound = builder.multiRound;
    }

    public static class Builder {
        private String text;
        private boolean needAnswer;
        private boolean multiRound;

        public Builder setNeedAnswer(boolean needAnswer) {
            this.needAnswer = needAnswer;
            return this;
        }

        public Builder setMultiRound(boolean multiRound) {
            this.multiRound = multiRound;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public AsrMessage build() {
            return new AsrMessage(this);
        }
    }
}
