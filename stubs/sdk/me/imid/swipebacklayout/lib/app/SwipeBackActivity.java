/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout), written for this
 * project; not the library's code. The app calls no swipe-back member, so this is a plain
 * FragmentActivity with no swipe gesture.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
}
