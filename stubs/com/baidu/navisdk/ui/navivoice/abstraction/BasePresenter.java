// The navigation SDK's presenter base (missing from the first commit; written from
// BaseVoicePresenter, which extends it).
package com.baidu.navisdk.ui.navivoice.abstraction;

public abstract class BasePresenter {
}
