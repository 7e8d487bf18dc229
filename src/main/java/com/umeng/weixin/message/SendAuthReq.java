package com.umeng.weixin.message;

import android.os.Bundle;

public class SendAuthReq extends BaseReq
{
  private static final int MAX_LENGTH = 1024;
  private static final String TAG = "MicroMsg.SDK.SendAuth.Req";
  public String scope;
  public String state;

  public SendAuthReq()
  {
  }

  public SendAuthReq(Bundle paramBundle)
  {
    // Reads base fields first through super.fromBundle(), then scope and state.
    fromBundle(paramBundle);
  }

  @Override
  public boolean checkArgs()
  {
    boolean bool = true;
    // Scope is required, 1 to 1024 characters; state is optional but also capped at 1024.
    if ((this.scope == null) || (this.scope.length() == 0) || (this.scope.length() > MAX_LENGTH) || ((this.state != null) && (this.state.length() > MAX_LENGTH)))
      bool = false;
    return bool;
  }

  @Override
  public void fromBundle(Bundle paramBundle)
  {
    super.fromBundle(paramBundle);
    // Keys mirror toBundle().
    this.scope = paramBundle.getString("_wxapi_sendauth_req_scope");
    this.state = paramBundle.getString("_wxapi_sendauth_req_state");
  }

  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public void toBundle(Bundle paramBundle)
  {
    super.toBundle(paramBundle);
    paramBundle.putString("_wxapi_sendauth_req_scope", this.scope);
    paramBundle.putString("_wxapi_sendauth_req_state", this.state);
  }
}
