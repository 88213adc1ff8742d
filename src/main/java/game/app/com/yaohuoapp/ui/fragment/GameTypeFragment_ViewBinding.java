/*
 * Connects the seven view fields of a GameTypeFragment to views in its layout and clears them
 * again. The constructor runs on the UI thread before the fields are used, and unbind may be
 * called once afterward.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import game.app.com.yaohuoapp.R;

public class GameTypeFragment_ViewBinding<T extends GameTypeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GameTypeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, so a
        // layout change fails here rather than later, when the field is used.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.ll_max_list = Utils.findRequiredViewAsType(source, R.id.ll_max_list, "field 'll_max_list'", LinearLayout.class);
        target.ll_bt_game_list = Utils.findRequiredViewAsType(source, R.id.ll_bt_game_list, "field 'll_bt_game_list'", LinearLayout.class);
        target.ll_first_game_list = Utils.findRequiredViewAsType(source, R.id.ll_first_game_list, "field 'll_first_game_list'", LinearLayout.class);
        target.ll_week_game_list = Utils.findRequiredViewAsType(source, R.id.ll_week_game_list, "field 'll_week_game_list'", LinearLayout.class);
        target.ll_game_type = Utils.findRequiredViewAsType(source, R.id.ll_game_type, "field 'll_game_type'", LinearLayout.class);
        target.gv_home = Utils.findRequiredViewAsType(source, R.id.gv_home, "field 'gv_home'", GridView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.banner = null;
        target.ll_max_list = null;
        target.ll_bt_game_list = null;
        target.ll_first_game_list = null;
        target.ll_week_game_list = null;
        target.ll_game_type = null;
        target.gv_home = null;

        // Drops the reference to the fragment and marks this binding as used up.
        this.target = null;
    }
}
