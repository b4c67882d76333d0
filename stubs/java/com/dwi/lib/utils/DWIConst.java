// Stand-in for the maker's cross-promotion library (not served): its keys and grid sizing helper.
package com.dwi.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DWIConst {

    public static final String PRFS_NAME = "dwi_prefs";
    public static final String PRFS_INSTALL_COUNT = "install_count";
    public static final String PRFS_INSTALLED = "installed";
    public static final String STR_ACC_100PIXEL = "100pixel";
    public static final String SUCEESS = "success";
    public static final String CAT_HOME_SCREEN = "home_screen";

    /** Sets the grid's height to fit all its rows, so it does not scroll inside a scrolling parent. */
    public static void setListViewHeightBasedOnItemsGrid(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, grid.getNumColumns());
        int rows = (adapter.getCount() + columns - 1) / columns;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = grid.getPaddingTop() + grid.getPaddingBottom();
        for (int row = 0; row < rows; row++) {
            View item = adapter.getView(row * columns, null, grid);
            item.measure(unspecified, unspecified);
            height += item.getMeasuredHeight() + (row > 0 ? grid.getVerticalSpacing() : 0);
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = height;
        grid.setLayoutParams(params);
    }
}
