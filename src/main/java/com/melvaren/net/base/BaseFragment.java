/*
 * Fragment base that stores an OnLoadFinishListener, reachable through the setter or the public
 * field.
 */
package com.melvaren.net.base;

import androidx.fragment.app.Fragment;

import core.app.base.ui.page.listener.OnLoadFinishListener;

public class BaseFragment extends Fragment {
    public OnLoadFinishListener onLoadFinishListener;

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
}
