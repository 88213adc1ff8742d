package game.app.com.yaohuoapp.util;

import android.view.View;

/*****************************************************
 * 描述：接口，点击监听
 *****************************************************/
public interface OnRecyclerViewItemClickListener {

    //RecyclerView item单击事件抽象函数
    void onItemClick(View view, Object data);

}
