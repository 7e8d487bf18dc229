/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

import java.io.File;

public class FileObject
  implements MediaObject
{
  // 10485760 = 10 MB by default; SendMessageReq raises it for SCENE_LARGE_FILE.
  private int contentLengthLimit = 10485760;
  public byte[] fileData;
  public String filePath;

  public void setFileSize(int fileSize)
  {
    this.contentLengthLimit = fileSize;
  }

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // Either the bytes or the path must be given. Bytes, and the file at the path, are capped at
    // the limit; the path itself at 10240 characters.
    if ((((this.fileData == null) || (this.fileData.length == 0)) && ((this.filePath == null) || (this.filePath.length() == 0))) || ((this.fileData != null) && (this.fileData.length > this.contentLengthLimit)) || ((this.filePath != null) && ((this.filePath.length() > 10240) || (new File(this.filePath).length() > this.contentLengthLimit))))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    // Keys mirror toBundle().
    this.fileData = bundle.getByteArray("_wxfileobject_fileData");
    this.filePath = bundle.getString("_wxfileobject_filePath");
  }

  @Override
  public int getType()
  {
    return 6;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putByteArray("_wxfileobject_fileData", this.fileData);
    bundle.putString("_wxfileobject_filePath", this.filePath);
  }
}
