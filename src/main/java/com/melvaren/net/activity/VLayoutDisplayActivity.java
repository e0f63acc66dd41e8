/*
 * Shows an information-flow list in a RecyclerView laid out by vlayout's VirtualLayoutManager.
 * initData inflates the layout, builds the manager and the delegate adapter that depends on it,
 * then adds a divider decoration and attaches both manager and adapter to the list.
 */
package com.melvaren.net.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.melvaren.net.R;
import com.melvaren.net.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.module.ModuleDivider;

public class VLayoutDisplayActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public InfoFlowDelegateAdapter adapter;
    @Override
    public void preInit() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_vlayout_display);
    recyclerView=findViewById(R.id.recyclerView);
    layoutManager =new VirtualLayoutManager(this);
    // The adapter receives the list's own recycled view pool and the same layout manager that the
    // list uses, so both must exist before it is built.
    adapter=new InfoFlowDelegateAdapter(this,recyclerView.getRecycledViewPool(),layoutManager );
        // The divider is built from the adapter, so the adapter has to be created first.
        ModuleDivider divider=new ModuleDivider(activityContext,adapter.getDivider());

        recyclerView.addItemDecoration(divider);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    }
}
