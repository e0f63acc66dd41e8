/*
 * Adds bottom spacing under each RecyclerView item, looked up by adapter position in a dp table
 * and scaled to pixels by screen density.
 */
package com.melvaren.net.base.module;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 按适配器的分隔设置在模块下方留出间隔.
 */
public class ModuleDivider extends RecyclerView.ItemDecoration {
    public final float density;
    /**
     * Maps an adapter position to a gap in dp; positions without an entry read as 0, giving no
     * gap.
     */
    public final SparseIntArray divider;

    public ModuleDivider(Context context, SparseIntArray divider) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, an entry of 10 at density 2.75 gives 27.5, which the cast truncates to 27
        // px.
        outRect.set(0, 0, 0, (int) (divider.get(parent.getChildAdapterPosition(view)) * density));
    }
}
