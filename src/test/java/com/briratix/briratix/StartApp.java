/*
 * Drives the app from a launcher-style start of SplashActivity through each screen it opens, and
 * saves a numbered screenshot of every screen and every intro page. The loop keeps going only
 * while the current screen is IntroduceActivity, so the first other screen ends the run.
 */
package com.briratix.briratix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.briratix.briratix.ui.view.jazzyviewpager.JazzyViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches SplashActivity the way the launcher does and follows the
 * screens it opens, writing a PNG of each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = launch(SplashActivity.class, launcher);
        screenshot(splash, "1-splash");
        // Advances main-looper time by two seconds so the splash's delayed hand-over runs before
        // follow is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity screen = follow(splash);
        // Files are numbered from 2 after the splash's 1. With a three-page intro, the intro's
        // first page is 2, its other pages are 3 and 4, and the screen after it is 5.
        int n = 2;
        while (true) {
            waitFor("the screen to load", () -> true);
            Thread.sleep(1500);
            waitFor("the screen to load", () -> true);
            screenshot(screen, n++ + "-" + screen.getClass().getSimpleName());
            if (!screen.getClass().getSimpleName().equals("IntroduceActivity")) {
                break;
            }
            JazzyViewPager pages = (JazzyViewPager) screen.findViewById(R.id.introduce_list);
            int last = pages.getAdapter().getCount() - 1;
            // Page 0 was already captured as the screen itself, so paging starts at 1; passing
            // false skips the scroll animation.
            for (int page = 1; page <= last; page++) {
                pages.setCurrentItem(page, false);
                waitFor("the page", () -> true);
                screenshot(screen, n++ + "-" + screen.getClass().getSimpleName());
            }
            // Only the last page's intro_top view is tapped to leave the intro.
            pages.getViewForPosition(last).findViewById(R.id.intro_top).performClick();
            screen = follow(screen);
        }
        System.out.println("Screens written to target/screens/");
    }
}
