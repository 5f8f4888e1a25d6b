package com.garteno.waimaimerchant;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
