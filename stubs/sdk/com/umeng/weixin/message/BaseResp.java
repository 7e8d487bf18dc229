/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

/**
 * A response to a BaseReq (the type of EventHandler.onResponse's argument).
 */
public abstract class BaseResp
{
}
