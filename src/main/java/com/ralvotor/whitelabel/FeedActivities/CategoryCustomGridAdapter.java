/*
 * Feeds a list of news stories, laying out each row in the style named by the configured category
 * screen theme and placing ad footers at fixed slots. getCount and getItemViewType reserve
 * positions 5 and 11 for footers, and getView hands every other position to one of the row
 * builders. Each builder maps the list position back to a story index by subtracting the footers
 * above it, reuses recycled rows through a holder kept in the view tag, loads images through
 * AQuery and fills in a title and byline. The constructor looks up the installed share targets
 * once. The share buttons and the drop-down menu read those package names, the shared label array
 * and the bookmark database only when tapped.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Textviews.BylineTextView;
import com.ralvotor.whitelabel.Textviews.TitleTextView;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;
import entity.NewsStory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Overrides the superclass's count and view lookups, so the number of rows and the story shown at
 * each position come from this class's own footer arithmetic rather than from the ArrayAdapter's
 * plain list.
 */
public class CategoryCustomGridAdapter extends ArrayAdapter<NewsStory> {

	/**
	 * The activity is held, not just a Context, because rows are inflated with its layout inflater
	 * and share choosers and dialogs are started from it.
	 */
	Activity context;
	/**
	 * The same list that is handed to the superclass; every row builder indexes into it with the
	 * footer-adjusted position.
	 */
	ArrayList<NewsStory> data = new ArrayList<NewsStory>();
	/**
	 * A single AQuery bound to the activity loads the image of every row.
	 */
	AQuery aq;
	/**
	 * Shared by every drop-down menu. Both labels are rewritten on each tap before the dialog is
	 * built, and the dialog's handler picks the action by matching the tapped label, so the labels
	 * and those matches must stay in step.
	 */
	String[] items = new String[2];
    /**
     * Bookmark store used by the drop-down menu to check, add and remove favourites.
     */
    FeedWLDBHelper dbHelper;
    /**
     * Package names of the installed share targets, or empty when nothing matched. They are filled
     * once in the constructor and read by the share buttons.
     */
    String whatsAppPackageName ;
	String facebookPackageName;
	String twitterPackageName;

	public CategoryCustomGridAdapter(Activity context, int layoutResourceId,
			ArrayList<NewsStory> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.data = data;
		aq = new AQuery(context);
		// The names start empty so that the lookups below can leave them unchanged when nothing
		// matches, and so the share code can test for the empty string.
		this.whatsAppPackageName = "";
		this.facebookPackageName = "";
		this.twitterPackageName = "";
		dbHelper = new FeedWLDBHelper(context);
		// The lookups run only here, so an app installed or removed while this adapter lives is
		// not noticed until a new adapter is created.
		setWhatsAppPackageName();
		setFacebookAppPackageName();
		setTwitterPackageName();
	}

	@Override
	public int getCount() {
		// A footer is counted only once there is enough data to reach its slot. With 4 stories
		// there are 4 rows. With 5 stories there are 6 rows, and the footer is last at position 5.
		// With 11 stories there are 13 rows: positions 0-4, 6-10 and 12 hold the stories, and 5
		// and 11 hold footers.
		int size = 0;
		if (data.size() >= 11)
			size = data.size() + 2; // accounting for the two footers ads .
		else if (data.size() >= 5) {
			size = data.size() + 1;
		} else {
			size = data.size();
		}
		return size;
	}

