package com.calnenix.android.storesecretary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NestedListView extends ListView {

    public NestedListView(Context context, AttributeSet attrs) {

        super (context, attrs) ;

    }

    /**
     * AT_MOST with a huge size lets the list report its full content height, so it can sit inside
     * a scroll view. The shift by 2 keeps the size within the bits a MeasureSpec can hold.
     */
    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Let the list measure to its full content height when nested in a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(

                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST) ;

        super.onMeasure(widthMeasureSpec, expandSpec) ;

    }

}
