/*
 * Callback pair that receives inbound request objects and response objects.
 */
package com.umeng.weixin.message;

public interface EventHandler
{
  void onRequest(BaseReq req);

  void onResponse(BaseResp resp);
}