	@Override
	public int getViewTypeCount() {
		// There are four types: the top row, the footer at 5, the footer at 11 and all other story
		// rows. Keeping them apart means the list never recycles a footer view into a story
		// builder, or the reverse.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends on the position alone, whatever the data size. Positions 5 and 11 only
		// exist when getCount has added their footer.
		return ((position == 0) ? 0 : ((position == 5) ? 1
				: ((position == 11) ? 2 : 3)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// row starts as the recycled view. If a builder throws, the catch leaves whatever the list
		// passed in as the result, which may be null.
		View row = convertView;
		try {
			// Position 0 has its own view type, so several themes give it a different layout from
			// the rest of the list.
			if (position == 0) {
				try {
					if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("FeaturedCardListTheme")) {
						// In this theme a top story with neither a full image nor a video link
						// falls back to the plain side-title row instead of the featured card.
						if (data.get(position).fullImage.equalsIgnoreCase("")
								&& data.get(position).youTubeUrl
										.equalsIgnoreCase("")) {
							row = getAndLoadSideTitleRow(position, convertView,
									parent);
						} else {
							row = getAndLoadFeaturedCard(position, convertView,
									parent);
						}
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithBottomButtonShare")) {
						row = getAndLoadCardWithBottonButtonShareRow( position,convertView,
								parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithDropDownShare")) {
						row = getAndLoadCardWithDropDownShareRow( position, convertView, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithImageThenTitle")) {
						row = getAndLoadCardImageThenTitleRow( position, convertView, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithTitleOnImage")) {
						row = getAndLoadCardWithTitleOnImage( position, convertView, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("FeaturedCardListThemeWithImageOnRight")) {
						// At position 0 this theme uses the image-then-title card; the other story
						// positions use the card with the image on the right.
						row = getAndLoadCardImageThenTitleRow(position, convertView,
								parent);
					}else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("FeaturedListThemeWithImageOnRight")) {
						// The list variant does the same at position 0, using the list
						// image-then-title layout.
						row = getAndLoadListImageThenTitleRow(position, convertView,
								parent);
					}

					else {
						// Any theme name not matched above gets the featured card at the top.
						row = getAndLoadFeaturedCard(position, row, parent);
					}

				} catch (Exception ex) {
					// A failure while building the top row is only printed, and row keeps the
					// recycled view.
					ex.printStackTrace();
				}
			} else {
				if (position == 5) {
					// A footer is filled with an ad only when it is first inflated. A recycled
					// footer always comes from the same footer view type, so it is returned as it
					// is, with its ad already in place.
					if (row == null) {
						row = context.getLayoutInflater().inflate(R.layout.footer, parent, false);
						setads(row);
					}
					return row;
				} else if (position == 11) {
					if (row == null) {
						row = context.getLayoutInflater().inflate(
								R.layout.footer, parent, false);
						setads(row);
					}
					return row;
				} else {
					// Story rows after the top one follow the same theme names. In the featured
					// themes the top-row layouts are swapped for their side or image-on-right
					// counterparts here.
					if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("FeaturedCardListTheme")) {
						row = getAndLoadSideTitleRow(position, row, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithBottomButtonShare")) {
						row = getAndLoadCardWithBottonButtonShareRow( position,convertView,
								parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithDropDownShare")) {
						row = getAndLoadCardWithDropDownShareRow( position, convertView, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithImageThenTitle")) {
						row = getAndLoadCardImageThenTitleRow( position, convertView, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("CardWithTitleOnImage")) {
						row = getAndLoadCardWithTitleOnImage( position, convertView, parent);
					}
					else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("FeaturedCardListThemeWithImageOnRight")) {
						row = getAndLoadCardWithImageOnRight(position, convertView,
								parent);
					}else if (AppConfiguration.getInstance(context).categoryScreenTheme
							.equalsIgnoreCase("FeaturedListThemeWithImageOnRight")) {
						row = getAndLoadListWithImageOnRight(position, convertView,
								parent);
					}
					else {
						// Unknown theme names use the side-title row for story positions.
						row = getAndLoadSideTitleRow(position, row, parent);
					}
				}
			}
		} catch (Exception ex) {
			// Exceptions from the builders are printed and the current row is returned. Any other
			// Throwable is dropped without output.
			ex.printStackTrace();
		}

		catch (Throwable T) {

		}

		return row;
	}

	/**
	 * Builds a story card with an excerpt, a byline, a picture and separate share buttons. A fresh
	 * row gets its holder here; a recycled one reads it back from its tag, and setTag below stores
	 * it either way.
	 */
	private View getAndLoadCardWithBottonButtonShareRow(int position, View convertView, ViewGroup parent) {



		int newPosition = position;
		CategoryRowRecordHolder holder = null;
		View row = convertView;
		if (row == null) {
			holder = new CategoryRowRecordHolder();

			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.news_list_item_with_share_buttons, parent, false);

			holder.categoryListItem = (LinearLayout) row.findViewById(R.id.categoryListItem);
			holder.title = (TitleTextView) row.findViewById(R.id.title);
			holder.description = (TextView) row.findViewById(R.id.description);
			holder.byAndTime = (BylineTextView) row.findViewById(R.id.byAndTime);
			holder.facebookButton = (ImageView) row.findViewById(R.id.facebookButton);
			holder.whatsAppButton = (ImageView) row.findViewById(R.id.whatsAppButton);
			holder.twitterButton = (ImageView) row.findViewById(R.id.twitterButton);
			holder.moreShare = (ImageView) row.findViewById(R.id.moreShare);
			holder.listItemImage = (ImageView) row.findViewById(R.id.listItemImage);


		} else {
			holder = (CategoryRowRecordHolder) row.getTag();
		}
		// Turns the list position into a story index by removing the footers above it. Positions
		// below 5 are unchanged, 6 to 10 drop one, and 12 and above drop two, so position 12 reads
		// story 10. Positions 5 and 11 never get here because getView returns footers first.
		if (position < 5)
			holder.position = position;
		else if (position < 11 && position > 5)
			holder.position = position - 1;
		else
			holder.position = position - 2;


		newPosition = holder.position;
		row.setTag(holder);


		// With no excerpt, the body is cut at the first space found at or after character 200 and
		// ended with "...". For example, if the first space after character 200 is 7 characters
		// further on, the first 207 characters are shown, followed by "...".
		if(data.get(newPosition).excerpt.equalsIgnoreCase("")){
			String s = data.get(newPosition).body;
			if(s.length() > 200)
			{
				int index = s.substring(200, s.length()).indexOf(" ");
				holder.description.setText(s.substring(0, 200 + index) + "...");
			}
			else
			{
				holder.description.setText(s);
			}

		}
		else{
			holder.description.setText(data.get(newPosition).excerpt);
		}
		holder.title.setText(data.get(newPosition).title);

		String by = data.get(newPosition).byLine;
		String time = data.get(newPosition).dateString;
		// Dates are expected as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A string
		// that fails to parse leaves date null, and the byline then shows no time.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date=null;
		try {
			date = (Date)formatter.parse(time);
			System.out.println("date : "+formatter.format(date));
		} catch (ParseException e) {
			System.out.println("Exception "+e);
		}
		if (date != null) {
		long milliseconds = date.getTime();
		// The flag 1 is DateUtils.FORMAT_SHOW_TIME, and WEEK_IN_MILLIS is the transition point.
		// Within a week the result reads like "3 hours ago" followed by a comma and the clock
		// time; older items come back as an absolute date instead.
		time =  DateUtils.getRelativeDateTimeString(context, milliseconds, 0, DateUtils.WEEK_IN_MILLIS, 1).toString();
		} else {
			time = "";
		}
		// keep only the part before the first comma
		String[] separated = time.split(",");
		// For an empty time, split returns a single empty element, so index 0 is always present.
		time = separated[0];

		// The byline shows "By" in grey, the author in orange and the time in grey, all rendered
		// through Html.fromHtml.
		String byLineTime = "<font color='#cccccc'>By </font>";
		byLineTime += "<font color='#FFA500'>" + by + " </font>";
		byLineTime += "<font color='#cccccc'>" + time + "</font>";

		holder.byAndTime.setText(Html.fromHtml(byLineTime));
		// The image is loaded with the memory cache off and the file cache on.
		aq.id(holder.listItemImage).image(
				data.get(newPosition).fullImage, false, true);



		// The messaging button is hidden when no matching app was found. The name is fixed for the
		// adapter's life, so a recycled row never needs the button shown again.
		if(whatsAppPackageName.equalsIgnoreCase(""))
		{
			holder.whatsAppButton.setVisibility(View.GONE);
		}
		else
		{
			setWhatsAppButtonOnclickListner(holder.whatsAppButton, data.get(newPosition).title + "\n" + data.get(newPosition).shareUrl);
		}

		// These two listeners get the title, with a trailing newline, and the link as separate
		// arguments, because their web fallbacks put each one in its own query parameter.
		setFacebookButtonOnclickListner(holder.facebookButton, data.get(newPosition).title + "\n" , data.get(newPosition).shareUrl);
		setTwitterButtonOnclickListner(holder.twitterButton, data.get(newPosition).title +"\n" ,data.get(newPosition).shareUrl);
		// The generic share gets the title and link as one text; its listener appends the app
		// credit.
		setMoreShareButtonOnclickListner(holder.moreShare, data.get(newPosition).title + "\n" + data.get(newPosition).shareUrl);

		return row;
	}

	/**
	 * Takes the first activity that handles plain-text ACTION_SEND and whose lowercased package
	 * starts with the Facebook app's prefix. The name stays empty when none does.
	 */
	private void setFacebookAppPackageName() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				facebookPackageName = info.activityInfo.packageName;
				break;
			}
		}
	}

	/**
	 * A card with the image on the right. It follows the same steps as the side-title row but
	 * inflates a different layout.
	 */
	private View getAndLoadCardWithImageOnRight(int position, View convertView,
												ViewGroup parent) {
		View viewToUse = null;
		CategoryRowRecordHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			viewToUse = inflater.inflate(R.layout.news_cardlist_image_on_right,
					parent, false);
			holder = new CategoryRowRecordHolder();
			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.titleName);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.coverImageView);
			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.dateLabel);

