/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

/**
 * Writes a MediaMessage to a Bundle and reads it back. The media object's type name
 * (MediaMessage.getMediaObjectType) is stored with its fields, so fromBundle recreates the same
 * class.
 */
public class MediaMessageUtil
{
  public static Bundle toBundle(MediaMessage message)
  {
    Bundle bundle = new Bundle();
    // A null message gives an empty bundle.
    if (message == null)
      return bundle;
    bundle.putInt("_wxobject_sdkVersion", message.sdkVersion);
    bundle.putString("_wxobject_title", message.title);
    bundle.putString("_wxobject_description", message.description);
    bundle.putByteArray("_wxobject_thumbData", message.thumbData);
    bundle.putString("_wxobject_mediaTagName", message.mediaTagName);
    bundle.putString("_wxobject_messageAction", message.messageAction);
    bundle.putString("_wxobject_messageExt", message.messageExt);
    if (message.mediaObject != null)
    {
      bundle.putString("_wxobject_mediaObjectType", MediaMessage.getMediaObjectType(message.mediaObject));
      message.mediaObject.toBundle(bundle);
    }
    return bundle;
  }

  public static MediaMessage fromBundle(Bundle bundle)
  {
    // Keys mirror toBundle(). An absent or unknown type name leaves mediaObject null.
    MediaMessage message = new MediaMessage();
    message.sdkVersion = bundle.getInt("_wxobject_sdkVersion");
    message.title = bundle.getString("_wxobject_title");
    message.description = bundle.getString("_wxobject_description");
    message.thumbData = bundle.getByteArray("_wxobject_thumbData");
    message.mediaTagName = bundle.getString("_wxobject_mediaTagName");
    message.messageAction = bundle.getString("_wxobject_messageAction");
    message.messageExt = bundle.getString("_wxobject_messageExt");
    String typeName = bundle.getString("_wxobject_mediaObjectType");
    MediaObject[] mediaObjects = { new TextObject(), new ImageObject(), new EmojiObject(), new FileObject(), new MusicObject(), new VideoObject(), new WebpageObject() };
    for (MediaObject mediaObject : mediaObjects)
    {
      if (MediaMessage.getMediaObjectType(mediaObject).equals(typeName))
      {
        mediaObject.fromBundle(bundle);
        message.mediaObject = mediaObject;
        break;
      }
    }
    return message;
  }
}
