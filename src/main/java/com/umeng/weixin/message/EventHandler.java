package com.umeng.weixin.message;

/**
 * Receives incoming requests and responses as their base types.
 */
public abstract interface EventHandler
{
  public abstract void onRequest(BaseReq paramBaseReq);

  public abstract void onResponse(BaseResp paramBaseResp);
}
