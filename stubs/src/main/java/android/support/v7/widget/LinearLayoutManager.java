/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager of the Android support
 * library, which no registry here serves: tells the RecyclerView stand-in to stack its items in
 * one column (or one row).
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
