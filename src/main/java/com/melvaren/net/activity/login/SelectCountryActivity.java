/*
 * Shows a fixed list of countries or regions with their dialing prefixes in a ListView built in
 * code, with no layout resource. Tapping a row posts a CountryDetailEntity for that row on the
 * application bus and closes the screen. Rows are built in the same order as COUNTRIES, so a click
 * position indexes straight back into the array.
 */
package com.melvaren.net.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvaren.net.MyApplication;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.entity.login.CountryDetailEntity;

/**
 * 选择国家/地区, 选中后经总线发出 CountryDetailEntity
 */
public class SelectCountryActivity extends BaseActivity {
    /**
     * Each entry is {display name, dialing prefix}, and the rows appear in this order.
     */
    public static final String[][] COUNTRIES = {{"中国", "+86"}, {"中国香港", "+852"}, {"中国澳门", "+853"},
            {"中国台湾", "+886"}, {"美国", "+1"}};

    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ListView listView = new ListView(this);
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            // Row text joins the name and prefix with two spaces, so entry 4 shows as its name,
            // two spaces, then "+1".
            names[i] = COUNTRIES[i][0] + "  " + COUNTRIES[i][1];
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event carries the separate name and prefix from the array, not the joined
                // row text.
                MyApplication.getBus().post(new CountryDetailEntity(COUNTRIES[position][0], COUNTRIES[position][1]));
                finish();
            }
        });
        setContentView(listView);
    }
}
