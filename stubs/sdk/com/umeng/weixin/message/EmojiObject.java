/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class EmojiObject
  implements MediaObject
{
  public byte[] emojiData;
  public String emojiPath;

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // Either the bytes or the path must be given. Bytes are capped at 10485760 (10 MB), the path
    // at 10240 characters. MediaMessage also requires a thumbnail for this type (8).
    if ((((this.emojiData == null) || (this.emojiData.length == 0)) && ((this.emojiPath == null) || (this.emojiPath.length() == 0))) || ((this.emojiData != null) && (this.emojiData.length > 10485760)) || ((this.emojiPath != null) && (this.emojiPath.length() > 10240)))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    // Keys mirror toBundle().
    this.emojiData = bundle.getByteArray("_wxemojiobject_emojiData");
    this.emojiPath = bundle.getString("_wxemojiobject_emojiPath");
  }

  @Override
  public int getType()
  {
    return 8;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putByteArray("_wxemojiobject_emojiData", this.emojiData);
    bundle.putString("_wxemojiobject_emojiPath", this.emojiPath);
  }
}
