/*
 * Builds the dialog in code each time showShareWord runs: a vertical layout with the entry's title
 * and a "查看" button. Pressing the button opens the entry's direct target through
 * CommonUtils.openDirect and closes the dialog.
 */
package framework.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.CheckShareWordEntity;

import lib.app.core.util.CommonUtils;

/**
 * 剪贴板口令弹窗：口令对应的内容标题，点“查看”打开
 */
public class ClipBoardDialog extends Dialog {

    public ClipBoardDialog(Context context) {
        super(context);
    }

    public void showShareWord(BaseEntity<CheckShareWordEntity.DataBean> entity) {
        // The entity and its data must be non-null, since title and direct are read from them
        // without checks.
        final CheckShareWordEntity.DataBean data = entity.getData();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(data.getTitle());
        root.addView(title);
        Button open = new Button(getContext());
        open.setText("查看");
        open.setOnClickListener(v -> {
            CommonUtils.openDirect(getContext(), data.getDirect(), 0);
            dismiss();
        });
        root.addView(open);
        // Replaces any earlier content, so calling showShareWord again shows only the latest
        // entry.
        setContentView(root);
        show();
    }
}
