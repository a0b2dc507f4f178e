/*
 * Builds the detail page for one news story: it inflates a scroll view, fills in the title, body,
 * a byline with a relative date and a lead image, and shows the video, audio and gallery buttons
 * only when the story has that media. The story comes from newInstance, which sets the field and
 * also stores it in the arguments, or from those arguments when the view is created again. The
 * stored font size sets the body text, and the title and byline sizes are offsets from it. Three
 * package lookups run inside onCreateView before the share buttons are wired, and the click
 * handlers read the package fields they fill.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Textviews.BylineTextView;
import com.ralvotor.whitelabel.Textviews.DescriptionTextView;
import com.ralvotor.whitelabel.Textviews.TitleTextView;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;
import entity.NewsStory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoriesFragment extends Fragment {

	/**
	 * The story is set by newInstance or read back from the arguments, and every click handler
	 * below reads this field when clicked.
	 */
	NewsStory story;
	/**
	 * The default of 16 is replaced in onCreateView by the value read from shared preferences.
	 */
	int fontSize = 16;
	/**
	 * An empty string means no installed activity matched; onCreateView resets the field before
	 * each lookup.
	 */
	String whatsAppPackageName;
	ImageView facebookButton;
    ImageView whatsAppButton;
    ImageView twitterButton;
    ImageView moreShare;
	String facebookPackageName;
    String twitterPackageName;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A fragment the system recreates after a restore gets its story back from the arguments.
		if (story == null && getArguments() != null) {
			story = (NewsStory) getArguments().getSerializable("story");
		}
		ScrollView contentView = (ScrollView) inflater.inflate(
				R.layout.storyfragmentview, container, false);
        AQuery aq = new AQuery(getActivity());

        facebookButton = (ImageView) contentView.findViewById(R.id.facebookButtonStoryPage);
        whatsAppButton = (ImageView) contentView.findViewById(R.id.whatsAppButtonStoryPage);
        twitterButton = (ImageView) contentView.findViewById(R.id.twitterButtonStoryPage);
        moreShare = (ImageView) contentView.findViewById(R.id.moreShareStoryPage);



        SharedPreferences prefs = getActivity(). getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);

        // The preference is stored as a string, so parseInt throws NumberFormatException if it
        // holds anything but an integer; the default is "16".
        fontSize = Integer.parseInt(prefs.getString("fontSize", "16"));


        // The lookups only assign when they find a match, so resetting here makes an empty string
        // mean "not found" for this view.
        whatsAppPackageName = "";
        facebookPackageName = "";
        twitterPackageName = "";

        // These must run before the share listeners are wired near the end, since that code and
        // the handlers test these fields.
        setWhatsAppPackageName();
        setFacebookAppPackageName();
        setTwitterPackageName();


		TitleTextView storyTitle = (TitleTextView) contentView.findViewById(R.id.storyTitle);
		// The title is 8 sp larger than the body, so a stored size of 16 gives 24 for the title,
		// and the byline below gets 14.
		storyTitle.setTextSize(fontSize+8);
        if(story != null && story.title != null) {
            storyTitle.setText( story.title);
        }

		// Any exception from building the page path or from tracking is caught and printed, so an
		// analytics failure does not stop the page from being built.
		try{
			String pageviews = "/Story : " + story.title;

			AnalyticsHelper.trackPageView(pageviews,getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}

		DescriptionTextView storyDesc = (DescriptionTextView) contentView.findViewById(R.id.storyDesc);
        storyDesc.setText(story.body);
		storyDesc.setTextSize(fontSize);

        final String by = story.byLine;

        String time = story.dateString;

        // The date string must match this pattern; on a ParseException, date stays null and the
        // raw string is shown unchanged in the byline.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(time);
            System.out.println("date : " + formatter.format(date));
        } catch (ParseException e) {
            System.out.println("Exception " + e);
        }

        if (date != null) {
        long milliTime = date.getTime();

        // Dates within a week come back as relative text followed by the time of day, after a
        // comma; older ones come back as an absolute date.
        time = (String) DateUtils.getRelativeDateTimeString(getActivity(), milliTime, 0L,
                DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME);

        // keep only the relative part, dropping the time of day
        time = time.split(",")[0];
        }

        String byLineTime = "";

        // With a byline of "Staff" and a time of "3 hours ago", this builds an orange "By Staff "
        // and then a grey "3 hours ago"; an empty byline leaves only the grey time.
        if(!by.equalsIgnoreCase("")) {
            byLineTime = "<font color='#FFA500'>By </font>";

            byLineTime = byLineTime  + "<font color='#FFA500'>" + by + " </font>";
        }

        byLineTime = byLineTime + "<font color='#cccccc'>" + time + "</font>";

        BylineTextView byAndTime = (BylineTextView) contentView.findViewById(R.id.byAndTime);
        byAndTime.setTextSize(fontSize-2);
        // Html.fromHtml turns the font tags into colour spans; the byline and time are inserted as
        // they are, so any markup inside them is rendered too.
        byAndTime.setText(Html.fromHtml(byLineTime));

		ImageView imgView = (ImageView) contentView.findViewById(R.id.storyThumbImage);

		// A full image wins over the video thumbnail, and with neither the view keeps its layout
		// default; AQuery shows the progress view while loading and caches to file but not memory.
		if (!story.fullImage.equalsIgnoreCase("")) {
			aq.id(imgView).progress(R.id.progress).image(story.fullImage, false, true);
		} else if (!story.youTubeUrl.equalsIgnoreCase("")) {
			String ytUrl = story.youTubeUrl;

			// The id is the v query parameter, e.g. a URL ending "watch?v=abc123" gives
			// "abc123"; without one, the last path segment of a short link is used.
			String vid = Helper.getYouTubeVideoId(ytUrl);

			// The thumbnail address is built from the extracted video id, so a URL without an id
			// yields a path with an empty or wrong segment.
			String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
					+ vid + "/default.jpg";

			aq.id(imgView).progress(R.id.progress).image(
					youtubeThumbnailImageUrl, false, true);
		}

		Button watchVedioButton = (Button) contentView
				.findViewById(R.id.youtubeButton);
		// Hidden buttons get GONE and height 0; shown ones get a fixed height of 40 pixels.
		if (story.youTubeUrl.equalsIgnoreCase("")) {
			watchVedioButton.setVisibility(View.GONE);
			watchVedioButton.setHeight(0);
		} else {
			watchVedioButton.setVisibility(View.VISIBLE);
			watchVedioButton.setHeight(40);
		}

		// The listener is set even when the button is hidden, because a GONE view receives no
		// clicks.
		watchVedioButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent openYoutubeActivity = new Intent(getActivity(),
						YoutubeActivty.class);
				// The full video URL is passed, not the extracted id.
				openYoutubeActivity.putExtra("videoUrl", story.youTubeUrl);
				openYoutubeActivity.putExtra("force_fullscreen", true);
				startActivity(openYoutubeActivity);

			}
		});

		Button listenAudioButton = (Button) contentView
				.findViewById(R.id.audioButton);
		if (story.audioLink.equalsIgnoreCase("")) {
			listenAudioButton.setVisibility(View.GONE);
			listenAudioButton.setHeight(0);
		} else {
			listenAudioButton.setVisibility(View.VISIBLE);
			listenAudioButton.setHeight(40);
		}

		listenAudioButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent openYoutubeActivity = new Intent(getActivity(),
						AudioActivity.class);
				// The whole story goes in as an extra, in the same way it is stored in the
				// arguments.
				openYoutubeActivity.putExtra("story", story);
				startActivity(openYoutubeActivity);

			}
		});

		Button watchPhotoGalleryButton = (Button) contentView
				.findViewById(R.id.photoGalleryButton);
		// The button appears only with three or more gallery entries; with one or two it stays
		// hidden, although tapping the image still opens the gallery.
		if (story.galleries.size() <=2) {
			watchPhotoGalleryButton.setVisibility(View.GONE);
			watchPhotoGalleryButton.setHeight(0);
		} else {
			watchPhotoGalleryButton.setVisibility(View.VISIBLE);
			watchPhotoGalleryButton.setHeight(40);
		}

		watchPhotoGalleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the button is visible the list has more than two entries, so the toast can
				// only be reached through the image tap below.
				if (story.galleries.size() > 0) {
					Intent showGalleryActivityIntent = new Intent(
							getActivity(), PhotoGalleryActivity.class);
					showGalleryActivityIntent.putExtra("post", story);
					startActivity(showGalleryActivityIntent);
				} else {
					Toast.makeText(getActivity(),
							"No gallery photos to show", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Tapping the lead image opens the gallery whenever the list has at least one entry,
		// whatever the gallery button shows.
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (story.galleries.size() > 0) {
					Intent showGalleryActivityIntent = new Intent(
							getActivity(), PhotoGalleryActivity.class);
					showGalleryActivityIntent.putExtra("post", story);
					startActivity(showGalleryActivityIntent);
				} else {
					Toast.makeText(getActivity(),
							"No gallery photos to show", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});


        // Only this button is hidden when its package is missing; the Facebook and Twitter
        // handlers fall back to a web page instead.
        if(whatsAppPackageName.equalsIgnoreCase("")){
            whatsAppButton.setVisibility(View.GONE);
        } else {
            setWhatsAppButtonOnclickListner(whatsAppButton,  story.title + "\n" + story.shareUrl);
        }


        // Title and URL are passed separately because the web fallbacks put them into different
        // query parameters.
        setFacebookButtonOnclickListner(facebookButton,  story.title + "\n", story.shareUrl);
        setTwitterButtonOnclickListner(twitterButton, story.title + "\n", story.shareUrl);
        setMoreShareButtonOnclickListner(moreShare, story.title + "\n" + story.shareUrl);

        return contentView;

	}

    /**
     * This opens the system chooser over every app that accepts plain text.
     */
    private void setMoreShareButtonOnclickListner(ImageView moreShareImage, final String urlToShare) {

        moreShareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the title line and URL, followed by "Via <app name> Android
                // App :" and the app URL, and the configuration is read at click time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(getActivity()).appName + " Android App : \n"
                        + AppConfiguration.getInstance(getActivity()).appUrl);
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share Using...");
                getActivity().startActivity(shareIntent);
            }
        });
    }

    private void setFacebookButtonOnclickListner(ImageView facebookImage, final String title, final String urlToShare) {
        facebookImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(getActivity()).appName + " Android App : \n"
                        + AppConfiguration.getInstance(getActivity()).appUrl);

                // With the package found, the send intent is limited to that package while still
                // going through a chooser; without it, the intent is replaced by a browser view of
                // the sharer page.
                if(facebookPackageName.equalsIgnoreCase("")) {
                    // no Facebook app installed: fall back to the web sharer
                    String sharerUrl = "https://m.facebook.com/sharer.php?u="+urlToShare+"&t="+title + "\nVia " + AppConfiguration.getInstance(getActivity()).appName + " Android App : \n"
                        + AppConfiguration.getInstance(getActivity()).appUrl;
                    // Replacing the intent drops the extra text built above, so on this path only
                    // the sharer query string carries the content.
                    facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

                } else {

                    facebookIntent.setPackage(facebookPackageName);
                }
                Intent shareIntent = Intent.createChooser(facebookIntent, "Share Using...");
                getActivity().startActivity(shareIntent);
            }
        });
    }

    /**
     * This is only called when whatsAppPackageName is non-empty, so setPackage always gets a found
     * package.
     */
    private void setWhatsAppButtonOnclickListner(ImageView whatsAppImage, final String urlToShare) {
        whatsAppImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(getActivity()).appName + " Android App : \n"
                        + AppConfiguration.getInstance(getActivity()).appUrl);

                sendIntent.setPackage(whatsAppPackageName);

                Intent shareIntent = Intent.createChooser(sendIntent, "Share Using...");
                getActivity().startActivity(shareIntent);
            }

        });
    }

    private void setTwitterButtonOnclickListner(ImageView twitterImage, final String title, final String urlToShare) {
        twitterImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(getActivity()).appName + " Android App : \n"
                        + AppConfiguration.getInstance(getActivity()).appUrl);

                if(twitterPackageName.equalsIgnoreCase("")) {
                    // no Twitter app installed: fall back to the web intent
                    String twitterUri = "https://twitter.com/intent/tweet?text=";
                    // The text parameter gets the title, which ends with a newline, and the url
                    // parameter gets the share URL; the "Via" text is not added on this path.
                    sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUri + title + "&url=" + urlToShare));
                } else {
                    sendIntent.setPackage(twitterPackageName);
                }
                Intent shareIntent = Intent.createChooser(sendIntent, "Share Using...");
                getActivity().startActivity(shareIntent);
            }
        });
    }

    /**
     * This asks the package manager for every activity that handles a plain-text ACTION_SEND and
     * keeps the first package whose lowercased name starts with the prefix; with no match the
     * field stays empty.
     */
    private void setFacebookAppPackageName() {
        // Facebook

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList)
        {
            if (app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana"))
            {
                facebookPackageName = app.activityInfo.packageName;
                break;
            }
        }

    }

    /**
     * This uses the same scan as setFacebookAppPackageName with a different package prefix.
     */
    private void setTwitterPackageName() {
        // Twitter

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList)
        {
            if (app.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android"))
            {
                twitterPackageName = app.activityInfo.packageName;
                break;
            }
        }

    }

    /**
     * This uses the same scan with its own prefix, and its result decides whether the WhatsApp
     * button is hidden.
     */
    private void setWhatsAppPackageName() {
        // WhatsApp

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList)
        {
            if (app.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp"))
            {
                whatsAppPackageName = app.activityInfo.packageName;
                break;
            }
        }

    }

    /**
     * The fragment keeps the given object as is, and a copy in its arguments for a restore.
     */
    static public StoriesFragment newInstance(NewsStory story) {
		// The object is set directly, so the first view uses this exact instance; the arguments
		// copy is used when the system rebuilds the fragment.
		StoriesFragment f = new StoriesFragment();

		f.story = story;
		Bundle args = new Bundle();
		args.putSerializable("story", story);
		// The arguments must be set before the fragment is added, which this factory ensures by
		// doing it right after construction.
		f.setArguments(args);

		return f;
	}

	/**
	 * This returns the height in pixels that a TextView would need for the text at the given size
	 * in dip, wrapped to at most width pixels, with an unbounded height.
	 */
	public static int getHeight(Context c, String text, int size, int width) {
		TextView t = new TextView(c);
		t.setText(text);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		t.measure(widthMeasureSpec, heightMeasureSpec);
		return t.getMeasuredHeight();
	}
}
