/*
 * Turns a game-list response body into a list of GameModel objects. It maps each element of the
 * JSON "data" array with Gson when "code" is 1, and returns an empty list for any other code.
 * onError only adds a log line to the base behaviour.
 */
package com.ixtanix.dm.Api;

import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.util.L;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表的请求回调
 */
public class GameCallback extends AbsCallback<List<GameModel>> {

    @Override
    public List<GameModel> convertSuccess(Response response) throws Exception {
        // The body stream can be read only once, so the whole text is captured here and parsed
        // from this string.
        String body = response.body().string();
        List<GameModel> returnList = new ArrayList<>();
        JSONObject listObject = new JSONObject(body);
        // The array is fetched before the code is checked, so a body that lacks a "data" array
        // throws a JSONException whatever its code is.
        JSONArray listArray = listObject.getJSONArray("data");
        // Only code 1 fills the list; for any other code the caller gets an empty list rather than
        // an error.
        if (listObject.getInt("code") == 1) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject data = listArray.getJSONObject(i);
                Gson gson = new Gson();
                returnList.add(gson.fromJson(data.toString(), GameModel.class));
                // Index i matches the element just added, because each pass appends exactly one
                // model.
                L.d("游戏列表：" + returnList.get(i).getGamename() + "-" + returnList.get(i).getAppid());

            }
        }
        return returnList;
    }

    @Override
    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {

    }

    @Override
    public void onError(Call call, Response response, Exception e) {

        super.onError(call, response, e);
        L.e("游戏列表异常");
    }
}
