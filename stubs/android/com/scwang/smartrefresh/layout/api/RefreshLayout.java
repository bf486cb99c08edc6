// Stand-in for SmartRefreshLayout's RefreshLayout: what the listeners may call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh (header closes) after delayed ms. */
    void finishRefresh(int delayed, boolean success);

    /** Ends the load-more (footer closes) after delayed ms. */
    void finishLoadMore(int delayed);
}
