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

  public void setFileSize(int paramInt)
  {
    this.contentLengthLimit = paramInt;
  }

  @Override
  public boolean checkArgs()
  {
    boolean bFlag = true;
    // Either the bytes or the path must be given. Bytes, and the file at the path, are capped at
    // the limit; the path itself at 10240 characters.
    if ((((this.fileData == null) || (this.fileData.length == 0)) && ((this.filePath == null) || (this.filePath.length() == 0))) || ((this.fileData != null) && (this.fileData.length > this.contentLengthLimit)) || ((this.filePath != null) && ((this.filePath.length() > 10240) || (new File(this.filePath).length() > this.contentLengthLimit))))
      bFlag = false;
    return bFlag;
  }

  @Override
  public void fromBundle(Bundle paramBundle)
  {
    // Keys mirror toBundle().
    this.fileData = paramBundle.getByteArray("_wxfileobject_fileData");
    this.filePath = paramBundle.getString("_wxfileobject_filePath");
  }

  @Override
  public int getType()
  {
    return 6;
  }

  @Override
  public void toBundle(Bundle paramBundle)
  {
    paramBundle.putByteArray("_wxfileobject_fileData", this.fileData);
    paramBundle.putString("_wxfileobject_filePath", this.filePath);
  }
}
