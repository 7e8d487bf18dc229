/*
 * An authorization request carrying a scope and an optional state, reported as type 1. toBundle
 * and fromBundle write and read both fields under fixed keys after the base class handles its own
 * part, so the Bundle constructor restores what toBundle wrote.
 */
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

  public SendAuthReq(Bundle bundle)
  {
    fromBundle(bundle);
  }

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // The scope must be 1 to 1024 characters long. The state may be null but no longer than 1024,
    // so a 1025-character state fails.
    if ((this.scope == null) || (this.scope.length() == 0) || (this.scope.length() > MAX_LENGTH) || ((this.state != null) && (this.state.length() > MAX_LENGTH)))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    super.fromBundle(bundle);
    this.scope = bundle.getString("_wxapi_sendauth_req_scope");
    this.state = bundle.getString("_wxapi_sendauth_req_state");
  }

  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    super.toBundle(bundle);
    bundle.putString("_wxapi_sendauth_req_scope", this.scope);
    bundle.putString("_wxapi_sendauth_req_state", this.state);
  }
}
