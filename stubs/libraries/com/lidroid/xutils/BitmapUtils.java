/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: only the members
 * this app calls, written from its calls. Images (a URL or a local file's path) are fetched on
 * AsyncTask's pool, kept in a memory cache and a disk cache under the app's cache folder, and set on the
 * ImageView on the main thread.
 */
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

public class BitmapUtils {

    private final File diskCache;
    /**
     * With no sizeOf override this LruCache counts bitmaps, keeping up to 32 of any size, where
     * xUtils bounds its memory cache in bytes.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        diskCache = new File(context.getCacheDir(), "bitmaps");
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public void display(final ImageView view, final String url) {
        Bitmap cached = memoryCacheEnabled ? memoryCache.get(url) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Overwrites the ImageView's tag with the URL so that onPostExecute can skip a view reused
        // for another URL; xUtils tracks loads through the drawable and leaves the tag alone.
        view.setTag(url);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... nothing) {
                try {
                    return load(url);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (memoryCacheEnabled) {
                    memoryCache.put(url, bitmap);
                }
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Bitmap load(String url) throws IOException {
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        File file = new File(diskCache, Integer.toHexString(url.hashCode()));
        if (diskCacheEnabled && file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        byte[] bytes;
        try {
            InputStream in = connection.getInputStream();
            bytes = HttpUtils.readAll(in);
            in.close();
        } finally {
            connection.disconnect();
        }
        if (diskCacheEnabled && (diskCache.isDirectory() || diskCache.mkdirs())) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void clearCache() {
        memoryCache.evictAll();
        File[] files = diskCache.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
