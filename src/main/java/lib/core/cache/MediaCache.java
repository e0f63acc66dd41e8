/*
 * Starts a Fresco prefetch of a URL into the disk cache only. Nothing is decoded into memory, and
 * the context serves as the caller tag.
 */
package lib.core.cache;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 预先把开屏广告图片存到 Fresco 的磁盘缓存
 */
public class MediaCache {
    public static void cache(Context context, String url) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), context);
    }
}
