/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

/**
 * A response to a BaseReq, matched to it by transaction. errCode 0 means success.
 */
public abstract class BaseResp
{
  public int errCode;
  public String errStr;
  public String transaction;

  public abstract int getType();
}
