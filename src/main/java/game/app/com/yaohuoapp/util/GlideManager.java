/*
 * Shared stateless image helper over Glide: loads urls or drawable ids into ImageViews, measures
 * Glide's photo cache directory, and clears the memory cache immediately and the disk cache in the
 * background.
 */
package game.app.com.yaohuoapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Image loading on Glide 3.7.0. A url of digits only is a drawable id (the self-update task stores R.mipmap.ic_launcher as its icon).
 */
public class GlideManager {
    private static final GlideManager INSTANCE = new GlideManager();

    public static GlideManager getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        if (url != null && url.matches("\\d+")) {
            // A digit string beyond int range makes Integer.valueOf throw NumberFormatException.
            Glide.with(context).load(Integer.valueOf(url)).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public String getCacheSize(Context context) {
        // Bytes summed recursively, divided by 1048576 per megabyte: 3145728 bytes gives "3.0M";
        // Locale.US keeps a dot as the decimal mark.
        return String.format(Locale.US, "%.1fM", size(Glide.getPhotoCacheDir(context)) / 1048576f);
    }

    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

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
}
