/*
 * Plain-text payload of type 1 whose text is stored in a Bundle under a single key.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

public class TextObject
  implements MediaObject
{
  public String text;

  public TextObject()
  {
    this(null);
  }

  public TextObject(String text)
  {
    this.text = text;
  }

  @Override
  public boolean checkArgs()
  {
    boolean valid = true;
    // The text must be 1 to 10240 characters long; null or empty text fails.
    if ((this.text == null) || (this.text.length() == 0) || (this.text.length() > 10240))
      valid = false;
    return valid;
  }

  @Override
  public void fromBundle(Bundle bundle)
  {
    this.text = bundle.getString("_wxtextobject_text");
  }

  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public void toBundle(Bundle bundle)
  {
    bundle.putString("_wxtextobject_text", this.text);
  }
}
