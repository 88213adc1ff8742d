// Replacement for OkGo 2.x's PersistentCookieStore (com.lzy.okgo), written from this project's callers:
// an okhttp3 CookieJar that keeps lasting cookies in SharedPreferences of OkGo.getContext().
package com.lzy.okgo.cookie.store;

import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookies sit in one map keyed name;domain;path; only persistent ones are written to the
 * okgo_cookie preferences, and expired ones are skipped when loading but never dropped from the
 * map.
 */
public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", 0);
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore() {
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String domain = e.getKey().split(";")[1];
            Cookie c = Cookie.parse(HttpUrl.parse("http://" + domain + "/"), (String) e.getValue());
            if (c != null) cookies.put(e.getKey(), c);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : list) {
            String key = c.name() + ";" + c.domain() + ";" + c.path();
            cookies.put(key, c);
            if (c.persistent()) editor.putString(key, c.toString());
            else editor.remove(key);
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie c : cookies.values()) {
            if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) list.add(c);
        }
        return list;
    }
}
