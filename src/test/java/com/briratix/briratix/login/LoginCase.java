package com.briratix.briratix.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.util.BroadcastUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the login and setting tests: broadcasts (the screen helpers are AppTestCase's). */
public abstract class LoginCase extends AppTestCase {

    /** Records the app's local broadcasts of these actions. */
    public static List<String> listen(String... actions) {
        final List<String> got = new ArrayList<String>();
        for (String action : actions) {
            BroadcastUtil.registerBroadcastReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    got.add(intent.getAction());
                }
            }, action);
        }
        return got;
    }
}
