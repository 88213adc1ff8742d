package game.app.com.yaohuoapp.util;

import org.json.JSONObject;

/**
 * description: 接口，json解析接口
 */
public interface JsonParseInterface {
    /**
     * 解析json带code msg 的那部分
     *
     * @param json 数据
     */
    void parseJson(JSONObject json);

    /**
     * 生成给服务器发送的数据
     *
     * @return json格式的字符串
     */
    JSONObject buildJson();

    /**
     * 模块化标识
     *
     * @return 模块的唯一标识
     */
    String getShotName();
}
