// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the served 2.1.0 kernel under the old name, short names mapped.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    static { // 1.x came with a header and a footer (so pull to refresh and load more work); 2.x asks for them
        setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout R(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public RefreshLayout B() {
        return finishRefresh();
    }

    public RefreshLayout I(int delayed) {
        return finishLoadMore(delayed);
    }

    public RefreshLayout v0(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout F0(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }
}
