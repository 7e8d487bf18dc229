/*
 * Shows the splash screen: it starts push and statistics setup, opens the user database for a
 * logged-in user, and shows a splash image chosen by channel. It then hands off to the
 * introduction or main screen after two seconds. onCreate posts a delayed Runnable that calls
 * openNextScreen, which finishes this activity. Until then, back-key releases are consumed.
 */
package com.briratix.briratix;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.briratix.briratix.biz.home.MainActivity;
import com.briratix.briratix.biz.introduce.IntroduceActivity;
import com.briratix.briratix.db.UserDatabaseHelper;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ChannelUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.PushUtil;
import com.briratix.briratix.util.StatisticsUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushUtil.init(this);

        StatisticsUtil.initInActivity(this);
        StatisticsUtil.deeplink(getIntent());
        if (UserInforUtil.isLogin()) {
            initUserDatabase();
        }

        //按渠道显示首屏图片
        try {
            ImageView splash = (ImageView) findViewById(R.id.splash_first);
            // The drawable name is built from the channel; for channel "abc" the lookup is
            // "splash_first_abc". A result of 0 means no such drawable exists, so the image view
            // is hidden.
            int resId = Util.getDrawbleResource(activity, "splash_first_" + ChannelUtil.getChannel(activity));
            if (0 != resId) {
                splash.setVisibility(View.VISIBLE);
                splash.setImageResource(resId);
            } else {
                splash.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "onCreate e[" + e + "]");
        }
        new BaseMessageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        }, 2000);
    }

    /**
     * Opens the user database; UserDatabaseUtil.releaseAllHelper releases it.
     */
    private void initUserDatabase() {
        // Calling getWritableDatabase makes the helper open the database file now rather than on
        // the first query.
        OpenHelperManager.getHelper(getApplicationContext(), UserDatabaseHelper.class).getWritableDatabase();
    }

    private void openNextScreen() {
        // finish() below removes the splash from the back stack, so pressing back on the next
        // screen does not return here.
        if (ProfileUtil.isShowIntroduce(this)) {
            //首次顯示引导页
            IntroduceActivity.start(this);
        } else {
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is consumed; the press still goes to the superclass.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            //do none;
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
