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

  public SendMessageReq(Bundle paramBundle)
  {
    fromBundle(paramBundle);
  }

  @Override
  public boolean checkArgs()
  {
    boolean bFlag;
    // A missing message fails outright.
    if (this.message == null)
    {
      bFlag = false;
    }
    else
    {
      // Type 6 is cast to FileObject. The limit, 26214400 = 25 × 1024 × 1024 bytes, is set before
      // message.checkArgs() runs.
      if ((this.message.getType() == 6) && (this.scene == SCENE_LARGE_FILE))
        ((FileObject)this.message.mediaObject).setFileSize(26214400);
      bFlag = this.message.checkArgs();
    }
    return bFlag;
  }

  @Override
  public void fromBundle(Bundle paramBundle)
  {
    super.fromBundle(paramBundle);
    this.message = MediaMessageUtil.fromBundle(paramBundle);
    // A bundle without the scene key reads as 0, SCENE_DEFAULT.
    this.scene = paramBundle.getInt("_wxapi_sendmessagetowx_req_scene");
  }

  @Override
  public int getType()
  {
    return 2;
  }

  @Override
  public void toBundle(Bundle paramBundle)
  {
    super.toBundle(paramBundle);
    paramBundle.putAll(MediaMessageUtil.toBundle(this.message));
    // Key must match fromBundle().
    paramBundle.putInt("_wxapi_sendmessagetowx_req_scene", this.scene);
  }
}
