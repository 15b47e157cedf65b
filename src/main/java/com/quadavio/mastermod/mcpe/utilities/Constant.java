package com.quadavio.mastermod.mcpe.utilities;

/**
 * Ad switches and ad unit settings. The switches are read on every use, so changing one at run
 * time takes effect at the next call.
 */
public class Constant {

    public static boolean isNativeRevers = true;
    public static boolean isMaxInterAd = true;
    public static boolean isMaxNativeAd = true;

    public static final String MAX_INTER_ID = "inter-ad-unit";
    public static final String MAX_NATIVE_ID = "native-ad-unit";
    public static final String MAX_OPEN_ID = "app-open-ad-unit";

    // NativeMax: seconds before a failed load is retried, and the queue's largest and smallest size.
    public static final int MAX_NATIVE_TIMER = 5;
    public static final int MAX_NATIVE_QUANTITY = 3;
    public static final int MIN_NATIVE_QUANTITY = 1;
}
