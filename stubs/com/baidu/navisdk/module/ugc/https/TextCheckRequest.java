// Stand-in for the navigation SDK's text check of a report's words (its server is not here, served
// by no registry): the answer a check gives.
package com.baidu.navisdk.module.ugc.https;

public class TextCheckRequest {
    public interface Callback {
        void onResult(String text, boolean isAggressive);
    }
}
