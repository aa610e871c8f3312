/*
 * Base for ASR business tasks: run calls the subclass's execute only when isReady returns true,
 * which by default it always does.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusiness;

/**
 *业务基类
 */
public abstract class BaseAsrBusiness implements AsrBusiness {

    /**
     * Set by setContent for execute to read; null until set.
     */
    protected String content;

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

    /**
     * Subclasses override this to stop run from executing.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
