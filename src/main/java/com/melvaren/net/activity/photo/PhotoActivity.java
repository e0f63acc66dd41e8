/*
 * Opens the system content picker for images as soon as it starts, turns the picked URI into a
 * file path, and appends that path to the collection returned by MyApplication.getmSeletedImg
 * before closing. RESULT_OK is set only when a path resolves; a cancel, missing data or an
 * unresolvable URI closes with no result.
 */
package com.melvaren.net.activity.photo;

import android.content.Intent;
import android.os.Bundle;

import com.melvaren.net.MyApplication;
import com.melvaren.net.base.BaseActivity;

import lib.app.base.util.UriUtils;

/**
 * 从系统相册选一张图片, 路径放入 MyApplication.getmSeletedImg()
 */
public class PhotoActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = UriUtils.getPathFromUri(this, data.getData());
            if (path != null) {
                MyApplication.getmSeletedImg().add(path);
                setResult(RESULT_OK);
            }
        }
        finish();
    }
}
