/*
 * Banner item contract: createView builds an item view, and updateUI fills it for a position, its
 * item and the whole list.
 */
package com.calnenix.android.storesecretary.widget.banner.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface Holder<T> {

    /**
     * create view
     */
    View createView(Context context);

    /**
     *  update UI
     */
    void updateUI(Context context, int position, T data, List<T> list);
}
