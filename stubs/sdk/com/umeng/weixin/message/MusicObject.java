/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class MusicObject
  implements MediaObject
{
  public String musicLowBandUrl;
  public String musicUrl;

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // At least one of the two URLs must be non-empty, and each one present may be at most 10240
    // characters.
    if ((((this.musicUrl == null) || (this.musicUrl.length() == 0)) && ((this.musicLowBandUrl == null) || (this.musicLowBandUrl.length() == 0))) || ((this.musicUrl != null) && (this.musicUrl.length() > 10240)) || ((this.musicLowBandUrl != null) && (this.musicLowBandUrl.length() > 10240)))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    // Keys mirror toBundle(); an absent key reads back as null.
    this.musicUrl = bundle.getString("_wxmusicobject_musicUrl");
    this.musicLowBandUrl = bundle.getString("_wxmusicobject_musicLowBandUrl");
  }

  @Override
  public int getType()
  {
    return 3;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putString("_wxmusicobject_musicUrl", this.musicUrl);
    bundle.putString("_wxmusicobject_musicLowBandUrl", this.musicLowBandUrl);
  }
}
