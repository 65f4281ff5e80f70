package com.rallevik;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * State shared by both screens: how often each city was picked, and how flag and weather images
 * are displayed.
 */
public class Utils {
    public static int city1 = 0;
    public static int city2 = 0;

    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();
}
