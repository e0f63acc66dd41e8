/*
 * Styles a home fragment's top bar from its Module once the view exists: the bar background, the
 * title text and colour, and an optional back arrow. setModule must be called before
 * onViewCreated, or nothing is styled. The view must contain rl_top_bar, tv_top_title and
 * iv_top_back for the lookups below to work.
 */
package com.melvaren.net.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaren.net.R;
import com.qianfanyun.skinlibrary.bean.config.Module;

/**
 * 首页类 Fragment: 顶栏按模块配置搭起(标题, 栏色, 左侧选项 100 为返回).
 */
public class BaseHomeFragment extends BaseFragment {
    public Module module;

    public void setModule(Module module) {
        this.module = module;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (module == null) {
            return;
        }
        if (module.getBar_color() != null) {
            // Only element 0 of the bar colour array is used, and Color.parseColor throws on a
            // malformed string such as "#12".
            view.findViewById(R.id.rl_top_bar).setBackgroundColor(Color.parseColor(module.getBar_color()[0]));
        }
        TextView title = view.findViewById(R.id.tv_top_title);
        // The centre config's title takes priority, and the tab name is used only when there is no
        // centre config.
        title.setText(module.getCenter() != null ? module.getCenter().getTitle() : module.getTab_name());
        if (module.getCenter() != null && module.getCenter().getTitle_color() != null) {
            title.setTextColor(Color.parseColor(module.getCenter().getTitle_color()));
        }
        ImageView back = view.findViewById(R.id.iv_top_back);
        // Left option 100 shows a back arrow. For any other option, or when there is no left
        // config, the arrow keeps the visibility set in the layout.
        if (module.getLeft() != null && module.getLeft().getLeft_option() == 100) {
            back.setVisibility(View.VISIBLE);
            if (module.getLeft().getBack_color() != null) {
                back.setColorFilter(Color.parseColor(module.getLeft().getBack_color()));
            }
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }
}
