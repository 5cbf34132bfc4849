/*
 * ImageView that loads its picture from a URL. setImageUrl checks a process-wide LruCache and
 * shows a hit at once; otherwise it shows the default image and queues a download on the shared
 * OkHttp client, whose callback decodes, caches and posts the bitmap to the main thread. The url
 * field ties these steps together: a posted result is shown only if the view still wants that URL,
 * and loaded tells setDefaultImage whether a real picture is on screen.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络图片：后台线程下载，主线程显示；下载完成前、地址为空或失败时显示默认图片
 */
public class NetImageView extends ImageView {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 已下载的图片，按字节数限制在 4M 以内
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts each bitmap by its bytes, so the 4 MB limit is on memory rather than on the
            // number of pictures.
            return value.getByteCount();
        }
    };

    private int defaultResId;
    private String url;
    /**
     * True once a cached or downloaded bitmap is shown; every setImageUrl sets it back to false.
     */
    private boolean loaded;
    private boolean isNeedRound;
    private final Path roundPath = new Path();

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImage(int resId) {
        defaultResId = resId;
        if (!loaded) {
            showDefault();
        }
    }

    public void setIsNeedRound(boolean isNeedRound) {
        this.isNeedRound = isNeedRound;
        invalidate();
    }

    public void setImageUrl(String imageUrl) {
        url = imageUrl;
        loaded = false;
        // An empty or null URL skips both the cache and the download, leaving only the default
        // image.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : cache.get(imageUrl);
        if (bitmap != null) {
            showBitmap(bitmap);
            return;
        }
        showDefault();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(imageUrl).build();
        } catch (IllegalArgumentException e) {
            return; // 地址不合法，保留默认图片
        }
        final String requestUrl = imageUrl;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure only logs; the default image stays.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx response or an undecodable body gives null and nothing changes on
                // screen; the body is closed either way.
                final Bitmap result = response.isSuccessful()
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.body().close();
                if (result == null) {
                    return;
                }
                // Cached even when the view has since moved to another URL, so a later request for
                // this one finds it.
                cache.put(requestUrl, result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表复用时只显示当前地址的图片
                        if (requestUrl.equals(url)) {
                            showBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private void showBitmap(Bitmap bitmap) {
        loaded = true;
        setImageBitmap(bitmap);
    }

    private void showDefault() {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isNeedRound) {
            super.onDraw(canvas);
            return;
        }
        // 圆形：按控件内切圆裁剪
        roundPath.reset();
        // A 100 x 60 view clips to a circle of radius 30 around (50, 30).
        roundPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(roundPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
