/*
 * Top-level vlayout DelegateAdapter for the info-flow list, carrying a divider map keyed by
 * adapter position.
 */
package com.melvaren.net.activity.infoflowmodule.delegateadapter;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * 信息流模块的总适配器, 各模块作为子适配器加入.
 */
public class InfoFlowDelegateAdapter extends DelegateAdapter {
    // 各模块(按适配器位置)下方的分隔高度, 单位 dp
    public SparseIntArray divider = new SparseIntArray();

    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        // true is vlayout's hasConsistItemType flag, so sub-adapters' view types are used as they
        // are.
        super(layoutManager, true);
    }

    /**
     * Returns the live map, so puts by callers change it.
     */
    public SparseIntArray getDivider() {
        return divider;
    }
}
