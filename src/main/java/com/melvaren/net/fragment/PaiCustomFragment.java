/*
 * Shows the local-circle feed as a tappable list. onViewCreated calls the static showPosts with no
 * day limit. showPosts fetches posts asynchronously and binds each post's username and content to
 * a row. A tap opens PaiDetailActivity with that post's id. Because showPosts is static and needs
 * only a ListView, Pai_WeekorMonthHotWithChooseFragment reuses it for its day, week and month
 * views.
 */
package com.melvaren.net.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.R;
import com.melvaren.net.activity.Pai.PaiDetailActivity;
import com.melvaren.net.base.BaseHomeFragment;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.app.core.api.PaiService;
import lib.core.net.ApiClient;
import retrofit2.Call;

/**
 * 本地圈页, 参数: top_tab_name, isInMaintab. 顶栏下列出本地圈的最新动态.
 */
public class PaiCustomFragment extends BaseHomeFragment {

    /**
     * Stores the caller's bundle as the fragment arguments unchanged, so the expected keys must be
     * put in by the caller.
     */
    public static BaseHomeFragment newInstance(Bundle bundle) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pai_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null days value asks for the newest posts rather than a ranked window.
        showPosts(view.findViewById(R.id.lv_pai), null);
    }

    /**
     * 动态列表: days 为空时是本地圈最新的在前, 否则是 days 天内赞多的在前; 每行作者与正文, 点开详情
     */
    public static void showPosts(final ListView listView, Integer days) {
        // enqueue returns at once, and the callbacks run later. Each successful call installs a
        // new adapter and click listener, replacing the earlier ones.
        ApiClient.create(PaiService.class).getPaiList(days).enqueue(new QfCallback<BaseEntity<List<JSONObject>>>() {
            @Override
            public void onSuc(BaseEntity<List<JSONObject>> response) {
                // Captured as final so the click listener indexes into the same list the adapter
                // shows.
                final List<JSONObject> posts = response.getData();
                final Context context = listView.getContext();
                // Each fastjson JSONObject is itself a Map, so the list can be copied straight
                // into SimpleAdapter's row maps. The "username" and "content" keys map to the two
                // text views by their position in the two arrays.
                listView.setAdapter(new SimpleAdapter(context, new ArrayList<Map<String, ?>>(posts), R.layout.item_pai_post,
                        new String[]{"username", "content"}, new int[]{R.id.tv_pai_name, R.id.tv_pai_content}));
                // position matches the index in posts because the adapter was built from the same
                // list in the same order. The "id" value is read as a string for the extra.
                listView.setOnItemClickListener((parent, view, position, id) -> context.startActivity(
                        new Intent(context, PaiDetailActivity.class).putExtra(PaiDetailActivity.ID, posts.get(position).getString("id"))));
            }

            // Non-success results and failures fall through these empty callbacks, so the list
            // keeps whatever it showed before.
            @Override
            public void onOtherRet(BaseEntity<List<JSONObject>> response, int ret) {
            }

            @Override
            public void onFail(Call<BaseEntity<List<JSONObject>>> call, Throwable t, int code) {
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
