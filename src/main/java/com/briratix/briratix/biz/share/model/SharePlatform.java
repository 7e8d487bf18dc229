/*
 * Share targets offered in the share grid; ShareUtil looks up the icon and the name for a value.
 */
package com.briratix.briratix.biz.share.model;

/**
 * 分享平台
 */
public enum SharePlatform {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA_WEIBO,
    QQ,
    QZONE,
    TENCENT_WEIBO,
    RENREN,
    DOUBAN,
    SMS,
    EMAIL,
    LAIWANG,
    LAIWANG_DYNAMIC,
    YIXIN,
    YIXIN_CIRCLE,
    SAVE_PHOTO,
    BROWSER,
    ACCUSATION
}
