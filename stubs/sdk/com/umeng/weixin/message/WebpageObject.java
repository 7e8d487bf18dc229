/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class WebpageObject
  implements MediaObject
{
  public String webpageUrl;

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // The URL is required: 1 to 10240 characters.
    if ((this.webpageUrl == null) || (this.webpageUrl.length() == 0) || (this.webpageUrl.length() > 10240))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    // Key must match toBundle().
    this.webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
  }

  @Override
  public int getType()
  {
    return 5;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putString("_wxwebpageobject_webpageUrl", this.webpageUrl);
  }
}
