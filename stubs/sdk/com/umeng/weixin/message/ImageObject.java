/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class ImageObject
  implements MediaObject
{
  public byte[] imageData;
  public String imagePath;

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // Either the bytes or the path must be given. Bytes are capped at 10485760 (10 MB), the path
    // at 10240 characters.
    if ((((this.imageData == null) || (this.imageData.length == 0)) && ((this.imagePath == null) || (this.imagePath.length() == 0))) || ((this.imageData != null) && (this.imageData.length > 10485760)) || ((this.imagePath != null) && (this.imagePath.length() > 10240)))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    // Keys mirror toBundle().
    this.imageData = bundle.getByteArray("_wximageobject_imageData");
    this.imagePath = bundle.getString("_wximageobject_imagePath");
  }

  @Override
  public int getType()
  {
    return 2;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putByteArray("_wximageobject_imageData", this.imageData);
    bundle.putString("_wximageobject_imagePath", this.imagePath);
  }
}
