/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

/**
 * A request; subclasses add their own fields after calling the base bundle methods.
 */
public abstract class BaseReq
{
  public String openId;
  public String transaction;

  public abstract boolean checkArgs();

  public void fromBundle(Bundle bundle)
  {
    // Keys mirror toBundle().
    this.transaction = bundle.getString("_wxapi_basereq_transaction");
    this.openId = bundle.getString("_wxapi_basereq_openid");
  }

  public abstract int getType();

  public void toBundle(Bundle bundle)
  {
    bundle.putInt("_wxapi_command_type", getType());
    bundle.putString("_wxapi_basereq_transaction", this.transaction);
    bundle.putString("_wxapi_basereq_openid", this.openId);
  }
}
