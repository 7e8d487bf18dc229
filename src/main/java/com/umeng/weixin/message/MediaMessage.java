/*
 * Holds one media message: a payload MediaObject plus a title, description, thumbnail bytes and
 * extra text fields. getType delegates to the payload. checkArgs applies message-level size limits
 * before the payload's own validation. setThumbImage fills thumbData by JPEG-encoding a bitmap.
 * getMediaObjectType maps the payload's class to a fully qualified type-name string.
 */
package com.umeng.weixin.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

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

  public MediaMessage(MediaObject mediaObject)
  {
    this.mediaObject = mediaObject;
  }

  static String getMediaObjectType(MediaObject mediaObject)
  {
    // The name for the matching payload class is appended to this prefix; a TextObject yields the
    // prefix plus WXTextObject. A null or unmatched payload returns the bare prefix.
    String typeName = "com.tencent.mm.sdk.modelmsg.";
    if ((mediaObject instanceof TextObject))
      typeName = typeName + "WXTextObject";
    else if ((mediaObject instanceof ImageObject))
      typeName = typeName + "WXImageObject";
    else if ((mediaObject instanceof EmojiObject))
      typeName = typeName + "WXEmojiObject";
    else if ((mediaObject instanceof FileObject))
      typeName = typeName + "WXFileObject";
    else if ((mediaObject instanceof MusicObject))
      typeName = typeName + "WXMusicObject";
    else if ((mediaObject instanceof VideoObject))
      typeName = typeName + "WXVideoObject";
    else if ((mediaObject instanceof WebpageObject))
      typeName = typeName + "WXWebpageObject";
    return typeName;
  }

  final boolean checkArgs()
  {
    boolean valid;
    // A message fails if it is type 8 without a thumbnail, or its thumbnail is over 32768 bytes.
    // It also fails for a title over 512 characters, a description over 1024, a null payload, a
    // tag name over 64, or ext or action text over 2048. Only when every test passes does the
    // payload's own checkArgs decide.
    if ((getType() == 8) && ((this.thumbData == null) || (this.thumbData.length == 0)) || (this.thumbData != null) && (this.thumbData.length > 32768) || (this.title != null) && (this.title.length() > 512) || (this.description != null) && (this.description.length() > 1024) || (this.mediaObject == null) || (this.mediaTagName != null) && (this.mediaTagName.length() > 64) || (this.messageExt != null) && (this.messageExt.length() > 2048) || (this.messageAction != null) && (this.messageAction.length() > 2048))
      valid = false;
    else
      valid = this.mediaObject.checkArgs();
    return valid;
  }

  public final int getType()
  {
    // A missing payload reports type 0, so the type-8 test in checkArgs does not throw before the
    // null-payload test runs.
    return this.mediaObject == null ? 0 : this.mediaObject.getType();
  }

  public final void setThumbImage(Bitmap bitmap)
  {
    try
    {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      // JPEG at quality 85; a large bitmap can still exceed the 32768-byte limit that checkArgs
      // enforces. If anything throws, thumbData keeps its earlier value.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
      this.thumbData = outputStream.toByteArray();
      outputStream.close();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
