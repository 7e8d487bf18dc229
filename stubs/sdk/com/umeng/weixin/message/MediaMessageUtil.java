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
  public static Bundle toBundle(MediaMessage paramMediaMessage)
  {
    Bundle localBundle = new Bundle();
    // A null message gives an empty bundle.
    if (paramMediaMessage == null)
      return localBundle;
    localBundle.putInt("_wxobject_sdkVersion", paramMediaMessage.sdkVersion);
    localBundle.putString("_wxobject_title", paramMediaMessage.title);
    localBundle.putString("_wxobject_description", paramMediaMessage.description);
    localBundle.putByteArray("_wxobject_thumbData", paramMediaMessage.thumbData);
    localBundle.putString("_wxobject_mediaTagName", paramMediaMessage.mediaTagName);
    localBundle.putString("_wxobject_messageAction", paramMediaMessage.messageAction);
    localBundle.putString("_wxobject_messageExt", paramMediaMessage.messageExt);
    if (paramMediaMessage.mediaObject != null)
    {
      localBundle.putString("_wxobject_mediaObjectType", MediaMessage.getMediaObjectType(paramMediaMessage.mediaObject));
      paramMediaMessage.mediaObject.toBundle(localBundle);
    }
    return localBundle;
  }

  public static MediaMessage fromBundle(Bundle paramBundle)
  {
    // Keys mirror toBundle(). An absent or unknown type name leaves mediaObject null.
    MediaMessage localMediaMessage = new MediaMessage();
    localMediaMessage.sdkVersion = paramBundle.getInt("_wxobject_sdkVersion");
    localMediaMessage.title = paramBundle.getString("_wxobject_title");
    localMediaMessage.description = paramBundle.getString("_wxobject_description");
    localMediaMessage.thumbData = paramBundle.getByteArray("_wxobject_thumbData");
    localMediaMessage.mediaTagName = paramBundle.getString("_wxobject_mediaTagName");
    localMediaMessage.messageAction = paramBundle.getString("_wxobject_messageAction");
    localMediaMessage.messageExt = paramBundle.getString("_wxobject_messageExt");
    String str = paramBundle.getString("_wxobject_mediaObjectType");
    MediaObject[] arrayOfMediaObject = { new TextObject(), new ImageObject(), new EmojiObject(), new FileObject(), new MusicObject(), new VideoObject(), new WebpageObject() };
    for (MediaObject localMediaObject : arrayOfMediaObject)
    {
      if (MediaMessage.getMediaObjectType(localMediaObject).equals(str))
      {
        localMediaObject.fromBundle(paramBundle);
        localMediaMessage.mediaObject = localMediaObject;
        break;
      }
    }
    return localMediaMessage;
  }
}
