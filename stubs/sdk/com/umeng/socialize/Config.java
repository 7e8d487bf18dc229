/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project from the
 * app's calls; not Umeng's code.
 */
package com.umeng.socialize;

public class Config {
    /** OAuth redirect address for Sina Weibo. */
    public static String REDIRECT_URL;
}
