/*
 * Maps a layout id to its binding: only R.layout.activity_test gives an ActivityTestBinding built
 * from the view, and any other id gives null.
 */
package androidx.databinding;

import android.view.View;

import com.binding.ActivityTestBinding;
import com.melvaren.net.R;

/**
 * 数据绑定的布局表(数据绑定编译器为本应用生成的那份).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        return layoutId == R.layout.activity_test ? ActivityTestBinding.bind(view) : null;
    }
}
