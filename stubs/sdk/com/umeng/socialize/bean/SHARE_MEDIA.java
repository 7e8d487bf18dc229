/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project from the
 * app's calls; not Umeng's code.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TENCENT, RENREN, DOUBAN, SMS, EMAIL,
    LAIWANG, LAIWANG_DYNAMIC, YIXIN, YIXIN_CIRCLE, GENERIC
}
