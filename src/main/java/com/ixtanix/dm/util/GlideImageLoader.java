/*
 * Connects the banner library's image loading to the shared GlideManager singleton.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/*
* 描述：图像加载器
*
* */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object is turned into a string first, so a null path throws.
        GlideManager.getInstance().displayImage(context,path.toString(),imageView);

    }
}
