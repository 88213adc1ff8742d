/*
 * Loads images into an ImageView through Glide, either plain or cut to a circle, and reports and
 * clears Glide's caches, all through one eagerly created instance. Each load starts with
 * Glide.with(context), so the request follows that context's lifecycle. Circular images pass
 * through the nested CircleTransform, which crops the centre square of each decoded bitmap to a
 * circle.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.util.Locale;

/**
 * Image loading on Glide 3.7.0.
 */
public class GlideManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final GlideManager INSTANCE = new GlideManager();

    public static GlideManager getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void displayImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public void displayRoundImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    public String getCacheSize(Context context) {
        // Sums the bytes under Glide's photo cache folder and divides by 1048576 to print
        // megabytes with one decimal; the US locale keeps a dot as the separator, so 3145728 bytes
        // gives "3.0M".
        return String.format(Locale.US, "%.1fM", size(Glide.getPhotoCacheDir(context)) / 1048576f);
    }

    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so memory is
        // cleared at once and the disk part runs on a new thread.
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    /**
     * A recursive byte count: null gives 0, a path that listFiles can't list, such as a plain
     * file, gives its own length, and a folder gives the sum of its entries.
     */
    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long total = 0;
        for (File f : files) {
            total += size(f);
        }
        return total;
    }

    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);
            // Shifts the canvas so the source's centre lands on the result's centre; a 200x100
            // source gives size 100, a shift of -50 on x, and a circle of radius 50 around (100,
            // 50), which lands at (50, 50) in the result.
            canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide 3 puts this id in the cache key of transformed results, so it has to stay
            // fixed and differ from other transformations.
            return "GlideManager.CircleTransform";
        }
    }
}
