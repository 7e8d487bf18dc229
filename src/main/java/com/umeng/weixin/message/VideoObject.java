/*
 * Video payload of type 4 holding a normal URL and a low-bandwidth URL. Both are copied to and
 * from a Bundle under fixed keys.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class VideoObject
  implements MediaObject
{
  public String videoLowBandUrl;
  public String videoUrl;

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // At least one URL must be non-empty, and any URL present must be at most 10240 characters.
    // For example, an empty videoUrl with a valid videoLowBandUrl passes.
    if ((((this.videoUrl == null) || (this.videoUrl.length() == 0)) && ((this.videoLowBandUrl == null) || (this.videoLowBandUrl.length() == 0))) || ((this.videoUrl != null) && (this.videoUrl.length() > 10240)) || ((this.videoLowBandUrl != null) && (this.videoLowBandUrl.length() > 10240)))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    this.videoUrl = bundle.getString("_wxvideoobject_videoUrl");
    this.videoLowBandUrl = bundle.getString("_wxvideoobject_videoLowBandUrl");
  }

  @Override
  public int getType()
  {
    return 4;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putString("_wxvideoobject_videoUrl", this.videoUrl);
    bundle.putString("_wxvideoobject_videoLowBandUrl", this.videoLowBandUrl);
  }
}
