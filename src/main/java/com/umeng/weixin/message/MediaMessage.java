package com.umeng.weixin.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One MediaObject plus optional captions and a JPEG thumbnail.
 */
public final class MediaMessage
{
  public String description;
  public MediaObject mediaObject;
  public String mediaTagName;
  public String messageAction;
  public String messageExt;
  public int sdkVersion;
  public byte[] thumbData;
  public String title;

  public MediaMessage()
  {
    this(null);
  }

  public MediaMessage(MediaObject paramMediaObject)
  {
    this.mediaObject = paramMediaObject;
  }

  /**
   * Null or unlisted object types yield the bare package prefix with no class name.
   */
  static String getMediaObjectType(MediaObject paramMediaObject)
  {
    String str = "com.tencent.mm.sdk.modelmsg.";
    if ((paramMediaObject instanceof TextObject))
      str = str + "WXTextObject";
    else if ((paramMediaObject instanceof ImageObject))
      str = str + "WXImageObject";
    else if ((paramMediaObject instanceof EmojiObject))
      str = str + "WXEmojiObject";
    else if ((paramMediaObject instanceof FileObject))
      str = str + "WXFileObject";
    else if ((paramMediaObject instanceof MusicObject))
      str = str + "WXMusicObject";
    else if ((paramMediaObject instanceof VideoObject))
      str = str + "WXVideoObject";
    else if ((paramMediaObject instanceof WebpageObject))
      str = str + "WXWebpageObject";
    return str;
  }

  final boolean checkArgs()
  {
    boolean bFlag;
    // Null strings pass; only over-long ones fail. Type 8 needs a non-empty thumbnail, and any
    // thumbnail is capped at 32768 bytes.
    if ((getType() == 8) && ((this.thumbData == null) || (this.thumbData.length == 0)) || (this.thumbData != null) && (this.thumbData.length > 32768) || (this.title != null) && (this.title.length() > 512) || (this.description != null) && (this.description.length() > 1024) || (this.mediaObject == null) || (this.mediaTagName != null) && (this.mediaTagName.length() > 64) || (this.messageExt != null) && (this.messageExt.length() > 2048) || (this.messageAction != null) && (this.messageAction.length() > 2048))
      bFlag = false;
    else
      bFlag = this.mediaObject.checkArgs();
    return bFlag;
  }

  public final int getType()
  {
    // Returns 0 when no object is set, so checkArgs() can test the type before its own null check.
    return this.mediaObject == null ? 0 : this.mediaObject.getType();
  }

  public final void setThumbImage(Bitmap paramBitmap)
  {
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // JPEG at quality 85. Any failure, including a null bitmap, is only logged and leaves
      // thumbData as it was.
      paramBitmap.compress(Bitmap.CompressFormat.JPEG, 85, localByteArrayOutputStream);
      this.thumbData = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.close();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
