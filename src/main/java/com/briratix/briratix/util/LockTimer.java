package com.briratix.briratix.util;

/**
 * 计时器类型；APIResponseHandler 解析 JSON 时跳过此类型及其回调类型的字段
 */
public class LockTimer {

    public interface LockTimerCallback {
    }
}
