/*
 * Hosts one fragment in fl_root and decides its page type from how the screen was opened. A VIEW
 * deep link supplies a "type" query parameter that is remapped to a page type. Any other launch
 * reads the page type from the "type" extra as is. Any failure while parsing or reading falls back
 * to page type 0.
 */
package com.melvaren.net.activity.Pai;

import android.net.Uri;
import android.os.Bundle;

import com.melvaren.net.R;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.fragment.Pai_WeekorMonthHotWithChooseFragment;
import com.melvaren.net.util.StaticUtil;

public class New_Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {

    /**
     * Page type handed to the fragment. It stays 0 when the link has no data URI or when reading
     * the type throws.
     */
    public int pageType;
    public static final String TYPE="type";



    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_new_pai__weekor_month_hot_with_choose);
        setSlideBack();
        try {
            if("android.intent.action.VIEW".equals(getIntent().getAction())){
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // A missing parameter gives the string "null", which parseInt rejects, so the
                    // catch below sets page type 0.
                    String type = "" + uri.getQueryParameter(TYPE);
                    int linkType=Integer.parseInt(type);
                    // Link values are shifted down by one. For example, type=2 gives page 1 and
                    // type=3 gives page 2. Any other value, including 1, gives 0.
                    switch (linkType){
                        case 2:
                            pageType=1;
                            break;
                        case 3:
                            pageType=2;
                            break;
                        default:
                            pageType=0;
                    }
                }
            }else{
                // Extras are used without remapping. If there are no extras, getExtras() is null,
                // the call throws, and the catch sets 0.
                Bundle extras=getIntent().getExtras();
                pageType=extras.getInt(TYPE,0);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            pageType=0;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root, Pai_WeekorMonthHotWithChooseFragment.newInstance(pageType, StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.NEW_PAGE), "f1").commit();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than going through the inherited back handling.
        finish();
    }

    @Override
    public void preInit() {

    }

}
