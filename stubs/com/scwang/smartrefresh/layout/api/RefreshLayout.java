// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshLayout: the layout as
// the refresh / load-more callbacks see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the running refresh after the given delay (ms). */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the running load-more after the given delay (ms). */
    RefreshLayout finishLoadmore(int delayed);
}
