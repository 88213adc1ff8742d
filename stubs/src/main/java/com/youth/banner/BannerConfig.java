// Replacement for Banner 1.4.x (com.youth.banner), written from this project's callers.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
