/*
 * Downloads one URL with OkHttp and writes the whole response body to a file, placed either inside
 * a directory path or at the exact path given. Every outcome is posted to the main thread through
 * the shared Handler. A malformed URL, a network error or a non-2xx status reaches onError with
 * code 0; a written file reaches onSuccess with its absolute path.
 */
package app.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.melvaren.net.entity.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：path 以 "/" 结尾时存到该目录（文件名取 url 最后一段），否则存为该文件；
 * 回调在主线程，onSuccess 收到本地路径
 */
public class HttpDownloader {
    /**
     * Created lazily under the class lock in getInstance, so all callers share one client and one
     * handler.
     */
    private static HttpDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpDownloader getInstance() {
        if (instance == null) {
            instance = new HttpDownloader();
        }
        return instance;
    }

    public void download(String url, String path, final ResultCallback callback) {
        final Request request;
        try {
            // OkHttp throws IllegalArgumentException for a URL it cannot parse; this is reported
            // before any file is touched.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            handler.post(() -> callback.onError(null, e, 0));
            return;
        }
        // Example: path "/sdcard/d/" with a url ending in /x/a.apk saves to /sdcard/d/a.apk, while
        // path "/sdcard/d/b.apk" is used as the file itself.
        final File file = path.endsWith("/") ? new File(path, String.valueOf(Uri.parse(url).getLastPathSegment())) : new File(path);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(request, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it takes the same onError
                        // path as a failed write.
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The full body is held in memory before it is written.
                        out.write(response.body().bytes());
                    }
                    handler.post(() -> callback.onSuccess(file.getAbsolutePath()));
                } catch (IOException e) {
                    handler.post(() -> callback.onError(request, e, 0));
                } finally {
                    // Closed in finally, so the response is released after success and after every
                    // error.
                    response.close();
                }
            }
        });
    }
}
