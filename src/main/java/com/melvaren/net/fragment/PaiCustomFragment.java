package com.melvaren.net.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvaren.net.R;
import com.melvaren.net.base.BaseHomeFragment;

/**
 * 本地圈页, 参数: top_tab_name, isInMaintab.
 */
public class PaiCustomFragment extends BaseHomeFragment {

    public static BaseHomeFragment newInstance(Bundle bundle) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pai_custom, container, false);
    }
}
