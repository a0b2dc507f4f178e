/*
 * Turns a list of NewsStory items into list rows. The row layout is picked from the home-screen
 * theme, which AppConfiguration is asked for on every call. In the two multiple-category themes,
 * positions 0, 5, 10 and so on get a large card with a category label, and each other position
 * gets a compact row with the image on the right; list positions map one-to-one to stories. In
 * every other theme, ad footers sit at positions 5 and 11 once there are enough stories, so
 * getCount, getItemViewType, getView and the story loaders must all use the same offset from list
 * position to story index. Rows are recycled through a CategoryRowRecordHolder stored as the view
 * tag. Share buttons target the Facebook, Twitter and WhatsApp package names found once at
 * construction, and the drop-down menu reads and writes bookmarks through FeedWLDBHelper.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryCustomGridAdapter extends ArrayAdapter<NewsStory> {
    /**
     * Bookmark store, used only by the drop-down menu rows to check, add and remove favourites by
     * story.
     */
    FeedWLDBHelper dbHelper;
    int layoutResourceId;
    /**
     * Same list reference that the constructor hands to the ArrayAdapter superclass; every loader
     * indexes into it by story index, not list position.
     */
    ArrayList<NewsStory> data = new ArrayList<NewsStory>();
    Activity context;
    /**
     * AQuery bound to the activity, used by every loader to fetch row images asynchronously into
     * their ImageViews.
     */
    AQuery aq;
    /**
     * An empty string means no installed activity from that app was found; the share code checks
     * for "" to choose a fallback.
     */
    String whatsAppPackageName, twitterPackageName, facebookPackageName;
    Typeface descriptionFont;
    /**
     * Two labels for the drop-down menu, shared by all rows and rewritten each time a menu opens.
     */
    String[] items = new String[2];

    /**
     * Looks up the three share package names once, so every row bound later sees the same values
     * for the adapter's lifetime.
     */
    public HomeCategoryCustomGridAdapter(Activity context,
                                         int layoutResourceId,
                                         ArrayList<NewsStory> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        aq = new AQuery(context);
        // The names are set to "" before the lookups run, so an app that is not found leaves its
        // name empty rather than null.
        whatsAppPackageName = "";
        facebookPackageName = "";
        twitterPackageName = "";
        this.dbHelper = new FeedWLDBHelper(context);
        context.getLayoutInflater();
        setWhatsAppPackageName();
        setFacebookAppPackageName();
        setTwitterPackageName();
    }


    /**
     * Adds a row for each ad slot that fits. For example, 12 stories give 14 rows (ads at 5 and
     * 11), 7 stories give 8 (ad at 5), and 4 stories give 4.
     */
    @Override
    public int getCount() {
        // The multiple-category themes never insert ads, so there is one row per story.
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            return data.size();

        } else {
            // A second ad needs at least 11 stories, so that position 11 falls inside the list
            // after the first ad has shifted the stories by one.
            if (data.size() >= 11) {
                return data.size() + 2;
            } else if (data.size() >= 5) {
                return data.size() + 1;
            }
        }
        return data.size();
    }

    /**
     * Must be one more than the largest value getItemViewType returns for the same theme (0–1 or
     * 0–3); otherwise ListView recycling breaks.
     */
    @Override
    public int getViewTypeCount() {
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * Separate view types keep recycled views from crossing layouts. An ad footer is only recycled
     * into positions 5 or 11, and a featured card only into another featured position.
     */
    @Override
    public int getItemViewType(int position) {
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            // Multiple-category themes: positions 0, 5, 10 … are type 0 (featured card), and
            // position 3, for example, is type 1.
            if (position % 5 == 0 || position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            // Other themes: the first row and the two ad slots each have their own type, and every
            // other story row shares type 3.
            if (position == 0) {
                return 0;
            } else if (position == 5) {
                return 1;
            } else if (position == 11) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * Sends each position to a loader picked by theme and position, using the same position rules
     * as getItemViewType so that convertView always has the layout the loader expects.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The outer handler swallows any Throwable and returns row as it stood at that moment.
        try {
            try {
                // Card and list variants of the multiple-category layout split on the same
                // every-fifth-position rule as getItemViewType.
                if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme")) {
                    if (position % 5 == 0 || position == 0) {
                        row = getAndLoadCardWithFeaturedImageAndCategoryLabel(position, convertView, parent);

                    } else {
                        row = getAndLoadCardWithImageOnRight(position, convertView, parent);
                    }
                } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
                    if (position % 5 == 0 || position == 0) {
                        row = getAndLoadListWithFeaturedImageAndCategoryLabel(position, convertView, parent);
                    } else {
                        row = getAndLoadListWithImageOnRight(position, convertView, parent);
                    }

                } else {
                    if (position == 0) {
                        // FeaturedCardListTheme shows the first story as a featured card only when
                        // it has a full image or a YouTube link to draw a picture from.
                        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")) {
                            if (!data.get(position).fullImage.equalsIgnoreCase("") || !data.get(position).youTubeUrl.equalsIgnoreCase("")) {
                                // Null is passed instead of convertView so a fresh row is
                                // inflated. Both layouts used here share view type 0, so a
                                // recycled view could carry the other layout's holder.
                                row = getAndLoadFeaturedCard(position, null, parent);
                            } else {
                                row = getAndLoadSideTitleRow(position, null, parent);
                            }
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")) {
                            row = getAndLoadCardWithBottonButtonShareRow(position, convertView, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare")) {
                            row = getAndLoadCardWithDropDownShareRow(position, convertView, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")) {
                            row = getAndLoadImageThenTitleRow(position, convertView, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")) {
                            row = getAndLoadCardWithTitleOnImage(position, convertView, parent);
                        } else {
                            // Unrecognised themes use a featured card for the first row.
                            row = getAndLoadFeaturedCard(position, row, parent);
                        }
                    } else if (position == 5) {
                        // positions 5 and 11 hold ad rows
                        if (row == null) {
                            // The ad is loaded only when a fresh footer is inflated; a recycled
                            // footer for this slot is returned unchanged with the ad it already
                            // holds.
                            row = context.getLayoutInflater().inflate(R.layout.footer, parent, false);
                            setads(row);
                        }
                    } else if (position == 11) {
                        // Same handling as the first ad slot.
                        if (row == null) {
                            row = context.getLayoutInflater().inflate(R.layout.footer, parent, false);
                            setads(row);
                        }
                    } else {
                        // Story rows after the first; each loader below turns the list position
                        // into a story index by subtracting the ads that come before it.
                        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")) {
                            row = getAndLoadSideTitleRow(position, row, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")) {
                            row = getAndLoadCardWithBottonButtonShareRow(position, convertView, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare")) {
                            row = getAndLoadCardWithDropDownShareRow(position, convertView, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")) {
                            row = getAndLoadImageThenTitleRow(position, convertView, parent);
                        } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")) {
                            row = getAndLoadCardWithTitleOnImage(position, convertView, parent);
                        } else {
                            row = getAndLoadSideTitleRow(position, row, parent);
                        }
                    }
                }
            } catch (Exception ex) {
                // On a failure the stack trace is printed, and a blank View is used if no row was
                // built, so the list gets a non-null row.
                ex.printStackTrace();
                if (row == null) {
                    row = new View(context);
                }
            }
        } catch (Throwable e) {
        }
        return row;
    }

    /**
     * Multiple-category card with a category button. It uses position directly as the story index
     * because these themes insert no ads.
     */
    private View getAndLoadCardWithFeaturedImageAndCategoryLabel(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        // With no recycled view, a new row is inflated and its child views are cached in a new
        // holder; otherwise the holder stored in the recycled view's tag is reused.
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.news_list_featured_card_with_categorylabel, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.featuredCellTitle);
            holder.coverImage = (ImageView) row.findViewById(R.id.featuredCellImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.featuredCellDate);
            holder.categoryButton = (Button) row.findViewById(R.id.categoryButton);
        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }
        holder.position = position;
        currentPosition = holder.position;
        row.setTag(holder);
        item = data.get(currentPosition);
        holder.categoryButton.setTag(item);
        // The placeholder is reset and the image hidden before each bind so a recycled row never
        // keeps the previous story's picture when this story has none.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        holder.coverImage.setVisibility(View.GONE);
        // A full image wins over a YouTube thumbnail. AQuery's image(url, false, true) loads
        // asynchronously using the file cache but not the memory cache.
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            // The video id is the v parameter, so ".../watch?v=abc123" gives
            // ".../vi/abc123/default.jpg".
            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        // The byline holds HTML markup, so it is rendered with Html.fromHtml rather than set as
        // plain text.
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        // The button shows the story's category name, and its tag holds the whole story object.
        holder.categoryButton.setText(item.categoryName);
        String catColor = item.categoryColor;
        // Stories without a category colour, or with one that cannot be parsed, fall back to a
        // fixed orange.
        if (catColor.equals("")) {
            catColor = "#EE6100";
        }
        holder.categoryButton.setBackgroundColor(parseCategoryColor(catColor));
        return row;
    }

    /**
     * List-style counterpart of the featured category card; it differs only in the inflated layout
     * and follows the same steps.
     */
    private View getAndLoadListWithFeaturedImageAndCategoryLabel(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.news_list_featured_list_with_categorylabel, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.featuredCellTitle);
            holder.coverImage = (ImageView) row.findViewById(R.id.featuredCellImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.featuredCellDate);
            holder.categoryButton = (Button) row.findViewById(R.id.categoryButton);
        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }
        holder.position = position;
        currentPosition = holder.position;
        row.setTag(holder);
        item = data.get(currentPosition);
        holder.categoryButton.setTag(item);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        holder.coverImage.setVisibility(View.GONE);
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.categoryButton.setText(item.categoryName);
        String catColor = item.categoryColor;
        // Same empty-colour fallback as the card variant before parsing.
        if (catColor.equals("")) {
            catColor = "#EE6100";
        }
        holder.categoryButton.setBackgroundColor(parseCategoryColor(catColor));
        return row;
    }

    /**
     * Parses a colour string and returns fixed orange when Color.parseColor rejects it. For
     * example, "#3366FF" is used as given, while "not-a-colour" throws IllegalArgumentException
     * and gives #EE6100.
     */
    private int parseCategoryColor(String catColor) {
        try {
            return Color.parseColor(catColor);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#EE6100");
        }
    }

    /**
     * Compact card with the image on the right for the multiple-category themes; the position is
     * the story index directly.
     */
    private View getAndLoadCardWithImageOnRight(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.news_cardlist_image_on_right, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.titleName);
            holder.coverImage = (ImageView) row.findViewById(R.id.coverImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.dateLabel);
            holder.position = position;

        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }
        // Square placeholder, matching the smaller image area of this layout.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        currentPosition = holder.position = position;
        item = data.get(currentPosition);
        row.setTag(holder);
        holder.coverImage.setVisibility(View.GONE);
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        return row;
    }

    /**
     * List-style counterpart of the image-on-right card, with the same binding steps.
     */
    private View getAndLoadListWithImageOnRight(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.news_list_image_on_right, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.titleName);
            holder.coverImage = (ImageView) row.findViewById(R.id.coverImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.dateLabel);
            holder.position = position;

        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        currentPosition = holder.position = position;
        item = data.get(currentPosition);
        row.setTag(holder);
        holder.coverImage.setVisibility(View.GONE);
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        return row;
    }

    /**
     * Card with an excerpt, an image and share buttons along the bottom, used by the
     * CardWithBottomButtonShare theme.
     */
    private View getAndLoadCardWithBottonButtonShareRow(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            holder = new CategoryRowRecordHolder();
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


        // Maps the list position to a story index past the ad slots. For example, 3 gives 3, 7
        // gives 6 (one ad before it) and 12 gives 10 (two ads before it). getView never sends 5 or
        // 11 here.
        if (position < 5) {
            currentPosition = holder.position = position;
        } else if (position < 11 && position > 5) {
            currentPosition = holder.position = position - 1;
        } else {
            currentPosition = holder.position = position - 2;
        }


        int position1 = currentPosition;
        row.setTag(holder);

        // The excerpt is shown when present; otherwise the body, shortened if it is long.
        if (data.get(position1).excerpt.equalsIgnoreCase("")) {
            String body = data.get(position1).body;
            if (body.length() > 200) {
                // Cuts at the first space at or after index 200. For example, a space at index 207
                // keeps characters 0–206 plus "...". If no space follows, indexOf gives -1 and the
                // cut falls at index 199.
                holder.description.setText(body.substring(0, body.substring(200, body.length()).indexOf(" ") + 200) + "...");
            } else {
                holder.description.setText(body);
            }
        } else {
            holder.description.setText(data.get(position1).excerpt);
        }
        holder.title.setText(data.get(position1).title);

        String by = data.get(position1).byLineAndTime;
        holder.byAndTime.setText(Html.fromHtml(by));
        holder.description.setTypeface(descriptionFont);
        holder.byAndTime.setTypeface(descriptionFont);

        // The full image URL is loaded as is, with no placeholder reset and no YouTube fallback,
        // unlike the featured loaders.
        aq.id(holder.listItemImage).image(data.get(position1).fullImage, false, true);
        // Whether WhatsApp is installed is fixed when the adapter is built, so every row takes the
        // same branch and a recycled row never needs its button shown again.
        if (whatsAppPackageName.equalsIgnoreCase("")) {

            holder.whatsAppButton.setVisibility(View.GONE);
        } else {
            setWhatsAppButtonOnclickListner(holder.whatsAppButton, data.get(position1).title + "\n" + data.get(position1).shareUrl);

        }
        // The caller adds the newline to the title because the Facebook and Twitter listeners join
        // title and URL directly.
        setFacebookButtonOnclickListner(holder.facebookButton, data.get(position1).title + "\n", data.get(position1).shareUrl);
        setTwitterButtonOnclickListner(holder.twitterButton, data.get(position1).title + "\n", data.get(position1).shareUrl);
        setMoreShareButtonOnclickListner(holder.moreShare, data.get(position1).title + "\n" + data.get(position1).shareUrl);
        return row;

    }

    /**
     * Finds the first activity that accepts plain-text ACTION_SEND and whose package, lowercased,
     * starts with the Facebook prefix. The name stays "" if none matches.
     */
    private void setFacebookAppPackageName() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo info : matches) {

            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                facebookPackageName = info.activityInfo.packageName;
                break;
            }
        }

    }

    /**
     * Same lookup for the Twitter package prefix.
     */
    private void setTwitterPackageName() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo info : matches) {

            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                twitterPackageName = info.activityInfo.packageName;
                break;
            }
        }

    }

    /**
     * Same lookup for the WhatsApp package prefix; an empty result hides every row's WhatsApp
     * button.
     */
    private void setWhatsAppPackageName() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo info : matches) {

            if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
                whatsAppPackageName = info.activityInfo.packageName;
                break;
            }
        }

    }

    /**
     * Binds a click that shares to the Facebook app when it was found. Otherwise it opens the
     * mobile web sharer with the URL as u and the title as t.
     */
    private void setFacebookButtonOnclickListner(ImageView facebookImage, final String title, final String urlToShare) {
        facebookImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + urlToShare);
                if (facebookPackageName.equalsIgnoreCase("")) {
                    String url = "https://m.facebook.com/sharer.php?u=" + urlToShare + "&t=" + title;
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    // The prepared ACTION_SEND intent is dropped in favour of a plain view intent,
                    // so the chooser offers apps that can open the link.
                    shareIntent = i;
                } else {
                    shareIntent.setPackage(facebookPackageName);
                }
                // Either intent is wrapped in a chooser, so the user still picks the handling
                // activity.
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Using...");
                context.startActivity(chooserIntent);
            }
        });


    }

    /**
     * Generic share: the story text plus the app name and app URL, both read from AppConfiguration
     * when clicked, not when the row is bound.
     */
    private void setMoreShareButtonOnclickListner(ImageView moreShareImage, final String urlToShare) {
        moreShareImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(context).appName + " Android App : \n" + AppConfiguration.getInstance(context).appUrl);
                sendIntent.setType("text/plain");
                Intent chooserIntent = Intent.createChooser(sendIntent, "Share Using...");
                context.startActivity(chooserIntent);
            }
        });

    }

    /**
     * Sends the same text as the generic share, but restricted to the WhatsApp package. This is
     * only attached when that package name is non-empty.
     */
    private void setWhatsAppButtonOnclickListner(ImageView whatsAppImage, final String urlToShare) {
        whatsAppImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(context).appName + " Android App : \n" + AppConfiguration.getInstance(context).appUrl);
                shareIntent.setPackage(whatsAppPackageName);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Using...");
                context.startActivity(chooserIntent);
            }
        });

    }

    /**
     * Shares to the Twitter app when it was found; otherwise opens the web tweet intent with the
     * title as text and the URL as url.
     */
    private void setTwitterButtonOnclickListner(ImageView twitterImage, final String title, final String urlToShare) {
        twitterImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + urlToShare);
                if (twitterPackageName.equalsIgnoreCase("")) {
                    String url = "https://twitter.com/intent/tweet?text=";
                    shareIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url + title + "&url=" + urlToShare));
                } else {
                    shareIntent.setPackage(twitterPackageName);
                }
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Using...");
                context.startActivity(chooserIntent);
            }
        });
    }

    /**
     * Shares only the title and link, without the app-name suffix that the button-based shares
     * add.
     */
    private void shareStory(NewsStory newsStory) {
        String textToShare = newsStory.title + "\n" + newsStory.shareUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(sendIntent, "Share Using...");
        context.startActivity(chooserIntent);
    }

    /**
     * Bookmarks the whole story object.
     */
    private void addToFavorite(NewsStory newsStory) {
        dbHelper.addToBookmarked(newsStory);
    }

    /**
     * Bookmarks are removed by postId, the same key the drop-down uses to check bookmark state.
     */
    private void removeFromFavorite(NewsStory newsStory) {
        dbHelper.removeFromBookmarked(newsStory.postId);
    }

    /**
     * Card with an excerpt, an image and a chevron that opens a Share / Favourites menu, used by
     * the CardWithDropDownShare theme.
     */
    private View getAndLoadCardWithDropDownShareRow(final int index, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            holder = new CategoryRowRecordHolder();
            row = inflater.inflate(R.layout.news_list_item_with_drop_down, parent, false);
            holder.categoryListItem = (LinearLayout) row.findViewById(R.id.categoryListItem);
            holder.title = (TitleTextView) row.findViewById(R.id.title);
            holder.description = (TextView) row.findViewById(R.id.description);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.byAndTime);
            holder.dropDownImage = (ImageView) row.findViewById(R.id.dropDownImage);
            // The chevron icon is set only at inflation; recycled rows keep the drawable already
            // on their ImageView.
            Drawable icon = new IconDrawable(context, Iconify.IconValue.fa_chevron_down).colorRes(R.color.Black).actionBarSize();
            holder.dropDownImage.setImageDrawable(icon);
            holder.listItemImage = (ImageView) row.findViewById(R.id.listItemImage);

        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }

        // Same ad-offset mapping as the other story loaders. For example, index 8 reads story 7.
        if (index < 5) {
            currentPosition = holder.position = index;
        } else if (index < 11 && index > 5) {
            currentPosition = holder.position = index - 1;
        } else {
            currentPosition = holder.position = index - 2;
        }


        // Held in a final local so the click listeners below can capture the story index of this
        // bind.
        final int position1 = currentPosition;
        row.setTag(holder);

        if (data.get(position1).excerpt.equalsIgnoreCase("")) {
            String body = data.get(position1).body;
            if (body.length() > 200) {
                holder.description.setText(body.substring(0, body.substring(200, body.length()).indexOf(" ") + 200) + "...");
            } else {
                holder.description.setText(body);
            }
        } else {
            holder.description.setText(data.get(position1).excerpt);
        }
        holder.title.setText(data.get(position1).title);
        String itemByLine = data.get(position1).byLineAndTime;
        holder.byAndTime.setText(Html.fromHtml(itemByLine));

        // The listener is replaced on every bind, so a recycled row opens the menu for its current
        // story and not the story it showed before.
        holder.dropDownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels are rewritten on each open because the array is shared by every row
                // and the second entry depends on the story clicked.
                items[0] = "Share";
                items[1] = "Add to Favorites";
                // Bookmark state is read when the menu opens, so the label reflects changes made
                // since the row was bound.
                if (dbHelper.checkIfBookmarked(data.get(position1).postId)) {
                    items[1] = "Remove from Favorites";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The action is chosen by comparing the tapped label case-insensitively
                        // against the same texts written into items above.
                        if (items[which].equalsIgnoreCase("share")) {
                            shareStory(data.get(position1));
                        } else if (items[which].equalsIgnoreCase("add to favorites")) {
                            addToFavorite(data.get(position1));
                        } else if (items[which].equalsIgnoreCase("remove from favorites")) {
                            removeFromFavorite(data.get(position1));
                        }
                    }
                });
                builder.show();
            }
        });

        holder.description.setTypeface(descriptionFont);
        holder.byAndTime.setTypeface(descriptionFont);
        aq.id(holder.listItemImage).image(data.get(position1).fullImage, false, true);
        return row;
    }

    /**
     * Card with the image above the title, used by the CardWithImageThenTitle theme.
     */
    private View getAndLoadImageThenTitleRow(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.image_then_title_card_item, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.featuredCellTitle);
            holder.coverImage = (ImageView) row.findViewById(R.id.featuredCellImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.featuredCellDate);
        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }

        // Same ad-offset mapping; for example, position 6 reads story 5.
        if (position < 5) {
            currentPosition = holder.position = position;
        } else if (position < 11 && position > 5) {
            currentPosition = holder.position = position - 1;
        } else {
            currentPosition = holder.position = position - 2;
        }


        int position1 = currentPosition;
        row.setTag(holder);
        item = data.get(position1);
        // Reset placeholder and hide, as in the other loaders, before choosing a full image, a
        // YouTube thumbnail or nothing.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");
        holder.coverImage.setVisibility(View.GONE);
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        return row;
    }

    /**
     * Row with a side title, used for story rows after the first in FeaturedCardListTheme and
     * unrecognised themes, and for a first story with no picture.
     */
    private View getAndLoadSideTitleRow(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.others_row_grid, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.titleName);
            holder.coverImage = (ImageView) row.findViewById(R.id.coverImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.dateLabel);
            holder.position = position;

        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }
        // The placeholder is reset before the index is worked out, so a recycled row never briefly
        // shows the old image.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);


        // Same ad-offset mapping; for example, position 13 reads story 11.
        if (position < 5) {
            currentPosition = holder.position = position;
        } else if (position < 11 && position > 5) {
            currentPosition = holder.position = position - 1;
        } else {
            currentPosition = holder.position = position - 2;
        }


        item = data.get(currentPosition);
        row.setTag(holder);
        holder.coverImage.setVisibility(View.GONE);

        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        return row;
    }

    /**
     * Card with the title drawn over the image, used by the CardWithTitleOnImage theme.
     */
    private View getAndLoadCardWithTitleOnImage(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.title_on_image_row, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.featuredCellTitle);
            holder.coverImage = (ImageView) row.findViewById(R.id.featuredCellImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.featuredCellDate);


        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }


        // Same ad-offset mapping as the other story loaders.
        if (position < 5) {
            currentPosition = holder.position = position;
        } else if (position < 11 && position > 5) {
            currentPosition = holder.position = position - 1;
        } else {
            currentPosition = holder.position = position - 2;
        }


        int position1 = currentPosition;
        row.setTag(holder);
        item = data.get(position1);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");
        holder.coverImage.setVisibility(View.GONE);
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        return row;
    }

    /**
     * Large featured card. getView only calls it for the first position, where the mapping leaves
     * the index at 0.
     */
    private View getAndLoadFeaturedCard(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CategoryRowRecordHolder holder = null;
        NewsStory item;
        int currentPosition;
        if (row == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.featured_row_grid, parent, false);
            holder = new CategoryRowRecordHolder();
            holder.titleName = (TitleTextView) row.findViewById(R.id.featuredCellTitle);
            holder.coverImage = (ImageView) row.findViewById(R.id.featuredCellImageView);
            holder.byAndTime = (BylineTextView) row.findViewById(R.id.featuredCellDate);


        } else {
            holder = (CategoryRowRecordHolder) row.getTag();
        }


        // Same ad-offset mapping, kept so the method stays consistent with the other loaders.
        if (position < 5) {
            currentPosition = holder.position = position;
        } else if (position < 11 && position > 5) {
            currentPosition = holder.position = position - 1;
        } else {
            currentPosition = holder.position = position - 2;
        }


        int position1 = currentPosition;
        row.setTag(holder);
        item = data.get(position1);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");
        holder.coverImage.setVisibility(View.GONE);
        if (!item.fullImage.equalsIgnoreCase("")) {
            aq.id(holder.coverImage).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (!item.youTubeUrl.equalsIgnoreCase("")) {

            String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
            aq.id(holder.coverImage).image(youtubeThumbnailImageUrl, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        return row;
    }

    /**
     * Clears the footer's container before asking Helper.setAd to fill it, so the new ad is not
     * added next to old children.
     */
    private void setads(View row) {
        LinearLayout layout = (LinearLayout) row.findViewById(R.id.linearLayout);
        layout.removeAllViews();
        Helper.setAd(layout, context, false);
    }
}
