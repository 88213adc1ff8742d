// Replacement for base-rvadapter 3.0.3 (com.zhy.adapter.recyclerview), written from this project's callers:
// DynamicFragment only declares a field of this type and nothing constructs it, so only the type is here.
package com.zhy.adapter.recyclerview.wrapper;

public class EmptyWrapper<T> {
}
