package com.ixtanix.dm.util;

import org.json.JSONObject;

/**
 * 描述：包含数据的类，包括数据库数据和网络请求数据，都遵循这个规则
 */
public interface JsonParseInterface {
    /**
     * 通过json对象进行解析
     */
    public void parseJson(JSONObject json);

    /**
     * 获取类的短名称
     */
    public String getShotName();

    /**
     * 通过本地数据，构造Json数据，便于数据库保存
     */
    public JSONObject buildJson();
}
