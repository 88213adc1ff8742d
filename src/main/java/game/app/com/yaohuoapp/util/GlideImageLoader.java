/*
 * Hands the banner library's image requests to GlideManager, passing the context, the path's
 * string form and the target ImageView.
 */
package game.app.com.yaohuoapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideManager.getInstance().displayImage(context,path.toString(), imageView);
    }
}
