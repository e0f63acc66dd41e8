/*
 * Shows a screen whose layout is inflated through data binding, and shows a short toast when its
 * clickable view is tapped; start opens the screen from any Context.
 */
package com.melvaren.net.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.binding.ActivityTestBinding;
import com.melvaren.net.R;
import com.melvaren.net.base.BaseActivity;

public class TestActivity extends BaseActivity {
    public ActivityTestBinding binding;

    @Override
    public void preInit() {

    }

    /**
     * Uses an explicit intent with no extras, so the screen needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Inflates the layout and sets it as the content view; the returned binding gives typed
        // access to views such as clickableView.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_test);

        binding.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast text is fixed, so each tap shows the same message.
                Toast.makeText(activityContext, "onClick", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
