// Stand-in (working replacement) for Banner 1.x: com.youth.banner.BannerConfig, the style and gravity values setBannerStyle / setIndicatorGravity take.
package com.youth.banner;

public class BannerConfig {
    /** Banner styles. */
    public static final int NOT_INDICATOR = 0;
    /**
     * The library's number and title styles are not defined here.
     */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
