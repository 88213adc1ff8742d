package game.app.com.yaohuoapp.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures to its whole content, for lists nested in a list.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
