/*
 * A request to send a MediaMessage to a scene, reported as type 2. toBundle merges the message
 * bundle from MediaMessageUtil and adds the scene; fromBundle reverses this. checkArgs validates
 * the message before it is sent.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class SendMessageReq extends BaseReq
{
  public static final int SCENE_DEFAULT = 0;
  public static final int SCENE_SECONDARY = 1;
  // in this scene file objects may be up to 25 MB
  public static final int SCENE_LARGE_FILE = 2;
  public MediaMessage message;
  public int scene;

  public SendMessageReq()
  {
  }

  public SendMessageReq(Bundle bundle)
  {
    fromBundle(bundle);
  }

  @Override
  public boolean checkArgs()
  {
    boolean valid;
    if (this.message == null)
    {
      valid = false;
    }
    else
    {
      // For a type-6 payload in SCENE_LARGE_FILE, the payload is cast to FileObject and its limit
      // is set to 26214400 bytes (25 × 1024 × 1024). This means checkArgs changes the payload
      // rather than only inspecting it.
      if ((this.message.getType() == 6) && (this.scene == SCENE_LARGE_FILE))
        ((FileObject)this.message.mediaObject).setFileSize(26214400);
      valid = this.message.checkArgs();
    }
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    super.fromBundle(bundle);
    this.message = MediaMessageUtil.fromBundle(bundle);
    this.scene = bundle.getInt("_wxapi_sendmessagetowx_req_scene");
  }

  @Override
  public int getType()
  {
    return 2;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    super.toBundle(bundle);
    // putAll copies the message keys into the caller's bundle alongside the fields the base class
    // wrote.
    bundle.putAll(MediaMessageUtil.toBundle(this.message));
    bundle.putInt("_wxapi_sendmessagetowx_req_scene", this.scene);
  }
}
