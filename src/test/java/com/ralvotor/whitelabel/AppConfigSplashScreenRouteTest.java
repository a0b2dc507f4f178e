/*
 * Checks, for each config name, that a first start of the splash screen opens the home activity
 * that config maps to and stores the fetched config. The runner passes each row of routes() to the
 * constructor. The single test serves that config from the stub and runs the splash until it
 * starts another activity. It then checks the started component, that the splash is finishing, and
 * the cached "AppConfig" preference. AppTest cancels requests and forgets the singletons after
 * each run, so each row starts without the singletons of the row before.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.TabsOnTopActivity;
import com.ralvotor.whitelabel.FeedActivities.Theme3HomeActivity;
import com.ralvotor.whitelabel.desgin.descriptive.Home_descriptiveActivity;
import com.ralvotor.whitelabel.desgin.descriptive.Home_descriptiveDetailActivity;
import com.ralvotor.whitelabel.desgin.dinamani.Home_DinamaniActivity;
import com.ralvotor.whitelabel.desgin.dinamani.Home_DinamaniFullActivity;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.desgin.newIE.Home_newIEActivity;
import com.ralvotor.whitelabel.desgin.sectionswipe.Home_ScrollActivity;
import com.ralvotor.whitelabel.desgin.sundaystandard.Home_imagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A first start: the splash fetches the config for the app's package, caches it and opens the home
 * the config names.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AppConfigSplashScreenRouteTest extends AppTest {

    /**
     * The name pattern "{0}" labels each run with its config name, so a failing route is reported
     * by that name and not by its index.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> routes() {
        // Twelve pairs, each a config name the stub can serve and the home class the splash must
        // start for it; a new home needs a row here and a config of that name the stub can serve.
        return Arrays.asList(new Object[][]{
                {"main", MainActivity.class}, {"editable", Theme3HomeActivity.class}, {"tabs", TabsOnTopActivity.class},
                {"singletitle", Home_Activity_Single_Title.class}, {"grid", HomeActivity.class},
                {"sectionswipe", Home_ScrollActivity.class}, {"newIE", Home_newIEActivity.class},
                {"dinamani", Home_DinamaniActivity.class}, {"dinamanifull", Home_DinamaniFullActivity.class},
                {"sundaystandard", Home_imagesActivity.class}, {"descriptive", Home_descriptiveActivity.class},
                {"descriptivedetail", Home_descriptiveDetailActivity.class}});
    }

    private final String config;
    private final Class<?> home;

    /**
     * Called by the parameterized runner with one row of routes(), in that row's order: config
     * name first, expected home class second.
     */
    public AppConfigSplashScreenRouteTest(String config, Class<?> home) {
        this.config = config;
        this.home = home;
    }

    @Test
    public void opensTheHomeTheConfigNames() throws Exception {
        // Served before the splash is built, so the stub answers this config from the first
        // request the splash makes during setup().
        serve(config);
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        // nextStartedBy idles the main looper in 250 ms steps, which also carries the splash past
        // its pause, until a start is queued.
        Intent started = nextStartedBy(splash);
        // Compared by name because the intent's component holds only the class name.
        assertEquals(home.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The null default makes assertNotNull fail if the splash never wrote the cached config.
        assertNotNull(app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("AppConfig", null));
    }
}
