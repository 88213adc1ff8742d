/*
 * Delegates to JSONObject.isNull, which is true when the key is absent or holds JSONObject.NULL.
 */
package com.ixtanix.dm.util;

import org.json.JSONObject;

/**
 * JSON helper.
 */
public class JsonUtil {

    public static boolean isNull(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key);
    }
}
