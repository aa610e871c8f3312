package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusiness;

/**
 *业务基类
 */
public abstract class BaseAsrBusiness implements AsrBusiness {

    protected String content;

    /**
     * Subclasses must override isReady, since the default false means execute never runs.
     */
    @Override
    public void run() {
        if (isReady()) {
            execute();
        }
    }

    public abstract void execute();

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
