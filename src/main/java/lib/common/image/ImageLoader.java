/*
 * Loads an image into a Fresco view and decodes it at the requested size rather than its full
 * size.
 */
package lib.common.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    /**
     * 按 width x height 解码显示 (http, res://, file:// 均可)
     */
    public static void display(SimpleDraweeView view, String url, int width, int height) {
        // Passing the old controller lets Fresco reuse it instead of starting from scratch on
        // every call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .build());
    }
}
