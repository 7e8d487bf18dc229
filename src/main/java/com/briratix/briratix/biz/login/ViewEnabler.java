package com.briratix.briratix.biz.login;

import android.view.View;

public class ViewEnabler {

    public static void enable(View view){

        view.setEnabled(true);
        view.getBackground().mutate().setAlpha(255);
    }

    public static void disable(View view){

        view.setEnabled(false);
        // Alpha 153 of 255 dims the background to 60%. mutate() keeps it off the other views
        // that share the drawable's state.
        view.getBackground().mutate().setAlpha(153);
    }
}
