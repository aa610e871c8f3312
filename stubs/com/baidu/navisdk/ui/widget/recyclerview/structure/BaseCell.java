// Stand-in for the navigation SDK's list cell (served by no registry): a row's datum, and the
// listener of taps on the row.
package com.baidu.navisdk.ui.widget.recyclerview.structure;

import android.view.View;

public class BaseCell implements View.OnClickListener {
    public Object originalData;

    @Override
    public void onClick(View v) {
    }
}
