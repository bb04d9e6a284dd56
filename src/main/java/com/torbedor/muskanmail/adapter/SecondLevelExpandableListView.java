package com.torbedor.muskanmail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView meant to sit inside another list, where it has to report its full height.
 */
public class SecondLevelExpandableListView extends ExpandableListView {
    public SecondLevelExpandableListView(Context context) {
        super(context);
    }

    // measure with a near-unbounded height so every row of the nested list is shown
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit makes the list measure to its content height instead of a
        // bounded or scrolling one.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST));
    }
}
