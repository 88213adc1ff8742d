/*
 * Turns a game-list response into a list of GameModel. The body is parsed as JSON and, only when
 * "code" is 1, each element of "data" is mapped with Gson; otherwise the list is empty.
 */
package game.app.com.yaohuoapp.api;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.L;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameCallback extends AbsCallback<List<GameModel>> {
    @Override
    public List<GameModel> convertSuccess(Response response) throws Exception {
        // The body can be read only once, so the string is kept and reused.
        String string = response.body().string();
        L.d("游戏列表：" + string);
        List<GameModel> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);
        // "data" is read before the code check, so a reply without an array there throws out of
        // convertSuccess even when code is not 1.
        JSONArray data = jsonObject.getJSONArray("data");
        int code = jsonObject.getInt("code");
        if (code == 1) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                // Each element is serialized back to text and parsed by a new Gson into GameModel.
                list.add(new Gson().fromJson(object.toString(), GameModel.class));
            }
        }
        return list;
    }

    @Override
    public void onSuccess(List<GameModel> gameModels, Call call, Response response) {

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        L.e("游戏列表异常");
    }
}
