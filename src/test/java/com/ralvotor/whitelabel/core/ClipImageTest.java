/*
 * Tests for the clip image screen. Once fitted, the image is centred and fills the view's width or
 * height. A double tap at a corner zooms the image to 2.5 times and keeps it covering the view,
 * and a second double tap restores the fitted rectangle exactly. A clip without an image makes the
 * image screen show a toast and finish.
 */
package com.ralvotor.whitelabel.core;

import android.content.Intent;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.ClipGalleryActivity;
import com.ralvotor.whitelabel.ClipImageActivity;
import com.ralvotor.whitelabel.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.ralvotor.whitelabel.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ClipImageTest extends AppTest {

    @Test
    public void theClipImageIsFittedAndADoubleTapZoomsItAndBack() throws Exception {
        serve("grid");
        cacheConfig();
        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, new Intent(app, ClipImageActivity.class)
                .putExtra("clip_image_url", "https://cdn.clipservice.example/static/clip-5001.png")).setup().get();
        final TouchImageView image = (TouchImageView) activity.findViewById(R.id.wvClipImage);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the image is loaded and the view has a size, since the fitted
                // rectangle depends on both.
                return image.getDrawable() != null && image.getWidth() > 0;
            }
        });
        RectF fitted = image.getImageRect();
        // Centres are compared within one pixel.
        assertEquals(image.getWidth() / 2f, fitted.centerX(), 1);
        assertEquals(image.getHeight() / 2f, fitted.centerY(), 1);
        // Fitting keeps the aspect ratio, so only one dimension matches the view.
        assertTrue(Math.abs(fitted.width() - image.getWidth()) < 1 || Math.abs(fitted.height() - image.getHeight()) < 1);

        // Double tap at the bottom-right pixel.
        touch(image, image.getWidth() - 1, image.getHeight() - 1, true);
        RectF zoomed = image.getImageRect();
        // Zooming multiplies the width by 2.5; for example, a fitted width of 400 becomes 1000.
        assertEquals(2.5f * fitted.width(), zoomed.width(), 1);
        // zoomed at the view's corner, the image leaves no gap it could cover
        assertCovers(zoomed.left, zoomed.right, image.getWidth());
        assertCovers(zoomed.top, zoomed.bottom, image.getHeight());

        touch(image, image.getWidth() / 2f, image.getHeight() / 2f, true);
        // The second double tap gives back a RectF equal to the fitted one.
        assertEquals(fitted, image.getImageRect());
    }

    @Test
    public void aClipWithoutAnImageSaysSoAndCloses() throws Exception {
        serve("grid");
        cacheConfig();
        ArrayList<Clips> clips = new ArrayList<Clips>();
        // The clip has an id and a title name but no image URL.
        clips.add(new Clips(new JSONObject().put("clip_id", "5001").put("title_name", "Pratahkal Daily Edition")));
        ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class,
                new Intent(app, ClipGalleryActivity.class).putParcelableArrayListExtra("cliplist", clips)).setup().get();
        ((ViewPager) gallery.findViewById(R.id.clipPager)).getChildAt(0).findViewById(R.id.iv_clip).performClick();
        // The image screen started from the gallery gets no image URL, shows "Please try later"
        // and finishes.
        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, nextStartedBy(gallery)).setup().get();
        assertEquals("Please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** An image larger than the view covers it; a smaller one is centred. */
    private static void assertCovers(float start, float end, int size) {
        // A span at least as large as the view must reach both edges within half a pixel. A
        // smaller span must be centred, so start + end equals size: for size 100 and span 60 that
        // is 20 + 80.
        if (end - start >= size) {
            assertTrue(start <= 0.5f && end >= size - 0.5f);
        } else {
            assertEquals(size, start + end, 1);
        }
    }
}
