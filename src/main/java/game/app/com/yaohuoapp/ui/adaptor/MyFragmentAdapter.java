package game.app.com.yaohuoapp.ui.adaptor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments. A page whose fragment is not in the list (a subclass made it in getItem) is
 * made again on notifyDataSetChanged.
 */
public class MyFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mList;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int position = mList.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
