package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): starts the stub server, launches the
 * app's launcher under Robolectric, lets it route, opens the screen it chose and prints what that
 * screen shows. The config is chosen with -Dstub.config=NAME (stubs/data/config.json).
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        serve(System.getProperty("stub.config", "main"));
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        Intent home = AppConfigSplashScreenRouteTest.nextStarted(splash);
        Activity screen = Robolectric.buildActivity(
                Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        Set<String> texts = new LinkedHashSet<String>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("\nOpened " + screen.getClass().getName() + ", showing:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
