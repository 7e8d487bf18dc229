/*
 * Stand-in for the missing part of the Umeng WeChat module (com.umeng.weixin.message), written
 * for this project from the classes beside it in src/main/java; not Umeng's or Tencent's code.
 */
package com.umeng.weixin.message;

import android.os.Bundle;

/**
 * The content of a MediaMessage. Each kind writes its fields to a Bundle under its own keys.
 */
public interface MediaObject
{
  boolean checkArgs();

  void fromBundle(Bundle bundle);

  int getType();

  void toBundle(Bundle bundle);
}
