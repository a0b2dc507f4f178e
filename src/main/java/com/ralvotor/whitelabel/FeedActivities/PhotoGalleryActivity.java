/*
 * Shows the images of a NewsStory passed in the launching Intent as a swipeable full-screen
 * gallery, with a page counter in the toolbar, a caption bar and a share action. onCreate reads
 * the story, logs a page view and calls setUpViewer, which attaches a FragmentStatePagerAdapter.
 * That adapter's page count and its fragment cache both choose between story.galleries and, when
 * that list is empty, the single story.fullImage. Each page is a PhotoViewerFragment that calls
 * back into toggleTopBar on a single tap, which hides or shows the toolbar and both bars together
 * and keeps isBarShowing in step.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.nineoldandroids.view.ViewHelper;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;

import entity.NewsStory;

public class PhotoGalleryActivity extends ActionBarActivity {

    /**
     * Set once in onCreate from the Intent extras; the adapter, its cache, the page listener and
     * sharing all read galleries, fullImage and title from it.
     */
    NewsStory story;
    ViewPager pager;

    TextView imageCaption,title;
    TextView imageTitle;

    /**
     * Tracks whether the toolbar and the title and caption bars are on screen; toggleTopBar reads
     * it to choose hide or show and flips it first.
     */
    Boolean isBarShowing = true;

    Toolbar mToolbar;

    MyPagerAdapter pagerAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflated next picks it up.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.photogallery_activity);

        /*
        For Animated Toolbar
         */
        /*
        Tool Bar
         */
        title = (TextView) findViewById(R.id.toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The action bar background stacks the parsed color over a transparent layer.
        Drawable colorDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        Drawable bottomDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable ld = new LayerDrawable(new Drawable[] {colorDrawable, bottomDrawable});
        getSupportActionBar().setBackgroundDrawable(ld);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is blanked because the page counter is written to the separate
        // toolbar_title view.
        getSupportActionBar().setTitle("");

        // Requires an Intent whose extras hold the story under the key "post"; an Intent with no
        // extras Bundle throws here.
        story = (NewsStory)getIntent().getExtras().get("post");
        // A story with neither gallery images nor a full image has nothing to page through, so the
        // activity is closed.
        if(story.galleries.size() == 0 && story.fullImage.equalsIgnoreCase(""))
        {
            finish();
        }

        // Analytics failures are only printed so they cannot stop the gallery from opening.
        try {
            String pageviews = "/Photo gallary Activity : "+story.title;
            AnalyticsHelper.trackPageView(pageviews, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageCaption = (TextView) findViewById(R.id.imageCaption);
        imageTitle = (TextView) findViewById(R.id.imageTitle);
        imageTitle.setText(story.title);

        setUpViewer();
    }


    private void showToolbar() {
        moveToolbar(0);
    }

    private void hideToolbar() {
        // A negative translation moves the toolbar up by its own height, off the top edge; before
        // layout the height is 0, so this leaves it in place.
        moveToolbar(-mToolbar.getHeight());
    }

    /**
     * Returns the height of the fm_content view, which is 0 until that view has been laid out.
     */
    private int getScreenHeight() {
        return findViewById(R.id.fm_content).getHeight();
    }

    private void moveToolbar(float toTranslationY) {


        if (mToolbar == null)
            return;

        // Returning when already at the target avoids starting an animator that would change
        // nothing, e.g. showToolbar with the bar already at 0.
        if (ViewHelper.getTranslationY(mToolbar) == toTranslationY) {
            return;
        }
        // Animates from the current offset over 100 ms; e.g. hiding a 56 px toolbar runs 0 to -56,
        // and showing it runs -56 back to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(mToolbar), toTranslationY).setDuration(100);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (Float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(mToolbar, translationY);
            }
        });
        animator.start();
    }
    /**
     * Called from PhotoViewerFragment on a confirmed single tap; it flips isBarShowing, slides the
     * toolbar by translation and plays the out or in view animations on the caption and title
     * bars.
     */
    public void toggleTopBar() {


        try {
            // Boolean.TRUE.equals treats a null flag as hidden, so the next tap takes the show
            // branch.
            if (Boolean.TRUE.equals(isBarShowing)) {

                isBarShowing = false;

                Animation mAnim = AnimationUtils.loadAnimation(this,
                        R.anim.trans_top_out);

                Animation mAnim1 = AnimationUtils.loadAnimation(this,
                        R.anim.trans_bottom_out);

                hideToolbar();

                RelativeLayout seekBar = (RelativeLayout) findViewById(R.id.galleryCaptionBar);
                if (seekBar != null) {
                    seekBar.startAnimation(mAnim1);
                    // INVISIBLE rather than GONE keeps the bar's space in the layout, and the
                    // animation started just above still plays on the hidden view.
                    seekBar.setVisibility(View.INVISIBLE);
                }

                RelativeLayout seekTopBar = (RelativeLayout) findViewById(R.id.galleryTitleBar);
                if (seekTopBar != null) {
                    seekTopBar.startAnimation(mAnim);
                    seekTopBar.setVisibility(View.INVISIBLE);
                }
            } else {
                isBarShowing = true;

                Animation mAnim = AnimationUtils.loadAnimation(this,
                        R.anim.trans_top_in);

                Animation mAnim1 = AnimationUtils.loadAnimation(this,
                        R.anim.trans_bottom_in);

                showToolbar();

                RelativeLayout seekBar = (RelativeLayout) findViewById(R.id.galleryCaptionBar);
                if (seekBar != null) {
                    seekBar.startAnimation(mAnim1);
                    seekBar.setVisibility(View.VISIBLE);
                }

                RelativeLayout seekTopBar = (RelativeLayout) findViewById(R.id.galleryTitleBar);
                if (seekTopBar != null) {
                    seekTopBar.startAnimation(mAnim);
                    seekTopBar.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception ex) {
            // A failure here is only printed; the flag keeps its new value even if the views were
            // not updated.
            ex.printStackTrace();
        }
    }


    /**
     * Shares only the current image's path, as plain text, through the system chooser.
     */
    public void shareButtonTapped() {

        // The pager position indexes story.galleries directly; with no galleries the one page is
        // fullImage.
        int index = pager.getCurrentItem();
        String link = story.galleries.size() == 0 ? story.fullImage : story.galleries.get(index).imagePath;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,link);
        sendIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(sendIntent, "Share Using...");

        startActivity(chooser);
    }
    /**
     * Builds the pager and adapter and sets the counter and first caption; it relies on onCreate
     * having already set title, imageCaption and story.
     */
    public void setUpViewer()
    {
        pager = (ViewPager)findViewById(R.id.galleryViewPager);

        // Math.max keeps the counter valid for a fullImage-only story: 0 galleries shows "1/1", 5
        // galleries shows "1/5".
        title.setText("1" + "/" + Math.max(1, story.galleries.size()));

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        if(story.galleries.size() == 0)
        {
           /*
            If no gallery Downloaded Show Home Image
           */
            if(story.fullImage.equalsIgnoreCase(""))
            {
                Toast.makeText(PhotoGalleryActivity.this,"No more images availale",Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The full image carries no caption, so the caption bar is cleared.
            imageCaption.setText("");
        }
        else {

            imageCaption.setText(story.galleries.get(0).caption);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Positions are 0-based, so selecting page index 2 of 5 shows "3/5"; the caption
                // comes from the same index in galleries.
                title.setText((arg0+1) + "/" + story.galleries.size());
                imageCaption.setText(story.galleries.get(arg0).caption);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);
        // The share icon is drawn from an Iconify font glyph in white at action bar size rather
        // than from a drawable resource.
        Drawable shareIconLight = new IconDrawable(this, Iconify.IconValue.fa_share)
                .colorRes(R.color.white)
                .actionBarSize();
        menu.findItem(R.id.action_share)
                .setIcon(shareIconLight);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean flag = true;
        // The Up arrow enabled in onCreate behaves like Back; both handled branches leave flag
        // true so the click counts as consumed.
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        else
        {
            switch (id)
            {
                case R.id.action_share:
                    shareButtonTapped();
                    break;
                default:
                    flag = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return flag;
    }

    /**
     * Pages come from a one-entry LruCache keyed by position: getItem returns the cached fragment
     * or has the cache build one, and destroyItem drops the entry so a returning page gets a new
     * fragment.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * With size 1 only the last requested position stays cached; requesting position 1 after 0
         * evicts 0.
         */
        private final MyCache mCache = new MyCache(1);

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return mCache.get(pos);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Without this, a later getItem for the same position could hand back the fragment the
            // pager is destroying.
            mCache.remove(position);
            super.destroyItem(container, position, object);
        }
        @Override
        public int getCount() {
            // Mirrors the fallback in MyCache.create: with no galleries there is one page for a
            // non-empty fullImage, else none.
            if(story.galleries.size() == 0)
            {
                return story.fullImage.equalsIgnoreCase("") ? 0 : 1;
            }
            return story.galleries.size();
        }
        /*
         * Cache for Fragments in the ViewPager.
         */
        private class MyCache extends LruCache<Integer, Fragment> {
            public MyCache(int maxSize) {
                super(maxSize);
            }
            /**
             * LruCache calls create on a miss and stores the result; with no galleries every key
             * maps to fullImage, and only key 0 is asked for because getCount is then 1.
             */
            @Override
            protected Fragment create(final Integer key) {
                String imagePath;
                if(story.galleries.size() == 0)
                {
                    imagePath = story.fullImage;
                }
                else
                    imagePath = story.galleries.get(key).imagePath;
                return PhotoViewerFragment.newInstance(imagePath);
            }
        }

    }
}
