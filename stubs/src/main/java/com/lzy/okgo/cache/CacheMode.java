// Replacement for OkGo 2.x's CacheMode (com.lzy.okgo), written from this project's callers: no caching is done.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
