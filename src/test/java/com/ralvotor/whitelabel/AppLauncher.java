package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.LinkedHashSet;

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
        Intent home = nextStartedBy(splash);
        Activity screen = Robolectric.buildActivity(
                Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        System.out.println("\nOpened " + screen.getClass().getName() + ", showing:");
        for (String text : new LinkedHashSet<String>(Screens.texts(screen.getWindow().getDecorView()))) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
