/*
 * Shows the "quanzi" circle feed as a standalone screen with its own top bar. preInit calls
 * initModuleConfig, which builds a top-bar Module from the "quanzi" entry in ConfigProvider, or a
 * white default if that entry is absent. initData then passes the module's tab name and the module
 * to a PaiCustomFragment in fl_container. initData registers on the app bus and onDestroy
 * unregisters. While registered, a MaskColorEvent triggers updateMaskColor.
 */
package com.melvaren.net.activity.Pai;

import android.os.Bundle;
import android.view.View;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Center;
import com.qianfanyun.skinlibrary.bean.config.Left;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.BaseHomeFragment;
import com.melvaren.net.fragment.PaiCustomFragment;

import core.app.base.event.MaskColorEvent;

import java.util.HashMap;

public final class PaiActivity extends BaseActivity {
    /**
     * Lazily created map from view id to View, filled by _$_findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * Only initModuleConfig sets this. If initData runs without it, the fragment gets the default
     * tab name and a null module.
     */
    public Module module;


    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_pai);
        setSlideBack();
        MyApplication.getBus().register(this);
        Bundle extra = new Bundle();
        // Used as the tab name unless the module supplies a non-empty one.
        String tabName = "本地圈";
        if (module != null) {
            CharSequence tab_name = module.getTab_name();
            if (tab_name != null && tab_name.length() != 0) {
                tabName = module.getTab_name();
            }
        }
        extra.putString("top_tab_name", tabName);
        // Passed with the tab name so the fragment knows it is not hosted inside the main tab.
        extra.putBoolean("isInMaintab", false);
        BaseHomeFragment fragment = PaiCustomFragment.newInstance(extra);
        fragment.setModule(module);
        loadRootFragment(R.id.fl_container, fragment);
    }

    @Override
    public void preInit() {
        setIsShowLoadingView(false);
        initModuleConfig();
    }

    public final void initModuleConfig() {
        String bgColor = "#ffffff";
        // The edits below are applied to the object returned by clone(), not to the one
        // ConfigProvider returns.
        if (ConfigProvider.getInstance(activityContext).getModuleByType("quanzi") != null) {
            module = ConfigProvider.getInstance(activityContext).getModuleByType("quanzi").clone();
        }
        if (module == null) {
            module = new Module();
            // All three bar colours are white in the default module.
            String[] color = {bgColor, bgColor, bgColor};
            module.setBar_color(color);
            String txColor = "#333333";
            Center center = new Center().setCenter_option(2).setTitle("本地圈").setTitle_color(txColor);
            module.setCenter(center);
            module.setStatusbar_icon_color("black");
            module.setInfo_list_type(1);
        }
        // Whatever the config had, the left slot is replaced with option 100 and the right slot is
        // cleared.
        Left left = new Left().setLeft_option(100);
        module.setLeft(left);
        module.setRight(null);
        // Only the exact value "black" gives dark status-bar icons. Any other value, including
        // null, gives light icons and a white back-button colour.
        if ("black".equals(module.getStatusbar_icon_color())) {
            setStatusBarIconDark(true);
        } else {
            setStatusBarIconDark(false);
            Left backColor = module.getLeft();
            backColor.setBack_color("#ffffff");
        }
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    public final void onEvent(MaskColorEvent event) {
        updateMaskColor();
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is stored, but get() then returns null again, so a missing view is
        // looked up anew on every call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
