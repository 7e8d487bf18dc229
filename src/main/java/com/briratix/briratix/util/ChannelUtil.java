/*
 * Returns the CHANNEL meta-data value from the manifest; when it is missing or empty, because Util
 * returns "" then, the result is "official".
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 渠道名：取 AndroidManifest 中的 meta-data "CHANNEL"，没有则为 "official"
 */
public class ChannelUtil {
    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel(Context context) {
        String channel = Util.getApplicationMetaData(context, "CHANNEL");
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
