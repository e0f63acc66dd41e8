/*
 * Tab page that shows day, week or month hot posts. Tapping a tab calls select, which marks only
 * that tab as selected and reloads the list through PaiCustomFragment.showPosts with the matching
 * day count. On creation it opens the tab named by the page_type argument.
 */
package com.melvaren.net.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvaren.net.R;
import com.melvaren.net.base.BaseFragment;

/**
 * 周/月热门拍拍, 参数: page_type(页签下标), type(页面来源). 页签 0/1/2 为日/周/月热门.
 */
public class Pai_WeekorMonthHotWithChooseFragment extends BaseFragment {
    /**
     * TABS and DAYS are parallel arrays, where index i ties a tab view to a day window. Example:
     * index 1 is tv_hot_week with 7 days. Both must keep the same length and order.
     */
    private static final int[] TABS = {R.id.tv_hot_day, R.id.tv_hot_week, R.id.tv_hot_month};
    private static final int[] DAYS = {1, 7, 30};

    /**
     * Stores page_type and type as int arguments, and onViewCreated reads page_type back.
     */
    public static Pai_WeekorMonthHotWithChooseFragment newInstance(int pageType, int type) {
        Pai_WeekorMonthHotWithChooseFragment fragment = new Pai_WeekorMonthHotWithChooseFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pai_weekormonth_hot_with_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (int i = 0; i < TABS.length; i++) {
            // A per-iteration final copy, so each lambda keeps its own index instead of the
            // changing loop variable.
            final int page = i;
            view.findViewById(TABS[i]).setOnClickListener(v -> select(view, page));
        }
        // Depends on arguments having been set, as newInstance does. A missing key gives 0.
        int pageType = getArguments().getInt("page_type", 0);
        // 页签以外的下标同深链的其它值一样落到第 0 页
        select(view, pageType >= 0 && pageType < TABS.length ? pageType : 0);
    }

    /**
     * Updates selected state on all three tabs, then fetches. Example: page 2 selects only
     * tv_hot_month and calls showPosts with 30. page must be 0..2, or DAYS[page] throws.
     */
    private void select(View view, int page) {
        for (int i = 0; i < TABS.length; i++) {
            view.findViewById(TABS[i]).setSelected(i == page);
        }
        PaiCustomFragment.showPosts(view.findViewById(R.id.lv_pai), DAYS[page]);
    }
}
