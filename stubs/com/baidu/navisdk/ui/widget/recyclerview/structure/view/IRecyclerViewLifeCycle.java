// Stand-in for the navigation SDK's life cycle of a list cell's view (served by no registry).
package com.baidu.navisdk.ui.widget.recyclerview.structure.view;

import com.baidu.navisdk.ui.widget.recyclerview.structure.BaseCell;

public interface IRecyclerViewLifeCycle {
    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
