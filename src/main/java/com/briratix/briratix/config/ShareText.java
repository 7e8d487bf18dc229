package com.briratix.briratix.config;

/**
 * Prefixes share text, for example withSharePrefix("abc") returns "分享-abc".
 */
public class ShareText {

    public static String withSharePrefix(String text) {
        return "分享-"+text;
    }
}
