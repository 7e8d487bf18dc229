/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project from the
 * app's calls; not Umeng's code.
 * No platform SDK is linked and no sign-in is made, so the ids and keys are accepted and not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
