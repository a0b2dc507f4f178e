/*
 * Turns a list of NewsStory items into a home feed for RecyclerView, with each row's layout chosen
 * from the configured home-screen theme, the row's position and the story's category.
 * getItemViewType maps those inputs to an integer type. onCreateViewHolder inflates the layout for
 * that type, and the ViewHolder constructor looks up only the views that layout contains.
 * onBindViewHolder then hands the row to one load method per type, and each load method stores the
 * row index in the holder before setRead reads the story at that index. While a flag is set, an
 * extra loading row sits at index data.size(). Share and favorite actions use share intents and
 * FeedWLDBHelper.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Textviews.BylineTextView;
import com.ralvotor.whitelabel.Textviews.TitleTextView;
import com.ralvotor.whitelabel.helper.Helper;
import com.squareup.picasso.Picasso;

import entity.AppConfiguration;
import entity.NewsStory;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHomeNewsAdapter extends RecyclerView.Adapter<RecyclerViewHomeNewsAdapter.ViewHolder> {

    /**
     * Holds the stories for rows 0 to size-1, and the constructor replaces it with the caller's
     * list. Index size itself is the loading row while isLoadingMoreData is true.
     */
    ArrayList<NewsStory> data = new ArrayList<>();
    Activity context;
    /**
     * An empty string here means no matching share target was found when the adapter was built.
     * The share-button code tests for that empty value.
     */
    String whatsAppPackageName;
    /**
     * Stays empty when no Facebook share target is installed, and then the Facebook button opens
     * the web sharer instead.
     */
    String facebookPackageName;
    /**
     * Stays empty when no Twitter share target is installed, and then the Twitter button opens the
     * web tweet intent instead.
     */
    String twitterPackageName;
    /**
     * May be null. ViewHolder.onClick checks for null before reporting a row tap.
     */
    OnItemClickListener mItemClickListener;
    /**
     * When true, getItemCount reports one row more than data holds. getItemViewType gives that
     * extra index the loading type -1.
     */
    private boolean isLoadingMoreData = false;
    /**
     * Built once in the constructor and set on every drop-down row, so rows share one drawable
     * instance.
     */
    Drawable dropDownIcon;
    /**
     * One two-slot label array shared by all drop-down rows. It is refilled on each click just
     * before the dialog is built, and the dialog's handler picks an action by matching these label
     * strings.
     */
    String[] items = new String[2];
    /**
     * Reads and writes the bookmark state that the drop-down menu uses for its favorites entry.
     */
    FeedWLDBHelper dbHelper;

    /**
     * Caches the child views of one row. Which fields are non-null depends on the view type given
     * to the constructor, so a load method can touch only the fields its type looks up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TitleTextView titleName;
        ImageView coverImage;
        LinearLayout separator;
        TextView description;
        TextView byAndTime;
        RelativeLayout titleDescriptionLayout;
        LinearLayout categoryListItem;
        TitleTextView title;
        ImageView facebookButton;
        ImageView whatsAppButton, twitterButton, moreShare, dropDownImage;
        Button categoryButton;
        ImageView playImage;
        /**
         * The data index this holder was last bound to. Each load method sets it before calling
         * setRead, because setRead looks up data.get(position).
         */
        int position;
        LinearLayout ads_lv;
        /**
         * Points at the same view as the inherited itemView. The category-list loader reads its
         * layout params to change the row margins.
         */
        View itemView;

        public ViewHolder(View itemLayoutView, int viewType) {
            super(itemLayoutView);
            // Stores the holder as the row view's tag, so code that holds only the view can get
            // back to its holder.
            itemLayoutView.setTag(this);
            this.itemView = itemLayoutView;

            // Types in this group use the featured-cell ids. If a type is added or moved, this
            // constructor, onCreateViewHolder, getItemViewType and onBindViewHolder must agree, or
            // a load method will dereference a field that was never looked up.
            if (viewType == 0 || viewType == 4 || viewType == 5 || viewType == 6 || viewType == 11 || viewType == 13) {
                titleName = (TitleTextView) itemLayoutView.findViewById(R.id.featuredCellTitle);
                coverImage = (ImageView) itemLayoutView
                        .findViewById(R.id.featuredCellImageView);
                // Only types 6 and 13 get a separator here, and their loaders are the ones in this
                // group that show or hide it.
                if (viewType == 6 || viewType == 13)
                    separator = (LinearLayout) itemLayoutView.findViewById(R.id.separator);
                // Type 13 is the only type in this group that reaches this lookup, which gives
                // loadListImageThenTitleRowBlack its excerpt view.
                if (viewType == 12 || viewType == 13)
                    description = (TextView) itemLayoutView.findViewById(R.id.description);
                // The type 6 layout has no date label, and its loader does not set a byline, so
                // byAndTime stays null for it.
                if (viewType != 6)
                    byAndTime = (BylineTextView) itemLayoutView.findViewById(R.id.featuredCellDate);
                // Tapping the whole row sends the holder's position to mItemClickListener through
                // onClick below.
                itemLayoutView.setOnClickListener(this);


            } else if (viewType == 1 || viewType == 7 || viewType == 8 || viewType == 12) {
                // Types 1, 7, 8 and 12 share the titleName and coverImageView ids from the grid
                // and right-image layouts.
                titleName = (TitleTextView) itemLayoutView.findViewById(R.id.titleName);
                coverImage = (ImageView) itemLayoutView
                        .findViewById(R.id.coverImageView);
                if (viewType == 12)
                    separator = (LinearLayout) itemLayoutView.findViewById(R.id.separator);
                // Type 8 has no date lookup, which matches loadListWithImageOnRight setting only
                // the title.
                if (viewType != 8)
                    byAndTime = (BylineTextView) itemLayoutView.findViewById(R.id.dateLabel);
                if (viewType == 7 || viewType == 8)
                    titleDescriptionLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.titledesclayout);
                itemLayoutView.setOnClickListener(this);
            } else if (viewType == 2) {
                categoryListItem = (LinearLayout) itemLayoutView.findViewById(R.id.categoryListItem);
                title = (TitleTextView) itemLayoutView.findViewById(R.id.title);
                description = (TextView) itemLayoutView.findViewById(R.id.description);
                byAndTime = (BylineTextView) itemLayoutView.findViewById(R.id.byAndTime);
                facebookButton = (ImageView) itemLayoutView.findViewById(R.id.facebookButton);
                whatsAppButton = (ImageView) itemLayoutView.findViewById(R.id.whatsAppButton);
                twitterButton = (ImageView) itemLayoutView.findViewById(R.id.twitterButton);
                moreShare = (ImageView) itemLayoutView.findViewById(R.id.moreShare);
                coverImage = (ImageView) itemLayoutView
                        .findViewById(R.id.listItemImage);
                itemLayoutView.setOnClickListener(this);
            } else if (viewType == 3) {
                categoryListItem = (LinearLayout) itemLayoutView.findViewById(R.id.categoryListItem);
                title = (TitleTextView) itemLayoutView.findViewById(R.id.title);
                description = (TextView) itemLayoutView.findViewById(R.id.description);
                byAndTime = (BylineTextView) itemLayoutView.findViewById(R.id.byAndTime);
                dropDownImage = (ImageView) itemLayoutView.findViewById(R.id.dropDownImage);
                coverImage = (ImageView) itemLayoutView
                        .findViewById(R.id.listItemImage);
                itemLayoutView.setOnClickListener(this);
            } else if (viewType == 9 || viewType == 10) {
                titleName = (TitleTextView) itemLayoutView.findViewById(R.id.featuredCellTitle);
                coverImage = (ImageView) itemLayoutView
                        .findViewById(R.id.featuredCellImageView);
                byAndTime = (BylineTextView) itemLayoutView.findViewById(R.id.featuredCellDate);
                categoryButton = (Button) itemLayoutView.findViewById(R.id.categoryButton);
                playImage = (ImageView) itemLayoutView.findViewById(R.id.playImage);
                itemLayoutView.setOnClickListener(this);
            } else if (viewType == -2 || viewType == -3) {
                ads_lv = (LinearLayout) itemLayoutView.findViewById(R.id.linearLayout);
            }
        }

        /**
         * Colors the title and cover image according to the story's read state, and only when the
         * read-story feature is enabled in AppConfiguration. Every loader passes status true, so
         * an unread story gets defaultFontColor and an uncolored image, while a story already
         * marked read gets the dimmed look.
         */
        public void setRead(final Context context, boolean status, String defaultFontColor) {
            if (AppConfiguration.getInstance(context).isReadStoryFeatureEnabled) {
                // Takes the unread branch only when the story is not read and status is true. A
                // false status sends even an unread story into the branch below, which marks it
                // read.
                if (!data.get(position).isRead && status) {
                    if (titleName != null)
                        titleName.setTextColor(Color.parseColor(defaultFontColor));
                    else if (title != null)
                        title.setTextColor(Color.parseColor(defaultFontColor));


                    // Clearing the filter matters because holders are recycled. A row reused from
                    // a read story would otherwise keep its greyscale image.
                    if (coverImage != null)
                        coverImage.setColorFilter(null);


                } else {
                    // Also runs for stories that are already read, so the story's own setRead is
                    // called again on each bind of a read row.
                    data.get(position).setRead(context);
                    if (titleName != null)
                        titleName.setTextColor(Color.parseColor("#888888"));
                    else if (title != null)
                        title.setTextColor(Color.parseColor("#888888"));

                    // Read stories are shown in greyscale
                    if (coverImage != null) {
                        // Setting saturation to 0 turns every pixel of the cover image into a grey
                        // of the same brightness.
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);

                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        coverImage.setColorFilter(filter);
                    }

                }
            }
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's current position in the list, and that position is
            // what the listener receives.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }

        }
    }

    /**
     * context must be assigned before the three package lookups at the end, because they query
     * context's PackageManager.
     */
    public RecyclerViewHomeNewsAdapter(ArrayList<NewsStory> data, Activity context) {

        // Keeps a reference to the caller's list rather than a copy, so insert, remove, clear and
        // insertStories also change that list.
        this.data = data;
        this.context = context;
        whatsAppPackageName = "";
        this.facebookPackageName = "";
        this.twitterPackageName = "";
        // Builds a chevron icon from the Iconify font in black at action-bar size, once for all
        // drop-down rows.
        dropDownIcon = new IconDrawable(context, Iconify.IconValue.fa_chevron_down)
                .colorRes(R.color.Black)
                .actionBarSize();
        dbHelper = new FeedWLDBHelper(context);
        setWhatsAppPackageName();
        setFacebookAppPackageName();
        setTwitterPackageName();
    }

    /**
     * Finds the first text/plain share target whose lowercased package name starts with the
     * Twitter prefix. If there is no match, twitterPackageName stays empty and the Twitter button
     * falls back to the web intent.
     */
    private void setTwitterPackageName() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // Look for the installed Twitter app among the text share targets
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            String pname = info.activityInfo.packageName.toLowerCase();
            // The lowercase comparison makes the prefix match case-insensitive, but the field
            // stores the package name with its original casing, as setPackage expects.
            if (pname.startsWith("com.twitter.android")) {
                twitterPackageName = info.activityInfo.packageName;
                break;
            }

        }
    }

    /**
     * Resolves the Facebook share target the same way. An empty result makes the Facebook button
     * open the mobile web sharer instead of the app.
     */
    private void setFacebookAppPackageName() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // Look for the installed Facebook app among the text share targets
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            String pname = info.activityInfo.packageName.toLowerCase();
            if (pname.startsWith("com.facebook.katana")) {
                facebookPackageName = info.activityInfo.packageName;
                break;
            }

        }
    }

    /**
     * Resolves the WhatsApp share target. An empty result hides the WhatsApp button in type 2
     * rows, because that button has no web fallback.
     */
    private void setWhatsAppPackageName() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // Look for the installed WhatsApp among the text share targets
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            String pname = info.activityInfo.packageName.toLowerCase();
            if (pname.startsWith("com.whatsapp")) {
                whatsAppPackageName = info.activityInfo.packageName;
                break;
            }

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerViewHomeNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
        // v stays null for any type without a branch here, and building the holder then fails.
        // Every value that getItemViewType returns therefore needs a layout below.
        View v = null;
        // Passing parent with attachToRoot false gives the row its parent's layout params while
        // leaving RecyclerView to attach the view itself.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_row_grid, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.others_row_grid, parent, false);
        } else if (viewType == 2) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item_with_share_buttons, parent, false);
        } else if (viewType == 3) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item_with_drop_down, parent, false);
        } else if (viewType == 4) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_card_item, parent, false);
        } else if (viewType == 5) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_row, parent, false);
        } else if (viewType == 6) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_list_item, parent, false);
        } else if (viewType == 7) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_cardlist_image_on_right, parent, false);
        } else if (viewType == 8) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_image_on_right, parent, false);
        } else if (viewType == 9) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_featured_card_with_categorylabel, parent, false);
        } else if (viewType == 10) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_featured_list_with_categorylabel, parent, false);
        } else if (viewType == 11) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_video_row, parent, false);
        } else if (viewType == 12) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_left_image_then_title, parent, false);
        } else if (viewType == 13) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_list_item_black, parent, false);
        } else if (viewType == -1) {
            // The loading row shown at index data.size() while more stories are being fetched.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bottom_progressbar, parent, false);
        } else if (viewType == -2 || viewType == -3) {
            // Both ad types share one footer layout. setads fills its container during binding.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        }
        return new RecyclerViewHomeNewsAdapter.ViewHolder(v, viewType);
    }

    /**
     * Replaces any earlier listener. Passing null turns row taps off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // Replace the contents of a view with the element of the dataset at
    // this position
    @Override
    public void onBindViewHolder(ViewHolder ViewHolder,
                                 int position) {
        // Types are recomputed on each bind from the current theme and data, so a theme change
        // shows up as a different loader on the next bind.
        final int type = getItemViewType(position);


        if (type == 0) {
            loadFeaturedCard(position, ViewHolder);
        } else if (type == 1)
            loadSideTitleRow(position, ViewHolder);
        else if (type == 2)
            loadCardWithBottonButtonShareRow(position, ViewHolder);
        else if (type == 3)
            loadCardWithDropDownShareRow(position, ViewHolder);

        else if (type == 4)
            loadCardImageThenTitleRow(position, ViewHolder);

        else if (type == 5)
            loadCardWithTitleOnImage(position, ViewHolder);

        else if (type == 6)
            loadListImageThenTitleRow(position, ViewHolder);

        else if (type == 7)
            loadCardWithImageOnRight(position, ViewHolder);

        else if (type == 8)
            loadListWithImageOnRight(position, ViewHolder);

        else if (type == 9)
            loadCardWithFeaturedImageAndCategoryLabel(position, ViewHolder);

        else if (type == 10)
            loadListWithFeaturedImageAndCategoryLabel(position, ViewHolder);

        else if (type == 11)
            loadCardWithTitleOnVideo(position, ViewHolder);
        else if (type == 12)
            loadListWithLeftImageThenTitle(position, ViewHolder);
        else if (type == 13)
            loadListImageThenTitleRowBlack(position, ViewHolder);
        else if (type == -1) {
            // the loading row needs no binding

        } else if (type == -2 || type == -3)
            setads(ViewHolder.ads_lv);


    }

    /**
     * Binds type 11, the card for video stories. Unlike the other image loaders, it explicitly
     * makes the placeholder visible when the story has neither an image nor a video link.
     */
    private void loadCardWithTitleOnVideo(int position, ViewHolder holder) {
        holder.position = position;
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            holder.position = position;
        }


        NewsStory item = data.get(holder.position);
        // Resets the image first so that a recycled row does not show the previous story's picture
        // while Picasso loads the new one.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");
        if (item.fullImage.equalsIgnoreCase("")) {
            // No image: fall back to the YouTube thumbnail of the video id in the link
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                // With no full image, the thumbnail address is built from the video id that
                // Helper.getYouTubeVideoId extracts from the link.
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            } else
                holder.coverImage.setVisibility(View.VISIBLE);
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        // Html.fromHtml renders the byline's markup, such as bold or links, instead of showing the
        // tags as text.
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        // White is the unread title color because in these layouts the title sits on top of the
        // image.
        holder.setRead(context, true, "#ffffff");
    }

    /**
     * Fills an ad footer row through Helper.setAd.
     */
    private void setads(LinearLayout ads_lv) {

        // Removing the old children first keeps a recycled footer from collecting one ad per bind.
        ads_lv.removeAllViews();
        Helper.setAd(ads_lv, context, false);

    }

    /**
     * Binds type 8, a list row with the image on the right. It uses square placeholders and sets
     * no byline, which matches the holder skipping the date lookup for this type.
     */
    private void loadListWithImageOnRight(int position, ViewHolder holder) {
        holder.position = position;
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            holder.position = position;
        }
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        NewsStory item = data.get(holder.position);


        // When a story has neither an image nor a video link, the square placeholder set above
        // stays in place and its visibility is left as it was.
        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.setRead(context, true, "#000000");


    }

    /**
     * Binds type 7, the card version of the right-image row. It also sets the byline, because type
     * 7 looks up the date label.
     */
    private void loadCardWithImageOnRight(int position, ViewHolder holder) {
        holder.position = position;
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            holder.position = position;
        }
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        NewsStory item = data.get(holder.position);


        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        // byAndTime is non-null here because the holder looks up the date for every type in its
        // group except 8.
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#000000");

    }


    /**
     * Binds type 6, the first row of the list right-image theme. It shows image and title, then
     * styles the separator from AppConfiguration.
     */
    private void loadListImageThenTitleRow(int position, ViewHolder holder) {
        holder.position = position;

        NewsStory item = data.get(holder.position);

        // The full-size placeholder is used here, not the square one, because the image sits above
        // the title.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");

        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.setRead(context, true, "#000000");

        // Color.parseColor throws on a string it cannot parse, so colorForListSeparator must be a
        // valid color string such as #RRGGBB whenever separators are enabled.
        if (AppConfiguration.getInstance(context).isListSeparatorEnabled) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        } else {
            // INVISIBLE keeps the separator's space in the layout, so rows keep the same height
            // whether or not separators are enabled.
            holder.separator.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Binds type 13, the first row of the image-then-title list theme. It adds an excerpt and a
     * byline to what type 6 shows.
     */
    private void loadListImageThenTitleRowBlack(int position, ViewHolder holder) {
        holder.position = position;

        NewsStory item = data.get(holder.position);

        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");

        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        // An empty excerpt removes the description view with GONE, so no blank line is left. The
        // view is set back to VISIBLE otherwise, which matters when a holder is recycled.
        if (item.excerpt.equalsIgnoreCase("")) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setText(item.excerpt);
            holder.description.setVisibility(View.VISIBLE);
        }
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#000000");

        if (AppConfiguration.getInstance(context).isListSeparatorEnabled) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        } else {
            holder.separator.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Binds type 5, a card whose title is laid over the image. This type is also the default first
     * row for several themes and the row for photo stories in the multiple-category themes.
     */
    private void loadCardWithTitleOnImage(int position, ViewHolder holder) {
        holder.position = position;
        if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme") || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
            holder.position = position;
        }


        NewsStory item = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");
        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                // The video thumbnail request uses the square placeholder, while the full-image
                // request below uses the standard one.
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#ffffff");

    }

    /**
     * Binds type 4, a card with the image above the title and byline.
     */
    private void loadCardImageThenTitleRow(int position, ViewHolder holder) {

        holder.position = position;


        NewsStory item = data.get(holder.position);

        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");

        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#000000");

    }

    /**
     * Binds type 3, a card with a text summary and a drop-down menu that offers sharing and adding
     * or removing a favorite.
     */
    private void loadCardWithDropDownShareRow(final int position, ViewHolder holder) {
        holder.position = position;

        int position_copy = holder.position;

        String stringToAppend = "";
        // The excerpt is shown when present. Otherwise a summary is made from the body text.
        if (data.get(position_copy).excerpt.equalsIgnoreCase("")) {
            String body = data.get(position_copy).body;
            int finalPos;

            // Cut long bodies at the first space after 200 characters
            if (body.length() > 200) {
                // Example: for a body of 250 characters whose first space after index 200 is at
                // index 205, indexOf returns 5 and the text becomes characters 0 to 204 plus
                // "...". If no space follows, indexOf gives -1 and the cut lands at 199
                // characters.
                finalPos = body.substring(200, body.length()).indexOf(" ");
                stringToAppend = body.substring(0, finalPos + 200) + "...";
                holder.description.setText(stringToAppend);
            } else {
                holder.description.setText(body);
            }
        } else {
            holder.description.setText(data.get(position_copy).excerpt);
        }
        holder.title.setText(data.get(position_copy).title);
        holder.byAndTime.setText(Html.fromHtml(data.get(position_copy).byLineAndTime));
        // A final copy of the index is needed so that the anonymous click listeners below can
        // capture it.
        final int index = position_copy;
        holder.dropDownImage.setImageDrawable(dropDownIcon);

        // Each bind sets a new listener and replaces the old one, so a recycled row acts on the
        // story it now shows.
        holder.dropDownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items[0] = "Share";
                items[1] = "Add to Favorites";
                // The bookmark state is checked at click time, not at bind time, so the label
                // matches the database even after an earlier toggle.
                if (dbHelper.checkIfBookmarked(data.get(index).postId)) {
                    items[1] = "Remove from Favorites";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The action is chosen by label text, compared ignoring case, so these
                        // strings must stay in step with the labels set above.
                        if (items[which].equalsIgnoreCase("share")) {
                            shareStory(data.get(index));
                        } else if (items[which].equalsIgnoreCase("add to favorites")) {
                            addToFavorite(data.get(index));
                        } else if (items[which].equalsIgnoreCase("remove from favorites")) {
                            removeFromFavorite(data.get(index));
                        }
                    }
                });
                builder.show();
            }
        });


        // Drop-down and bottom-button rows load only fullImage and have no video-thumbnail
        // fallback, so a story without an image keeps the placeholder.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        if (!data.get(position_copy).fullImage.equalsIgnoreCase(""))
            Picasso.with(context).load(data.get(position_copy).fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);

        // Black is the unread title color for these white-background cards.
        holder.setRead(context, true, "#000000");

    }

    /**
     * Bookmarks are removed by postId, while adding a bookmark stores the whole story.
     */
    private void removeFromFavorite(NewsStory newsStory) {
        dbHelper.removeFromBookmarked(newsStory.postId);
    }

    private void addToFavorite(NewsStory newsStory) {
        dbHelper.addToBookmarked(newsStory);
    }

    /**
     * Shares the title and share URL on two lines through the system chooser, with no app
     * preselected.
     */
    private void shareStory(NewsStory newsStory) {

        String template = newsStory.title + "\n" + newsStory.shareUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, template);
        sendIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
        context.startActivity(chooser);

    }

    /**
     * Binds type 2, a card with the same summary text as type 3 and a row of share buttons instead
     * of a menu.
     */
    private void loadCardWithBottonButtonShareRow(int position, ViewHolder holder) {
        holder.position = position;

        int position_copy = holder.position;

        String stringToAppend = "";
        if (data.get(position_copy).excerpt.equalsIgnoreCase("")) {
            String body = data.get(position_copy).body;
            int finalPos;

            // Cut long bodies at the first space after 200 characters
            if (body.length() > 200) {
                finalPos = body.substring(200, body.length()).indexOf(" ");
                stringToAppend = body.substring(0, finalPos + 200) + "...";
                holder.description.setText(stringToAppend);
            } else {
                holder.description.setText(body);
            }
        } else {
            holder.description.setText(data.get(position_copy).excerpt);
        }


        holder.title.setText(data.get(position_copy).title);
        holder.byAndTime.setText(Html.fromHtml(data.get(position_copy).byLineAndTime));


        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        if (!data.get(position_copy).fullImage.equalsIgnoreCase(""))
            Picasso.with(context).load(data.get(position_copy).fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);

        // The package name is fixed once the adapter is built, so the WhatsApp button is either
        // hidden on every row or wired on every row.
        if (whatsAppPackageName.equalsIgnoreCase(""))
            holder.whatsAppButton.setVisibility(View.GONE);
        else
            setWhatsAppButtonOnclickListner(holder.whatsAppButton, data.get(position_copy).title + "\n" + data.get(position_copy).shareUrl);

        // The title, with its trailing newline, and the URL are passed separately so that the web
        // fallback can encode each into its own query parameter.
        setFacebookButtonOnclickListner(holder.facebookButton, data.get(position_copy).title + "\n", data.get(position_copy).shareUrl);

        setTwitterButtonOnclickListner(holder.twitterButton, data.get(position_copy).title + "\n", data.get(position_copy).shareUrl);

        // The generic share button passes title and URL already joined, and its listener appends
        // the app's name and address.
        setMoreShareButtonOnclickListner(holder.moreShare, data.get(position_copy).title + "\n" + data.get(position_copy).shareUrl);

        holder.setRead(context, true, "#000000");


    }

    /**
     * The text/plain intent is aimed at the Facebook package when one was found, and otherwise
     * replaced by a view intent for the mobile web sharer.
     */
    private void setFacebookButtonOnclickListner(ImageView facebookImage, final String title, final String urlToShare) {

        facebookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + urlToShare);

                // Without the Facebook app, share through the mobile web sharer
                if (facebookPackageName.equalsIgnoreCase("")) {
                    // Uri.encode escapes spaces, newlines and ampersands, so the title cannot
                    // break the query string.
                    String sharerUrl = "https://m.facebook.com/sharer.php?u=" + Uri.encode(urlToShare) + "&t=" + Uri.encode(title);
                    sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                } else {
                    sendIntent.setPackage(facebookPackageName);
                }
                // Even the intent aimed at one package goes through a chooser, which opens that
                // app directly when it is the only match.
                Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
                context.startActivity(chooser);

            }
        });
    }

    /**
     * Shares the given text plus a line naming the app and its address, both read from
     * AppConfiguration when clicked.
     */
    private void setMoreShareButtonOnclickListner(ImageView moreShareImage, final String urlToShare) {

        moreShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(context).appName + " Android App : \n" + AppConfiguration.getInstance(context).appUrl);
                sendIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
                context.startActivity(chooser);
            }
        });
    }

    /**
     * Only called when whatsAppPackageName is non-empty, so setPackage always receives a resolved
     * package.
     */
    private void setWhatsAppButtonOnclickListner(ImageView whatsAppImage, final String urlToShare) {

        whatsAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, urlToShare + "\nVia " + AppConfiguration.getInstance(context).appName+" Android App : \n"+AppConfiguration.getInstance(context).appUrl);
                intent.setPackage(whatsAppPackageName);
                Intent chooser = Intent.createChooser(intent, "Share Using...");
                context.startActivity(chooser);
            }
        });
    }

    /**
     * Works like the Facebook listener. With no Twitter package found, it opens the web tweet
     * intent with the title and URL as separate encoded parameters.
     */
    private void setTwitterButtonOnclickListner(ImageView twitterImage, final String title, final String urlToShare) {

        twitterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // In the app path the title keeps its trailing newline, so the URL starts on a new
                // line of the tweet text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + urlToShare);

                // Without the Twitter app, share through the web intent
                if (twitterPackageName.equalsIgnoreCase("")) {
                    String twitterUri = "https://twitter.com/intent/tweet?text=";
                    sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUri + Uri.encode(title) + "&url=" + Uri.encode(urlToShare)));
                } else {
                    sendIntent.setPackage(twitterPackageName);
                }
                Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
                context.startActivity(chooser);

            }
        });
    }

    /**
     * Binds type 1, the default grid row with a square image beside the title and byline.
     */
    private void loadSideTitleRow(int position, ViewHolder holder) {

        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        holder.position = position;
        NewsStory item = data.get(holder.position);

        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#000000");
    }

    /**
     * Binds type 12, a list row with the image on the left, followed by separator styling from
     * AppConfiguration.
     */
    private void loadListWithLeftImageThenTitle(int position, ViewHolder holder) {
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        holder.position = position;
        NewsStory item = data.get(holder.position);

        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#000000");
        // The holder looks up the separator for type 12 in its second branch, so this field is
        // non-null here.
        if (AppConfiguration.getInstance(context).isListSeparatorEnabled) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        } else {
            holder.separator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds type 0, the featured card. No branch of getItemViewType returns 0, but
     * onCreateViewHolder and the dispatch both handle it.
     */
    private void loadFeaturedCard(int position, ViewHolder holder) {

        holder.position = position;

        NewsStory item = data.get(holder.position);

        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(item.fullImage + "PATH : ");

        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);

                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.setRead(context, true, "#ffffff");
    }


    /**
     * Binds type 9, the big-story card in the multiple-category card theme, with a colored
     * category label and a play icon for videos.
     */
    private void loadCardWithFeaturedImageAndCategoryLabel(int position, RecyclerViewHomeNewsAdapter.ViewHolder holder) {

        holder.position = position;

        NewsStory item = data.get(position);
        // The story is stored as the button's tag, so a click handler that receives only the
        // button can find its story.
        holder.categoryButton.setTag(item);
        // The first row hides its category label when the first default category is "0". Every
        // other row shows it, and it is set back to VISIBLE explicitly because holders are
        // recycled.
        if (position == 0 && AppConfiguration.getInstance(context).defaultCategoriesToBookmark[0].toString().equalsIgnoreCase("0")) {
            holder.categoryButton.setVisibility(View.GONE);
        } else {
            holder.categoryButton.setVisibility(View.VISIBLE);
        }

        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        // The play icon's visibility is set in both branches, so a recycled video row does not
        // leave the icon on a non-video story.
        if (item.categoryType.equalsIgnoreCase("videos")) {
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.playImage.setVisibility(View.GONE);
        }
        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);
        holder.byAndTime.setText(Html.fromHtml(item.byLineAndTime));
        holder.categoryButton.setText(item.categoryName);
        String catColor = item.categoryColor;
        // An empty category color falls back to a fixed default. Any other value must be a string
        // that Color.parseColor accepts, or the bind throws.
        if (catColor.equals("")) {
            catColor = "#EE6100";
        }
        holder.categoryButton.setBackgroundColor(Color.parseColor(catColor));
        holder.setRead(context, true, "#000000");
    }

    /**
     * Binds type 10, the list version of the big-story row. It also sets the row margin and shows
     * no byline.
     */
    private void loadListWithFeaturedImageAndCategoryLabel(int position, RecyclerViewHomeNewsAdapter.ViewHolder holder) {

        holder.position = position;

        NewsStory item = data.get(position);
        holder.categoryButton.setTag(item);
        if (position == 0 && AppConfiguration.getInstance(context).defaultCategoriesToBookmark[0].toString().equalsIgnoreCase("0")) {
            holder.categoryButton.setVisibility(View.GONE);
            // setMargins takes pixels. RecyclerView's item layout params extend
            // MarginLayoutParams, so this cast holds for attached rows.
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        } else {
            holder.categoryButton.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Every row except a label-less first row gets a 20-pixel top margin. requestLayout
            // makes the new margin take effect.
            p.setMargins(0, 20, 0, 0);
            holder.itemView.requestLayout();
        }

        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        if (item.categoryType.equalsIgnoreCase("videos")) {
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.playImage.setVisibility(View.GONE);
        }
        if (item.fullImage.equalsIgnoreCase("")) {
            if (!item.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeThumbnailImageUrl = "http://img.youtube.com/vi/" + Helper.getYouTubeVideoId(item.youTubeUrl) + "/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!item.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(item.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(item.title);

        holder.categoryButton.setText(item.categoryName);
        String catColor = item.categoryColor;
        if (catColor.equals("")) {
            catColor = "#EE6100";
        }
        holder.categoryButton.setBackgroundColor(Color.parseColor(catColor));
        holder.setRead(context, true, "#000000");
    }

    /**
     * Reports the story count, plus one while the loading row is showing.
     */
    @Override
    public int getItemCount() {
        int size = data.size();
        // One extra row for the loading indicator
        if (isLoadingMoreData)
            return size + 1;
        return size;
    }


    /**
     * Shifts later stories down by one. notifyItemInserted lets RecyclerView animate just that
     * row.
     */
    public void insert(NewsStory dataObj, int position) {
        data.add(position, dataObj);
        notifyItemInserted(position);
    }

    /**
     * Shows the loading row. The flag is set first so that getItemCount already includes the row,
     * and getItemCount() - 1 then equals data.size(), the loading row's index.
     */
    public void insertMoreLoading() {
        isLoadingMoreData = true;
        try {
            // Any exception from the notify call is swallowed, and the flag stays set regardless.
            notifyItemInserted(getItemCount() - 1);
        } catch (Exception e) {

        }
    }

    /**
     * The guard means that calling this when no loading row is shown sends no removal notice for a
     * row that does not exist.
     */
    public void removeMoreLoading() {
        if (isLoadingMoreData) {
            isLoadingMoreData = false;
            try {
                // data.size() is the loading row's index. This holds only if data has not changed
                // size since insertMoreLoading.
                notifyItemRemoved(data.size());
            } catch (Exception e) {

            }
        }
    }

    /**
     * ArrayList.remove throws IndexOutOfBoundsException for a position outside the list, before
     * any notify call is made.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Clears only the stories. isLoadingMoreData is unchanged, so a loading row already showing
     * stays counted.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();

    }

    /**
     * Appends stories in order with one insert notice each. Example: with 10 stories held, adding
     * 3 notifies positions 10, 11 and 12.
     */
    public void insertStories(ArrayList<NewsStory> stories) {
        for (int i = 0; i < stories.size(); i++) {
            data.add(stories.get(i));
            notifyItemInserted(data.size() - 1);
        }

    }




    /**
     * Picks the row type from the theme name in AppConfiguration, compared ignoring case, and in
     * some themes also from the position or the story's category.
     */
    @Override
    public int getItemViewType(int position) {
        int lastPosition = data.size();

        // The loading row is checked first. With an empty list, position 0 is therefore the
        // loading row and the theme rules are skipped.
        if (position == lastPosition) {
            return -1;
        } else {
            // In the multiple-category card theme, big stories use type 9, photo stories type 5,
            // video stories type 11, and all others type 7.
            if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInCardListTheme")) {
                if (AppConfiguration.getInstance(context).isBigStory(position)) {
                    return 9;
                } else {
                    if (data.get(position).categoryType.equalsIgnoreCase("photos")) {
                        return 5;
                    } else if (data.get(position).categoryType.equalsIgnoreCase("videos")) {
                        return 11;
                    } else
                        return 7;
                }
            } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("MultipleCategoriesInListTheme")) {
                // The list theme differs only in its big-story type 10 and its default type 8.
                // Photo and video stories use the same types as in the card theme.
                if (AppConfiguration.getInstance(context).isBigStory(position)) {
                    return 10;
                } else {
                    if (data.get(position).categoryType.equalsIgnoreCase("photos")) {
                        return 5;
                    } else if (data.get(position).categoryType.equalsIgnoreCase("videos")) {
                        return 11;
                    } else
                        return 8;
                }
            } else {
                // The first row can use a featured layout. For example, the right-image list theme
                // gives 6 at position 0 and 8 afterwards.
                if (position == 0) {
                    if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")) {
                        // A featured first row needs some media, so a story with neither an image
                        // nor a video link falls back to the plain type 1 row. Otherwise it uses
                        // type 5.
                        if (data.get(position).fullImage.equalsIgnoreCase("") && data.get(position).youTubeUrl.equalsIgnoreCase(""))
                            return 1;
                        else
                            return 5;
                    } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithoutFeaturedListTheme"))
                        return 1;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare"))
                        return 2;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare"))
                        return 3;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle"))
                        return 4;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage"))
                        return 5;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListThemeWithImageOnRight"))
                        return 4;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedListThemeWithImageOnRight"))
                        return 6;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FearturedListThemeWithTitleOnImage"))
                        return 5;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FearturedListThemeWithImageThenTitle"))
                        return 13;
                    else
                        return 5;
                } else {
                    // Rows after the first use each theme's regular type. An unknown theme name
                    // gives 1 here and 5 for the first row.
                    if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme"))
                        return 1;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare"))
                        return 2;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare"))
                        return 3;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle"))
                        return 4;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage"))
                        return 5;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListThemeWithImageOnRight"))
                        return 7;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedListThemeWithImageOnRight"))
                        return 8;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FearturedListThemeWithTitleOnImage"))
                        return 12;
                    else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FearturedListThemeWithImageThenTitle"))
                        return 12;
                    else
                        return 1;
                }
            }
        }

    }

    /**
     * Receives the tapped row view and its adapter position. Set it with SetOnItemClickListener.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
