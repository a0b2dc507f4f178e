/*
 * Checks the promotion dialog that the grid home shows. After the home starts, the test waits for
 * a showing dialog, checks that its image has a drawable, and clicks the image. It then expects a
 * VIEW intent for the subscribe address, with the dialog dismissed. It then resets promo-1 in the
 * promotion_ads preferences and starts a second home. Once that home stores a positive value
 * there, the latest dialog must still be the first one, so the second home put up no new
 * promotion.
 */
package com.ralvotor.whitelabel.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.ralvotor.whitelabel.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class MarketingPromotionTest extends AppTest {

    @Test
    public void aHomeShowsThePromotionWithItsImageAndAClickOpensTheLinkAndHidesItForGood() throws Exception {
        serve("grid");
        cacheConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A dialog that exists is not enough, because it might not be on screen yet, so the poll
        // also requires isShowing().
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog promotion = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) promotion.findViewById(R.id.iv_marketing_promo_image);
        assertNotNull(image.getDrawable());
        image.performClick();
        Intent link = started(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://www.examplepub.example/subscribe"), link.getData());
        assertFalse(promotion.isShowing());

        final SharedPreferences picked = app.getSharedPreferences("promotion_ads", Context.MODE_PRIVATE);
        // Writing 0 first means the wait below can only pass when the second home writes a fresh
        // positive value, not on the value the first home left behind.
        picked.edit().putLong("promo-1", 0).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picked.getLong("promo-1", 0) > 0;
            }
        });
        assertSame(promotion, ShadowDialog.getLatestDialog());
    }
}
