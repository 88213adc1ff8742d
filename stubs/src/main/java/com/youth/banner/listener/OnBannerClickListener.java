// Replacement for Banner 1.4.x (com.youth.banner), written from this project's callers.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position is 1-based: the first image is 1. */
    void OnBannerClick(int position);
}
