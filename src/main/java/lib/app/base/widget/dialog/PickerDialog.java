/*
 * Dialog with two stacked, full-width text rows for album and camera. It sets no click listeners
 * itself; callers fetch each row through its getter and attach their own handling before showing
 * it.
 */
package lib.app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择头像来源: 相册或拍照
 */
public class PickerDialog extends Dialog {
    private final TextView albumView;
    private final TextView cameraView;

    public PickerDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Rows are added in order, so the album row sits above the camera row.
        albumView = item(context, layout, "从相册选择");
        cameraView = item(context, layout, "拍照");
        setContentView(layout);
    }

    private static TextView item(Context context, LinearLayout layout, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        view.setPadding(0, 40, 0, 40);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public View getAlbumView() {
        return albumView;
    }

    public View getCameraView() {
        return cameraView;
    }
}