			// This value is overwritten straight away by the position mapping below.
			holder.position = position;
		} else {
			viewToUse = convertView;
			holder = (CategoryRowRecordHolder) viewToUse.getTag();
		}
		if (position < 5)
			holder.position = position;
		else if (position < 11 && position > 5)
			holder.position = position - 1;
		else
			holder.position = position - 2;

		// The placeholder is reset before loading so a recycled row does not keep the previous
		// story's image. The view is then hidden unless the story has a picture or a video.
		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image_square);

		NewsStory news = data.get(holder.position);
		viewToUse.setTag(holder);

		holder.coverImage.setVisibility(View.GONE);
		// A full image wins. The video thumbnail is used only when there is no full image, and a
		// story with neither leaves the image hidden.
		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {
				// Takes the v parameter as the video code. For example, ".../watch?v=abc"
				// gives "abc" and the thumbnail ".../vi/abc/default.jpg".
				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				// The thumbnail address is built from the extracted video id.
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";

				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			} // ends the if when youTubeUrl is not empty.
		} else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);

		// Here the byline is the story's prebuilt HTML, not the markup assembled by the share-card
		// builders.
		holder.byAndTime.setText(Html.fromHtml(news.byLineAndTime));
		return viewToUse;
	}

	/**
	 * The list version of the image-on-right row; only the inflated layout differs.
	 */
	private View getAndLoadListWithImageOnRight(int position, View convertView,
												ViewGroup parent) {
		View viewToUse = null;
		CategoryRowRecordHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			viewToUse = inflater.inflate(R.layout.news_list_image_on_right,
					parent, false);
			holder = new CategoryRowRecordHolder();
			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.titleName);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.coverImageView);
			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.dateLabel);

			// Overwritten by the position mapping below, like the other builders.
			holder.position = position;
		} else {
			viewToUse = convertView;
			holder = (CategoryRowRecordHolder) viewToUse.getTag();
		}
		if (position < 5)
			holder.position = position;
		else if (position < 11 && position > 5)
			holder.position = position - 1;
		else
			holder.position = position - 2;

		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image_square);

		NewsStory news = data.get(holder.position);
		viewToUse.setTag(holder);

		holder.coverImage.setVisibility(View.GONE);
		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {
				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";

				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			} // ends the if when youTubeUrl is not empty.
		} else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);

		holder.byAndTime.setText(Html.fromHtml(news.byLineAndTime));
		return viewToUse;
	}

	/**
	 * Same lookup as for Facebook, using the Twitter package prefix.
	 */
	private void setTwitterPackageName() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {

				twitterPackageName = info.activityInfo.packageName;
				break;
			}
		}

	}

	/**
	 * Same lookup again, using the WhatsApp package prefix. An empty result makes the share card
	 * hide its button.
	 */
	private void setWhatsAppPackageName()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
				whatsAppPackageName = info.activityInfo.packageName;
				break;
			}
		}
	}

	/**
	 * Each tap opens a chooser. When the app is installed, the send intent is limited to that
	 * package. Otherwise a view intent opens the web sharer, with the link in u and the title in
	 * t.
	 */
	private void setFacebookButtonOnclickListner(ImageView facebookImage, final String title,final String urlToShare)
	{
		facebookImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, title + urlToShare);
				if(facebookPackageName.equalsIgnoreCase(""))
				{
					// The title already ends with the newline added by the caller, and both values
					// are placed into the address as they are.
					String sharerUrl = "https://m.facebook.com/sharer.php?u="+urlToShare+"&t="+title;
					shareIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
				}
				else
				{
					shareIntent.setPackage(facebookPackageName);
				}
				Intent openInChooser = Intent.createChooser(shareIntent, "Share Using...");
				context.startActivity(openInChooser);

			}
		});
	}

	/**
	 * Sends the given text followed by "Via", the configured app name and the app's address, to
	 * whichever app the user picks.
	 */
	private void setMoreShareButtonOnclickListner(ImageView moreShareImage, final String urlToShare)
	{
		moreShareImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, 	urlToShare +
						"\nVia " + AppConfiguration.getInstance(context).appName + " Android App : " +
						"\n" + AppConfiguration.getInstance(context).appUrl);
				sendIntent.setType("text/plain");
				Intent openInChooser = Intent.createChooser(sendIntent, "Share Using...");
				context.startActivity(openInChooser);
			}
		});
	}

	/**
	 * This listener is only attached when a package was found. The intent is limited to that
	 * package, so the chooser offers just that app.
	 */
	private void setWhatsAppButtonOnclickListner(ImageView whatsAppImage, final String urlToShare) {
		whatsAppImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(context).appName
						+ " Android App : " + "\n" + AppConfiguration.getInstance(context).appUrl);

				shareIntent.setPackage(whatsAppPackageName);
				Intent openInChooser = Intent.createChooser(shareIntent, "Share Using...");
				context.startActivity(openInChooser);
			}
		});
	}

	/**
	 * Follows the Facebook pattern: the installed app when one was found, otherwise the web tweet
	 * form with the text and url parameters.
	 */
	private void setTwitterButtonOnclickListner(ImageView twitterImage, final String title,final String urlToShare) {

		twitterImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, title + urlToShare );
				if(twitterPackageName.equalsIgnoreCase(""))
				{
					String tweetUrl = "https://twitter.com/intent/tweet?text=";
					shareIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl + title + "&url=" + urlToShare));
				}
				else
				{
					shareIntent.setPackage(twitterPackageName);
				}
				Intent openInChooser = Intent.createChooser(shareIntent, "Share Using...");
				context.startActivity(openInChooser);

			}
		});
	}

	/**
	 * Shares only the title and link, without the app credit that the share buttons add.
	 */
	private void shareStory(NewsStory story)
	{
		String sendData = story.title + "\n" + story.shareUrl;

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, 	sendData);
		sendIntent.setType("text/plain");
		Intent openInChooser = Intent.createChooser(sendIntent, "Share Using...");
		context.startActivity(openInChooser);
	}

	/**
	 * Saves the whole story as a bookmark. Removal below is keyed by postId only.
	 */
	private void addToFavorite(NewsStory story)
	{
		dbHelper.addToBookmarked(story);
	}
	
	private void  removeFromFavorite(NewsStory story)
	{
		dbHelper.removeFromBookmarked(story.postId);
	}


	/**
	 * Builds a story card whose chevron button opens a Share or Favourites menu. The excerpt,
	 * byline and image steps are the same as in the share-button card.
	 */
	private View getAndLoadCardWithDropDownShareRow(int position, View convertView, ViewGroup parent) {

		int newPosition = position;
		CategoryRowRecordHolder holder = null;
		View row = convertView;
		if (row == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			holder = new CategoryRowRecordHolder();
			row = inflater.inflate(R.layout.news_list_item_with_drop_down, parent, false);
			holder.categoryListItem = (LinearLayout) row.findViewById(R.id.categoryListItem);
			holder.title = (TitleTextView) row.findViewById(R.id.title);
			holder.description = (TextView) row.findViewById(R.id.description);
			holder.byAndTime = (BylineTextView) row.findViewById(R.id.byAndTime);
			holder.dropDownImage = (ImageView) row.findViewById(R.id.dropDownImage);

			// The chevron is drawn from the icon font in black at action-bar size, once for each
			// inflated row; recycled rows keep it.
			Drawable d = new IconDrawable(context,
					Iconify.IconValue.fa_chevron_down).colorRes(
					R.color.Black).actionBarSize();
			holder.dropDownImage.setImageDrawable(d);
            holder.listItemImage = (ImageView) row.findViewById(R.id.listItemImage);
		} else {
			holder = (CategoryRowRecordHolder) row.getTag();
		}
		// Same footer mapping as the other builders: below 5 unchanged, 6 to 10 minus one, 12 and
		// above minus two.
		if (position < 5)
			holder.position = position;
		else if (position < 11 && position > 5)
			holder.position = position - 1;
		else
			holder.position = position - 2;

		newPosition = holder.position;
		row.setTag(holder);
		
		// Cut at the first space at or after character 200, as in the share-button card.
		if(data.get(newPosition).excerpt.equalsIgnoreCase("")){
			String s = data.get(newPosition).body;
			if(s.length() > 200)
			{
				int index = s.substring(200, s.length()).indexOf(" ");
				holder.description.setText(s.substring(0, 200 + index) + "...");
			}
			else
			{
				holder.description.setText(s);
			}

		}
		else{
			holder.description.setText(data.get(newPosition).excerpt);
		}
		holder.title.setText(data.get(newPosition).title);

		String by = data.get(newPosition).byLine;
		String time = data.get(newPosition).dateString;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date=null;
		try {
			date = (Date)formatter.parse(time);
			System.out.println("date : "+formatter.format(date));
		} catch (ParseException e) {
			System.out.println("Exception "+e);
		}
		if (date != null) {
		long milliseconds = date.getTime();
		time =  DateUtils.getRelativeDateTimeString(context, milliseconds, 0, DateUtils.WEEK_IN_MILLIS, 1).toString();
		} else {
			time = "";
		}
		// keep only the part before the first comma
		String[] separated = time.split(",");
		time = separated[0];

		String byLineTime="<font color='#cccccc'>By </font>";
		byLineTime += "<font color='#FFA500'>"+ by +" </font>";
		byLineTime += "<font color='#cccccc'>" + time + "</font>";

		holder.byAndTime.setText(Html.fromHtml(byLineTime));

		// A final copy so the listener can read it. The listener is attached again on every bind,
		// so a recycled row always acts on its current story.
		final int index = newPosition;
		
		holder.dropDownImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				items[0] = "Share";
				items[1] = "Add to Favorites";
		

				// The second label is chosen at tap time from the bookmark database, so the menu
				// reflects a bookmark added or removed by an earlier tap.
				if(dbHelper.checkIfBookmarked(data.get(index).postId))
					items[1] = "Remove from Favorites";
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("");
				// The handler picks the action by comparing the tapped label, ignoring case, with
				// the strings written above. Renaming a label means changing its matching test
				// too.
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        // The 'which' argument contains the index position
				        // of the selected item
				    	if(items[which].equalsIgnoreCase("share")) {

							shareStory(data.get(index));
						}
				    	
				    	else if(items[which].equalsIgnoreCase("add to favorites")) {
				    		
				    		addToFavorite(data.get(index));
				    	}
				    	
				    	else if(items[which].equalsIgnoreCase("remove from favorites")) {
				    		
				    		removeFromFavorite(data.get(index));
				    	}

				    }
				});
				builder.show();
			}

			
		});

        // The list image loads the same way as in the share-button card.
        aq.id(holder.listItemImage).image(
				data.get(newPosition).fullImage, false, true);

		return row;
	}

	/**
	 * A card with the image above the title. Its byline shows only the relative time, without the
	 * author.
	 */
	private View getAndLoadCardImageThenTitleRow(int position,
			View convertView, ViewGroup parent) {

		View viewToUse = convertView;
		CategoryRowRecordHolder holder = null;
		if (viewToUse == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			viewToUse = inflater.inflate(R.layout.image_then_title_card_item,
					parent, false);
			holder = new CategoryRowRecordHolder();

			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.featuredCellTitle);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.featuredCellImageView);
			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.featuredCellDate);
		} else {

			holder = (CategoryRowRecordHolder) convertView.getTag();
		}

		// Same footer mapping: positions 6 to 10 drop one, and 12 and above drop two.
		if (position < 5)
			holder.position = position;

		else if (position < 11 && position > 5)
			holder.position = position - 1;

		else
			holder.position = position - 2;

		int newPosition = holder.position;
		viewToUse.setTag(holder);

		final NewsStory news = data.get(newPosition);
		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image);
		System.out.println(news.fullImage + "PATH : ");

		holder.coverImage.setVisibility(View.GONE);

		// Image choice as elsewhere: full image first, then the video thumbnail, otherwise hidden.
		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {
				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";
				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			}
		}

		else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);


		String time = news.dateString;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date=null;
		try {
			date = (Date)formatter.parse(time);
			System.out.println("date : "+formatter.format(date));
		} catch (ParseException e) {
			System.out.println("Exception "+e);
		}
		if (date != null) {
		long milliseconds = date.getTime();
		time =  DateUtils.getRelativeDateTimeString(context, milliseconds, 0, DateUtils.WEEK_IN_MILLIS, 1).toString();
		} else {
			time = "";
		}
		// keep only the part before the first comma
		String[] separated = time.split(",");
		time = separated[0];
		// Set as plain text, with no HTML colouring.
		holder.byAndTime.setText(time);

		return viewToUse;
	}

	/**
	 * The list version of the image-then-title card; only the inflated layout differs.
	 */
	private View getAndLoadListImageThenTitleRow(int position,
			View convertView, ViewGroup parent) {

		View viewToUse = convertView;
		CategoryRowRecordHolder holder = null;
		if (viewToUse == null) {

			LayoutInflater inflater = context.getLayoutInflater();

			viewToUse = inflater.inflate(R.layout.image_then_title_list_item,
					parent, false);

			holder = new CategoryRowRecordHolder();

			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.featuredCellTitle);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.featuredCellImageView);

			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.featuredCellDate);

		} else {

			holder = (CategoryRowRecordHolder) convertView.getTag();
		}

		// Same footer mapping as the card version.
		if (position < 5)
			holder.position = position;

		else if (position < 11 && position > 5)
			holder.position = position - 1;

		else
			holder.position = position - 2;

		int newPosition = holder.position;

		viewToUse.setTag(holder);

		final NewsStory news = data.get(newPosition);
		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image);
		System.out.println(news.fullImage + "PATH : ");

		holder.coverImage.setVisibility(View.GONE);

		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {
				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";
				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			}
		}

		else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);

		String time = news.dateString;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date=null;
		try {
			date = (Date)formatter.parse(time);
			System.out.println("date : "+formatter.format(date));
		} catch (ParseException e) {
			System.out.println("Exception "+e);
		}
		if (date != null) {
		long milliseconds = date.getTime();
		time =  DateUtils.getRelativeDateTimeString(context, milliseconds, 0, DateUtils.WEEK_IN_MILLIS, 1).toString();
		} else {
			time = "";
		}
		// keep only the part before the first comma
		String[] separated = time.split(",");
		time = separated[0];
		holder.byAndTime.setText(time);


		return viewToUse;
	}

	/**
	 * The side-title row. It is used for most story positions in the featured theme and as the
	 * fallback for unknown themes.
	 */
	private View getAndLoadSideTitleRow(int position, View convertView,
			ViewGroup parent) {
		View viewToUse = null;
		CategoryRowRecordHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			viewToUse = inflater.inflate(R.layout.others_row_grid, parent,
					false);
			holder = new CategoryRowRecordHolder();
			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.titleName);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.coverImageView);
			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.dateLabel);

			holder.position = position;
		} else {
			viewToUse = convertView;
			holder = (CategoryRowRecordHolder) viewToUse.getTag();
		}

		// The square placeholder is reset before the mapping and the load so a recycled row shows
		// nothing stale.
		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image_square);

		if (position < 5)
			holder.position = position;
		else if (position < 11 && position > 5)
			holder.position = position - 1;
		else
			holder.position = position - 2;

		NewsStory news = data.get(holder.position);
		viewToUse.setTag(holder);

		holder.coverImage.setVisibility(View.GONE);
		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {
				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";

				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			} // ends the if when youTubeUrl is not empty.
		} else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);
		holder.byAndTime.setText(Html.fromHtml(news.byLineAndTime));
		return viewToUse;
	}

	/**
	 * A card with the title laid over the image. It uses the same holder fields and image rules as
	 * the featured card, with its own layout.
	 */
	private View getAndLoadCardWithTitleOnImage(int position,
			View convertView, ViewGroup parent) {
		View viewToUse = null;
		int newPosition = position;
		CategoryRowRecordHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			viewToUse = inflater.inflate(R.layout.title_on_image_row, parent,
					false);
			holder = new CategoryRowRecordHolder();

			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.featuredCellTitle);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.featuredCellImageView);
			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.featuredCellDate);
		} else {
			viewToUse = convertView;
			holder = (CategoryRowRecordHolder) convertView.getTag();
		}

		// Same footer mapping: below 5 unchanged, 6 to 10 minus one, 12 and above minus two.
		if (position < 5) {
			holder.position = position;

		} else if (position < 11 && position > 5)
			holder.position = position - 1;

		else
			holder.position = position - 2;

		newPosition = holder.position;
		viewToUse.setTag(holder);

		final NewsStory news = data.get(newPosition);

		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image);

		System.out.println(news.fullImage + "PATH : ");
		holder.coverImage.setVisibility(View.GONE);
		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {

				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";
				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			}
		} else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);
		holder.byAndTime.setText(Html.fromHtml(news.byLineAndTime));
		return viewToUse;
	}

	/**
	 * The featured card used for the top story. The holder is tagged once at inflation and again
	 * after its position is updated.
	 */
	private View getAndLoadFeaturedCard(int position, View convertView,
			ViewGroup parent) {
		View viewToUse = convertView;
		CategoryRowRecordHolder holder = null;
		if (viewToUse == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			viewToUse = inflater.inflate(R.layout.featured_row_grid, parent,
					false);
			holder = new CategoryRowRecordHolder();

			holder.titleName = (TitleTextView) viewToUse
					.findViewById(R.id.featuredCellTitle);
			holder.coverImage = (ImageView) viewToUse
					.findViewById(R.id.featuredCellImageView);

			holder.byAndTime = (BylineTextView) viewToUse
					.findViewById(R.id.featuredCellDate);

			viewToUse.setTag(holder);

		} else {
			holder = (CategoryRowRecordHolder) convertView.getTag();
		}

		// Position 0 is the usual caller, but the mapping is kept so the same builder still works
		// if another position is sent here.
		if (position < 5)
			holder.position = position;

		else if (position < 11 && position > 5)
			holder.position = position - 1;

		else
			holder.position = position - 2;

		int newPosition = holder.position;
		viewToUse.setTag(holder);

		final NewsStory news = data.get(newPosition);
		holder.coverImage
				.setImageResource(R.drawable.placeholder_default_image);
		System.out.println(news.fullImage + "PATH : ");
		holder.coverImage.setVisibility(View.GONE);
		if (news.fullImage.equalsIgnoreCase("")) {
			if (!news.youTubeUrl.equalsIgnoreCase("")) {
				String youtubeCode = Helper.getYouTubeVideoId(news.youTubeUrl);
				String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/"
						+ youtubeCode + "/default.jpg";
				aq.id(holder.coverImage).image(
						youtubeThumbnailImageUrl, false, true);
				holder.coverImage.setVisibility(View.VISIBLE);
			}
		} else if (!news.fullImage.equalsIgnoreCase("")) {
			aq.id(holder.coverImage).image(news.fullImage, false,
					true);
			holder.coverImage.setVisibility(View.VISIBLE);
		}
		holder.titleName.setText(news.title);
		holder.byAndTime.setText(Html.fromHtml(news.byLineAndTime));
		return viewToUse;
	}

	/**
	 * Empties the footer's container first, so a second call does not stack another ad on the
	 * first, then hands the container to Helper.setAd.
	 */
	private void setads(View row) {
		LinearLayout linearLayout = (LinearLayout) row
				.findViewById(R.id.linearLayout);
		linearLayout.removeAllViews();
		Helper.setAd(linearLayout,context,false);

	}

}
