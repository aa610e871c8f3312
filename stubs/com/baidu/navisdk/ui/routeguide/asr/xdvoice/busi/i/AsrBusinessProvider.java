// The navigation SDK's provider of speech businesses (missing from the first commit; written from
// AsrBusinessRegistry, which hands one out; nothing here calls a member of it).
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i;

public interface AsrBusinessProvider {
}
