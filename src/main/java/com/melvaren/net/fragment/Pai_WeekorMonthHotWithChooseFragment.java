package com.melvaren.net.fragment;

import android.os.Bundle;

import com.melvaren.net.base.BaseFragment;

/**
 * 周/月热门拍拍, 参数: page_type(页签下标), type(页面来源).
 */
public class Pai_WeekorMonthHotWithChooseFragment extends BaseFragment {

    public static Pai_WeekorMonthHotWithChooseFragment newInstance(int pageType, int type) {
        Pai_WeekorMonthHotWithChooseFragment fragment = new Pai_WeekorMonthHotWithChooseFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
