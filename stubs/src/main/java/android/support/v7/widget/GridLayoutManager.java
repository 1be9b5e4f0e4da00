/*
 * Stand-in for android.support.v7.widget.GridLayoutManager of the Android support
 * library, which no registry here serves: tells the RecyclerView stand-in to lay its items out
 * spanCount to a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
