/*
 * The constructor sizes the image at four fifths of the screen width, with its height scaled by
 * the given width to height ratio. It stacks the image and a bottom-right tag above a close icon
 * and makes the window background transparent. setAdContent loads the URL, shows or hides the tag,
 * then shows the dialog. The dialog sets no click listeners, so callers attach them through
 * getCloseView and getAdImageView.
 */
package framework.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 全局广告弹窗：广告图（按图片宽高比，宽为屏宽的 4/5）、“广告”标识、关闭按钮
 */
public class QfAdDialog extends Dialog {
    private final SimpleDraweeView adImageView;
    private final TextView adTagView;
    private final ImageView closeView;

    public QfAdDialog(Context context, int width, int height) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int w = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // Example: a 1080 px screen gives w 864, and a 600×900 image gives h = 864·900/600 = 1296.
        // A zero or negative size falls back to a square 864×864. Multiplying before dividing
        // keeps integer precision.
        int h = width > 0 && height > 0 ? w * height / width : w;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout frame = new FrameLayout(context);
        adImageView = new SimpleDraweeView(context);
        // A fade of 0 makes the image appear at once instead of fading in.
        adImageView.getHierarchy().setFadeDuration(0);
        frame.addView(adImageView, new FrameLayout.LayoutParams(w, h));
        adTagView = new TextView(context);
        adTagView.setText("广告");
        adTagView.setTextColor(Color.WHITE);
        // 0x66 alpha on black gives a translucent strip behind the white text.
        adTagView.setBackgroundColor(0x66000000);
        // Places the tag in the image's bottom end corner, which is bottom right in left-to-right
        // layouts.
        frame.addView(adTagView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        root.addView(frame);
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(closeView);
        setContentView(root);
        // A transparent window background means only the content views show, without the default
        // dialog frame colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置广告图并弹出；showAd 为 1 时显示“广告”标识
     */
    public void setAdContent(String url, int showAd) {
        adImageView.setImageURI(url);
        // Any value other than 1, including 0, hides the tag.
        adTagView.setVisibility(showAd == 1 ? View.VISIBLE : View.GONE);
        show();
    }

    public View getCloseView() {
        return closeView;
    }

    public View getAdImageView() {
        return adImageView;
    }
}
