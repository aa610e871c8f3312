/*
 * Wraps a message as a type-1 AsrLogBuilder entry and returns its built string.
 */
package com.baidu.navisdk.asr.model;

public class AsrRequestBuilder {

    public static String buildRequest(String message) {
        AsrLogBuilder asrLogBuilder = new AsrLogBuilder();
        asrLogBuilder.setType(1).setContent(message);
        return asrLogBuilder.build();
    }

}
