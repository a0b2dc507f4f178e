/*
 * Shows a list of NewsStory items in a RecyclerView and picks a row layout for each position from
 * the category type and the configured category screen theme. getItemViewType turns a position
 * into an integer code. onCreateViewHolder inflates the layout for that code, and ViewHolder looks
 * up only the views that layout contains. onBindViewHolder sends the same code to one load method,
 * which fills the title, byline, text and cover image (through Picasso) and then calls
 * ViewHolder.setRead to grey out read stories. The adapter changes its story list only through
 * insert, insertStories, remove and clear, each followed by a RecyclerView notify call, while a
 * flag adds one trailing loading row; share buttons use app package names looked up once in the
 * constructor, and favourites go through FeedWLDBHelper.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Textviews.BylineTextView;
import com.ralvotor.whitelabel.Textviews.TitleTextView;
import com.ralvotor.whitelabel.helper.Helper;
import com.squareup.picasso.Picasso;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to data.size()-1 are stories. Position data.size() exists only while
 * isLoadingMoreData is true, and it shows the progress row.
 */
public class RecyclerViewCategoryNewsAdapter extends RecyclerView.Adapter<RecyclerViewCategoryNewsAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list, not a copy, so the caller and the
     * adapter share one ArrayList. Any change made outside insert, insertStories, remove or clear
     * needs its own notify call.
     */
    ArrayList<NewsStory> data = new ArrayList<NewsStory>();
    Activity context;
    /**
     * When true, getItemCount reports one more row than data.size(), and getItemViewType gives
     * that last position code -1.
     */
    private boolean isLoadingMoreData = false;
    /**
     * Set from outside. When true, every load method except loadListImageThenTitleRowBlack and
     * loadListWithLeftImageThenTitle skips setRead, so those rows get no read or unread colouring.
     */
    public boolean isFavorites = false;
    /**
     * Holds the installed package found by setWhatsAppPackageName. An empty string means none was
     * found, and the share row then hides its button.
     */
    String whatsAppPackageName;
    /**
     * Holds the package found by setFacebookAppPackageName. If it stays empty, the share button
     * opens a web sharer page instead of the app.
     */
    String facebookPackageName;
    /**
     * Holds the package found by setTwitterPackageName. If it stays empty, the share button opens
     * a web tweet page instead.
     */
    String twitterPackageName;
    /**
     * Holds the two labels of the drop-down menu. One array is shared by every row and rewritten
     * each time a menu opens, and the dialog reads it again when an item is chosen.
     */
    String[] items = new String[2];
    /**
     * Built once and reused for the drop-down button of every row.
     */
    Drawable dropDownIcon;
    /**
     * Its type field ("photos", "videos", "audio") overrides the theme and gives every story row
     * one fixed layout. See getItemViewType.
     */
    Category category;
    /**
     * Reads and writes the bookmark state behind the drop-down menu's favourites items.
     */
    FeedWLDBHelper dbHelper;


    /**
     * The package names start empty and are filled in by the three lookups at the end. If a lookup
     * finds nothing, its field stays empty. The lookups run only here, so an app installed while
     * this adapter exists is not picked up.
     */
    public RecyclerViewCategoryNewsAdapter(ArrayList<NewsStory> data, Activity context,Category category){

        this.data=data;
        this.context=context;
        this.whatsAppPackageName="";

        this.facebookPackageName="";

        this.twitterPackageName="";

        // A chevron icon tinted black and sized like an action bar icon. Sharing one drawable
        // across all rows avoids building a new icon on each bind.
        dropDownIcon = new IconDrawable(context, Iconify.IconValue.fa_chevron_down).colorRes(R.color.Black)
                .actionBarSize();
        this.category=category;
        // The helper needs the activity context, so it is created here rather than where the field
        // is declared.
        dbHelper = new FeedWLDBHelper(context);
        setWhatsAppPackageName();
        setFacebookAppPackageName();
        setTwitterPackageName();
    }

    /**
     * Only replaces the field. Rows already on screen keep their view type until the adapter is
     * notified and rebinds them.
     */
    public void setCategory(Category category){
        this.category=category;
    }
    /**
     * Asks PackageManager for every activity that accepts a text/plain ACTION_SEND. It keeps the
     * first one whose lower-cased package name starts with the prefix. Because of the break, if
     * several match, the first in PackageManager's order wins.
     */
    private void setTwitterPackageName() {
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm=context.getPackageManager();
        List<ResolveInfo> activityList=pm.queryIntentActivities(intent,0);
        for(final ResolveInfo app: activityList){
            // The name is lower-cased and compared by prefix, so a package whose name only adds a
            // suffix to the prefix also matches.
            if(app.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")){
                this.twitterPackageName=app.activityInfo.packageName;
                break;
            }

        }
    }

    /**
     * Works the same way as setTwitterPackageName, with its own prefix. With no match the field
     * stays empty, and setFacebookButtonOnclickListner then falls back to the web page.
     */
    private void setFacebookAppPackageName() {
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm=context.getPackageManager();
        List<ResolveInfo> activityList=pm.queryIntentActivities(intent,0);
        for(final ResolveInfo app: activityList){
            if(app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")){
              this.facebookPackageName=app.activityInfo.packageName;
              break;
            }

        }

    }

    /**
     * Works the same way as the other two lookups. With no match the field stays empty, and
     * loadCardWithBottonButtonShareRow hides that button.
     */
    private void setWhatsAppPackageName() {
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm=context.getPackageManager();
        List<ResolveInfo> activityList=pm.queryIntentActivities(intent,0);
        for(final ResolveInfo app: activityList){
            if(app.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")){
               this.whatsAppPackageName=app.activityInfo.packageName;
               break;
            }

        }
    }

    /**
     * Maps each view-type code to a layout, and codes -2 and -3 share the footer layout used for
     * ads. A new code needs a branch here, a matching branch in the ViewHolder constructor and a
     * bind branch in onBindViewHolder. Otherwise the holder gets a null view or finds no widgets.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        //Set CardView
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.featured_row_grid, parent, false);

        }//Set ListView
        else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.others_row_grid, parent, false);

        }//Set List Theme with Bottom Bar To Share
        else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_item_with_share_buttons, parent, false);
        }//List Theme With Drop Down To Share
        else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_item_with_drop_down, parent, false);
        }//Set CardView with Image then title
        else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_then_title_card_item, parent, false);
        }//Set CardView with title on Image
        else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.title_on_image_row, parent, false);
        }//Set ListView with Image then title
        else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_then_title_list_item, parent, false);
        }//Set CardView with Image OnRight
        else if (viewType == 7) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_cardlist_image_on_right, parent, false);
        }//Set ListView with ImageOnRight
        else if (viewType == 8) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_image_on_right, parent, false);
        }//Set CardView with Title on Video
        else if (viewType == 9) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.title_on_video_row, parent, false);
        }//Set List Theme With left Image Then  Title List View
        else if (viewType == 10) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_left_image_then_title, parent, false);
        }//Set List Theme With  Title On Image  View
        else if (viewType == 11) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_title_on_image_row, parent, false);
        }//Set Black List Theme With Image then separator then title
        else if (viewType == 12) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_then_title_list_item_black, parent, false);
        }//Set Card Theme With Audio
        else if (viewType == 13) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.audio_card, parent, false);
        }//Set Load More Indicator
        else if (viewType == -1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_bottom_progressbar, parent, false);
        } //Set Ads
        else if (viewType == -2 || viewType == -3) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer, parent, false);
        }
        // The code is passed along so the holder looks up only the view ids that exist in the
        // layout just inflated.
        return new ViewHolder(view, viewType);

    }

    /**
     * One callback type serves both plain clicks and long clicks. The position given is the
     * holder's adapter position at the moment of the event.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    /**
     * The click listener is read when a click happens, so it can be set at any time. The
     * long-click listener is checked in the ViewHolder constructor, so it reaches only holders
     * created after it is set.
     */
    OnItemClickListener mItemClickListener, mItemLongClickListener;

    /**
     * Stores the click callback that ViewHolder.onClick forwards to.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Set this before the RecyclerView creates its first holders. Holders that already exist never
     * get a long-click listener attached.
     */
    public void SetOnItemLongClickListener(final OnItemClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    /**
     * Works out the code again with getItemViewType instead of reading it from the holder. This
     * matches the inflated layout only while data, category and theme are unchanged between
     * creation and binding.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        final int position = pos;
        // For example, with theme "CardWithDropDownShare" and a plain category, every story
        // position returns 3 and goes to loadCardWithDropDownShareRow.
        int type = getItemViewType(position);
        if (type == 0) {//Load Card with Featured
            loadFeaturedCard(position, holder);
        } else if (type == 1) {//Load List View
            loadSideTitleRow(position, holder);
        }  else if (type == 2) {//Load List Theme with Share Button Bottom
            loadCardWithBottonButtonShareRow(position, holder);
        } else if (type == 3) {//Load List Theme with Drop Down To Share
            loadCardWithDropDownShareRow(position, holder);
        } else if (type == 4) {//Load Image On Top Card Theme
            loadCardImageThenTitleRow(position, holder);
        } else if (type == 5) {//Load Image With Title On It Card Theme
            loadCardWithTitleOnImage(position, holder);
        }else if (type == 6) {//Load Image Then Title On Top List Theme
            loadListImageThenTitleRow(position, holder);
        }else if (type == 7) {//Load Image OnRight On Card Theme
            loadCardWithImageOnRight(position, holder);
        } else if (type == 8) {//Load Image OnRight On List Theme
            loadListWithImageOnRight(position, holder);
        } else if (type == 9) {//Load Video With Image On Card Theme
            loadCardWithTitleOnVideo(position, holder);
        } else if (type == 10) {//Load  Left  Image Then  Title  List Theme
            loadListWithLeftImageThenTitle(position, holder);
        } else if (type == 11) {//Load  Title  On Image  List Theme
            loadListWithTitleOnImage(position, holder);
        }else if (type == 12) {//Load  Image THen Separator Then Title  List BLack Theme
            loadListImageThenTitleRowBlack(position, holder);
        } else if (type == 13) {//Load  Audio Card Theme
            loadAudioCard(position,holder);
        } else if (type == -1) {//Load Bottom ProgressBar
        }else if (type == -2||type==-3) { // Load Ads
            // Each ads row is refilled on every bind.
            setads(holder.ads_lv);

        }

    }

    /**
     * Picks the image in this order: fullImage if it is not empty, otherwise a video thumbnail URL
     * built from the id that Helper.getYouTubeVideoId takes from youTubeUrl, otherwise the
     * placeholder stays. It also shows the excerpt, or hides the description when the excerpt is
     * empty, and applies the configured separator colour.
     */
    private void loadListImageThenTitleRowBlack(int position,ViewHolder holder) {
        // setRead and the click handlers use this stored index to find the story.
        holder.position = position;
        NewsStory current = data.get(holder.position);
        // Holders are recycled, so the placeholder is set first. Without it, a story with no image
        // and no video would keep the previous story's picture.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                // The thumbnail URL is built by string concatenation around the video id. The id
                // Helper.getYouTubeVideoId returns goes into the URL unchanged.
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        if(current.excerpt.equalsIgnoreCase("")){
            // Visibility is set on both branches because a recycled holder may carry the other
            // state from its last story.
            holder.description.setVisibility(View.GONE);
        }
        else{
            holder.description.setText(current.excerpt);
            holder.description.setVisibility(View.VISIBLE);
        }
        // byLineAndTime holds HTML markup, and Html.fromHtml turns it into styled text.
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        holder.setRead(context,true,"#000000");
        if(AppConfiguration.getInstance(context).isListSeparatorEnabled){
            holder.separator.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException if the configured colour string
            // cannot be parsed, and that would stop this bind.
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        }else{
            // INVISIBLE keeps the separator's space, so the row height stays the same whether
            // separators are on or off.
            holder.separator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the container first so a recycled ads holder does not pile a new ad on top of the old
     * one, then lets Helper.setAd fill it.
     */
    private void setads(LinearLayout ad) {
        ad.removeAllViews();
        Helper.setAd(ad,context,false);
    }

    /**
     * Uses the same image order as loadListImageThenTitleRowBlack but with the square placeholder.
     * It then sets title, byline and separator, and calls setRead without checking isFavorites.
     */
    private void loadListWithLeftImageThenTitle(int position,ViewHolder holder) {
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        holder.position = position;
        NewsStory current = data.get(holder.position);
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        holder.setRead(context,true,"#000000");
        if(AppConfiguration.getInstance(context).isListSeparatorEnabled){
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        }else{
            holder.separator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets image and title but no byline. The ViewHolder for code 8 never looks up byAndTime, so
     * the field is null for these rows.
     */
    private void loadListWithImageOnRight(int position,ViewHolder holder) {
        holder.position = position;
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        NewsStory current = data.get(holder.position);
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }
    }

    /**
     * The card version of the image-on-right row. The holder for code 7 does find a byline view,
     * so this method fills it in.
     */
    private void loadCardWithImageOnRight(int position,ViewHolder holder) {
        holder.position = position;
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        NewsStory current = data.get(holder.position);
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }
    }

    /**
     * Fills image, title and separator. Unlike the black variant, it writes no byline or
     * description, even though the holder for code 6 finds the byline view.
     */
    private void loadListImageThenTitleRow(int position,ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        if(AppConfiguration.getInstance(context).isListSeparatorEnabled){
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        }else{
            holder.separator.setVisibility(View.INVISIBLE);
        }
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }
    }

    /**
     * The title sits over the image, so setRead is given white as the unread colour. With no image
     * and no video, the cover stays visible showing the placeholder behind the title.
     */
    private void loadCardWithTitleOnImage(int position,ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }else{
                // Keeps the placeholder visible so the overlaid title still has a background.
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
            holder.setRead(context,true,"#ffffff");
        }

    }

    /**
     * Like loadCardWithTitleOnImage, with white unread text and the placeholder kept visible, and
     * it also applies the list separator setting.
     */
    private void loadListWithTitleOnImage(int position,ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }else{
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(AppConfiguration.getInstance(context).isListSeparatorEnabled){
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).colorForListSeparator));
        }else{
            holder.separator.setVisibility(View.INVISIBLE);
        }
        if(!isFavorites){
            holder.setRead(context,true,"#ffffff");
        }

    }

    /**
     * For video categories (code 9). The cover shows fullImage, or else the thumbnail built from
     * youTubeUrl, and the title and byline sit on top in white.
     */
    private void loadCardWithTitleOnVideo(int position, ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }else{
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
            holder.setRead(context,true,"#ffffff");
        }

    }
    /**
     * For audio categories (code 13). The cover uses only fullImage, with no video-thumbnail
     * fallback, so a story without an image keeps the placeholder.
     */
    private void loadAudioCard(int position, ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(!current.fullImage.equalsIgnoreCase("")) {
           Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
           holder.coverImage.setVisibility(View.VISIBLE);
        }

        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
           holder.setRead(context,true,"#ffffff");
        }

    }

    /**
     * A card with the image above the title. It uses the same image order as the other load
     * methods, with black unread text.
     */
    private void loadCardImageThenTitleRow(int position, ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }

    }

    /**
     * The description uses the excerpt, or else the body cut near 200 characters. The drop-down
     * button opens a menu to share the story or to add or remove it as a favourite.
     */
    private void loadCardWithDropDownShareRow(int position, ViewHolder holder) {
        holder.position = position;
        if(data.get(position).excerpt.equalsIgnoreCase("")){
            String body=data.get(position).body;
            if(body.length()>200){
                // Cuts at the first space found at or after index 200. For example, a
                // 250-character body whose next space after 200 is at index 205 gives indexOf 5,
                // so the first 205 characters plus "..." are shown. If the tail has no space,
                // indexOf returns -1 and the cut falls at 199 characters.
                holder.description.setText(body.substring(0, body.substring(200, body.length()).indexOf(" ") + 200) + "...");
            }else{
                holder.description.setText(body);
            }
        }else {
            holder.description.setText(data.get(position).excerpt);
        }
        holder.title.setText(data.get(position).title);
        holder.byAndTime.setText(Html.fromHtml(data.get(position).byLineAndTime));
        // A final copy of the position is needed because the anonymous listeners below capture it.
        // The story is read from data when the menu is used, not when the row is bound.
        final int index=position;
        holder.dropDownImage.setImageDrawable(dropDownIcon);
        holder.dropDownImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels are rebuilt on every open, so the second item shows the bookmark
                // state from the database at that moment.
                items[0]="Share";
                items[1]="Add to Favorites";
                if(dbHelper.checkIfBookmarked(data.get(index).postId)){
                    items[1]="Remove from Favorites";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // An empty title keeps the dialog down to just the list of items.
                builder.setTitle("");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       // The choice is matched by label text, ignoring case. Renaming a label in
                       // the items array needs the same change in these comparisons.
                       if(items[which].equalsIgnoreCase("share")){
                           shareStory(data.get(index));
                       }else if(items[which].equalsIgnoreCase("add to favorites")){
                           addToFavorite(data.get(index));
                       }else if(items[which].equalsIgnoreCase("remove from favorites")){
                           removeFromFavorite(data.get(index));
                       }

                    }
                });
                builder.show();
            }
        });
        // The placeholder is reset first, and the cover image is loaded only when the story has a
        // full image.
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        if(!data.get(position).fullImage.equalsIgnoreCase("")){
            Picasso.with(context).load(data.get(position).fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
        }
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }

    }

    /**
     * Deletes the bookmark by postId. The row's own look does not change here.
     */
    private void removeFromFavorite(NewsStory newsStory) {
         dbHelper.removeFromBookmarked(newsStory.postId);
    }

    /**
     * Hands the whole story to the database helper, which stores it as a bookmark.
     */
    private void addToFavorite(NewsStory newsStory) {
        dbHelper.addToBookmarked(newsStory);
    }

    /**
     * Sends the title and shareUrl on two lines as plain text through the system chooser. With no
     * app that can take it, the chooser shows an empty list.
     */
    private void shareStory(NewsStory newsStory) {
        String link = newsStory.title + "\n" + newsStory.shareUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
        context.startActivity(chooser);
    }

    /**
     * Fills the same text fields as the drop-down row, using the same body truncation, and then
     * wires the four share buttons for this story. The listeners are set again on every bind, so a
     * recycled row always shares its current story.
     */
    private void loadCardWithBottonButtonShareRow(int position, final ViewHolder holder) {
        holder.position = position;
        if(data.get(position).excerpt.equalsIgnoreCase("")){
            String body=data.get(position).body;
            if(body.length()>200){
                // Uses the same cut rule as loadCardWithDropDownShareRow: at the first space at or
                // after index 200, or at 199 characters when the tail has no space.
                holder.description.setText(body.substring(0, body.substring(200, body.length()).indexOf(" ") + 200) + "...");
            }else{
                holder.description.setText(body);
            }
        }else {
            holder.description.setText(data.get(position).excerpt);
        }
        holder.title.setText(data.get(position).title);
        holder.byAndTime.setText(Html.fromHtml(data.get(position).byLineAndTime));
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        if(!data.get(position).fullImage.equalsIgnoreCase("")){
            Picasso.with(context).load(data.get(position).fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
        }

        // This button has no web fallback, so it is hidden when no matching app was found in the
        // constructor.
        if(this.whatsAppPackageName.equalsIgnoreCase("")){
            holder.whatsAppButton.setVisibility(View.GONE);
        }else {
            this.setWhatsAppButtonOnclickListner(holder.whatsAppButton, data.get(position).title + "\n" + data.get(position).shareUrl);
        }

        // Title and URL are passed separately so the web fallback can put them in different query
        // parameters. The in-app share joins them back into one text.
        this.setFacebookButtonOnclickListner(holder.facebookButton, data.get(position).title + "\n", data.get(position).shareUrl);
        this.setTwitterButtonOnclickListner(holder.twitterButton, data.get(position).title + "\n", data.get(position).shareUrl);
        this.setMoreShareButtonOnclickListner(holder.moreShare, data.get(position).title + "\n" + data.get(position).shareUrl);
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }

    }

    /**
     * If a package was found, the ACTION_SEND is limited to that package, so the chooser offers
     * only that app. Otherwise it is replaced by an ACTION_VIEW of the web sharer page, with the
     * URL and title added as raw query values.
     */
    private void setFacebookButtonOnclickListner(ImageView facebookImage, final String title, final String urlToShare) {
        facebookImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, title+urlToShare);
                if(facebookPackageName.equalsIgnoreCase("")){
                    String sharerUrl = "https://m.facebook.com/sharer.php?u=" + urlToShare + "&t=" + title;
                    intent=new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

                }else {
                    intent.setPackage(facebookPackageName);
                }
                Intent chooser = Intent.createChooser(intent, "Share Using...");
                context.startActivity(chooser);
            }
        });

    }

    /**
     * Shares the text it is given, plus a line naming the app and its link, both read from
     * AppConfiguration at click time, through a chooser that is not limited to any package.
     */
    private void setMoreShareButtonOnclickListner(ImageView moreShareImage, final String urlToShare) {
        moreShareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text reads: title, then shareUrl, then "Via <appName> Android App :" and
                // appUrl, each on its own line.
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare+"\nVia " + AppConfiguration.getInstance(context).appName + " Android App : \n" + AppConfiguration.getInstance(context).appUrl);
                sendIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
                context.startActivity(chooser);
            }
        });

    }

    /**
     * Only attached when whatsAppPackageName is not empty. The intent is limited to that package
     * and carries the same app-name and app-link ending as the general share.
     */
    private void setWhatsAppButtonOnclickListner(ImageView whatsAppImage, final String urlToShare) {
        whatsAppImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, urlToShare+"\nVia " + AppConfiguration.getInstance(context).appName + " Android App : \n" + AppConfiguration.getInstance(context).appUrl);
                intent.setPackage(whatsAppPackageName);
                Intent chooser = Intent.createChooser(intent, "Share Using...");
                context.startActivity(chooser);

            }
        });
    }

    /**
     * Uses the same pattern as the other web-fallback button. An empty package name switches to an
     * ACTION_VIEW of the tweet page, with the title as text and the URL as a separate parameter.
     */
    private void setTwitterButtonOnclickListner(ImageView twitterImage, final String title, final String urlToShare) {
        twitterImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, title+urlToShare);
                if(twitterPackageName.equalsIgnoreCase("")){
                    String twitterUri = "https://twitter.com/intent/tweet?text=";
                    intent=new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUri + title + "&url=" + urlToShare));
                }else{
                    intent.setPackage(twitterPackageName);
                }
                Intent chooser = Intent.createChooser(intent, "Share Using...");
                context.startActivity(chooser);
            }
        });

    }

    /**
     * The plain list row (code 1). The cover uses only fullImage with the square placeholder, and
     * there is no video-thumbnail fallback.
     */
    private void loadSideTitleRow(int position, ViewHolder holder) {
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image_square);
        holder.position = position;
        NewsStory current = data.get(holder.position);
        if(!current.fullImage.equalsIgnoreCase("")) {
            Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image_square).into(holder.coverImage);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
            holder.setRead(context,true,"#000000");
        }

    }
    /**
     * One player per adapter instance, created when the adapter is built.
     */
    public MediaPlayer mediaPlayer=new MediaPlayer();
    /**
     * If the player is playing, it stops. Otherwise it goes back to idle with reset so a new data
     * source can be set, loads the URL, and starts asynchronous preparation and playback. A
     * failure from setDataSource is printed and the following calls still run.
     */
    private void toggleMediaPlayerState(String URL) {
       if(mediaPlayer.isPlaying()){
           mediaPlayer.stop();
       }else{
           mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

           mediaPlayer.reset();

           try {
               mediaPlayer.setDataSource(URL);

           }catch(Exception ex){
               ex.printStackTrace();
           }
           mediaPlayer.prepareAsync();
           mediaPlayer.start();
       }
    }
    /**
     * The featured card (code 0). It uses the usual image order (fullImage, then video thumbnail,
     * then placeholder) and passes white as the unread title colour.
     */
    private void loadFeaturedCard(final int position, final ViewHolder holder) {
        holder.position = position;
        NewsStory current = data.get(holder.position);
        holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
        System.out.println(current.fullImage+"PATH : ");
        if(current.fullImage.equalsIgnoreCase("")){
            if(!current.youTubeUrl.equalsIgnoreCase("")){
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+Helper.getYouTubeVideoId(current.youTubeUrl)+"/default.jpg";
                Picasso.with(context).load(youtubeThumbnailImageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }}else{
            if(!current.fullImage.equalsIgnoreCase("")) {
                Picasso.with(context).load(current.fullImage).placeholder(R.drawable.placeholder_default_image).into(holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);
            }
        }
        holder.titleName.setText(current.title);
        holder.byAndTime.setText(Html.fromHtml(current.byLineAndTime));
        if(!isFavorites){
            holder.setRead(context,true,"#ffffff");
        }
    }

    /**
     * For example, with 10 stories and the loading flag set, it reports 11, and position 10 is the
     * progress row.
     */
    @Override
    public int getItemCount() {
        int size = data.size();
        if (isLoadingMoreData){
            size++;
        }
        return size;
    }


    /**
     * The position must be between 0 and data.size(). ArrayList.add throws
     * IndexOutOfBoundsException otherwise, before any notification is sent.
     */
    public void insert(NewsStory current, int position) {
        data.add(position, current);
        notifyItemInserted(position);
    }

    /**
     * Appends one story at a time and reports each one at the index it just took. For example, 3
     * stories added to a list of 10 are reported at 10, 11 and 12.
     */
    public void insertStories(ArrayList<NewsStory> newsStories) {
        for(int i=0;i<newsStories.size();i++){
            data.add(newsStories.get(i));
            notifyItemInserted(data.size()-1);
        }


    }

    /**
     * The flag is set first so that getItemCount()-1 equals data.size(), which is the new row's
     * position. Any exception from the notification is caught and ignored.
     */
    public void insertMoreLoading() {
        isLoadingMoreData = true;
        try {
            notifyItemInserted(getItemCount() - 1);
        }catch (Exception e){

        }
    }

    /**
     * Does nothing unless the flag is set. The flag is cleared before the notification, and the
     * removed position is data.size(), where the loading row was.
     */
    public void removeMoreLoading() {
        if (isLoadingMoreData) {
            isLoadingMoreData = false;
            try {
                notifyItemRemoved(data.size());
            }catch (Exception e){

            }
        }
    }

    /**
     * Removes the story at pos and reports that single removal. The rows after it shift up by one.
     */
    public void remove(int pos) {
        data.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * The loading flag is left unchanged, so if it is set, the list shows just the progress row at
     * position 0.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Checks in this order: the loading slot, then the category type, which fixes the layout for
     * every story, then the theme for position 0, then the theme for other positions. The theme
     * names are compared ignoring case and must otherwise match the configured value exactly. An
     * unknown theme gives 5 at position 0 and keeps the default 1 below it.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        int size = data.size();


        // This position exists only while isLoadingMoreData adds the extra slot.
        if (position == size) {
            viewType = -1;

        }

        else if(category.type.equalsIgnoreCase("photos")){//Load Card With Image Title On Image
            viewType = 5;
        }
        else if(category.type.equalsIgnoreCase("videos")){//Load Card With Image Title On Video
            viewType = 9;
        }

        else if(category.type.equalsIgnoreCase("audio")){ //Load Card With Audio Stories
            viewType=13;
        }
        else if (position == 0) {
            // With this theme, position 0 shows the title-on-image card when the story has an
            // image or a video, and the plain image-then-title list row otherwise. All later rows
            // fall to code 1.
            if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")) {//Load Card With Image Title On Image
                if(!data.get(position).fullImage.equalsIgnoreCase("")||!data.get(position).youTubeUrl.equalsIgnoreCase("")){
                    viewType=5;
                }
                else{
                    viewType=6;
                }


            }
            else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithoutFeaturedListTheme")) {//Load List View
                viewType = 1;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")) {//Load List Theme with Share Button Bottom
                viewType = 2;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithDropDownShare")) {//Load List Theme with Drop Down To Share
                viewType = 3;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")) {//Load Image On Top Card Theme
                viewType = 4;
            }else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")) {//Set CardView with title on Image
                viewType = 5;
            }else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FeaturedCardListThemeWithImageOnRight")) {//Set CardView with Image then title
                // With this theme, the first row is an image-then-title card (4), and the rows
                // below it use the image-on-right card (7).
                viewType = 4;
            }
            else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FeaturedListThemeWithImageOnRight")) {//Set ListView with Image then title
                // The first row uses image-then-title (6), and the rows below it use the
                // image-on-right list (8).
                viewType = 6;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FearturedListThemeWithTitleOnImage")) {//Load List Theme With Title on image Theme
                viewType = 11;
            }else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FearturedListThemeWithImageThenTitle")) {//Load Black List Theme With Image then title
                viewType = 12;
            } else {//Set CardView with title on Image
                viewType = 5;
            }
        }
        else {
            // Rows after the first. When a theme matches none of these names, viewType keeps its
            // default of 1, the plain list row.
            if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")) {//Load List View
                viewType = 1;
            }
            else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithoutFeaturedListTheme")) {//Load List View
                viewType = 1;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")) {//Load List Theme with Share Button Bottom
                viewType = 2;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithDropDownShare")) {//Load List Theme with Drop Down To Share
                viewType = 3;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")) {//Load Image On Top Card Theme
                viewType = 4;
            }else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")) {//Set CardView with title on Image
                viewType = 5;
            }else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FeaturedCardListThemeWithImageOnRight")) {//Set CardView with Image OnRight
                viewType = 7;
            }
            else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FeaturedListThemeWithImageOnRight")) {//Set ListView with ImageOnRight
                viewType = 8;
            } else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FearturedListThemeWithTitleOnImage")) {//Load List Theme With Left Image Then Title
                viewType = 10;
            }else if (AppConfiguration.getInstance(context).categoryScreenTheme.equalsIgnoreCase("FearturedListThemeWithImageThenTitle")) {//Load List Theme With Left Image Then Title
                viewType = 10;
            }
        }
        return viewType;
    }


    /**
     * An inner, non-static class, so it reads the adapter's data and listeners directly. Fields
     * stay null when the inflated layout does not contain them, so a load method may touch only
     * the fields that the matching constructor branch fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by the load methods, not by RecyclerView. Ads and progress rows never set it, so
         * setRead must not be called on them.
         */
        int position;
        ImageView coverImage,whatsAppButton,facebookButton,twitterButton,moreShare,dropDownImage,playPauseImage;
        TextView byAndTime;
        TextView description;
        TitleTextView title;
        LinearLayout ads_lv;
        LinearLayout separator,categoryListItem;
        TitleTextView titleName;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Storing the holder as the view's tag lets code that has only the view get back to
            // its holder.
            itemView.setTag(this);

            // Layouts built on the featured-cell ids. Only codes 6, 11 and 12 also look up a
            // separator, and only code 12 looks up a description.
            if (viewType == 0 || viewType == 4 || viewType == 5 || viewType == 6||viewType==9||viewType == 11||viewType==12||viewType==13) {//Featured-cell layouts: featured card, image/title cards and lists, video and audio cards
                titleName = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
                coverImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
                byAndTime = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
                if(viewType == 11||viewType == 6||viewType==12 ){
                    separator=(LinearLayout)itemView.findViewById(R.id.separator);
                }
                if(viewType == 12 ){
                    description = (TextView) itemView.findViewById(R.id.description);
                }
                itemView.setOnClickListener(this);
                // Returning false leaves the long press unconsumed, so the view's click listener
                // can still fire when the finger is lifted.
                if (mItemLongClickListener != null) {
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // getPosition is read at event time, so the position reported stays
                            // correct after inserts or removals above this row.
                            mItemLongClickListener.onItemClick(v, getPosition());
                            return false;
                        }
                    });
                }
            } else if (viewType == 1||viewType==7||viewType==8||viewType==10) {//1 FOR LIST/ 7 IS FOR CARD WITH IMAGE ON RIGHT/8 IS FOR LIST WITH IMAGE ON RIGHT/10 is for list with left image then title
                // Layouts built on the list-row ids. Code 10 adds a separator, and code 8 has no
                // byline view.
                titleName = (TitleTextView) itemView.findViewById(R.id.titleName);
                coverImage = (ImageView) itemView.findViewById(R.id.coverImageView);
                if (viewType == 10) {
                    separator = (LinearLayout) itemView.findViewById(R.id.separator);
                }if (viewType != 8) {
                    byAndTime = (BylineTextView) itemView.findViewById(R.id.dateLabel);
                }
                itemView.setOnClickListener(this);
                if (mItemLongClickListener != null) {
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mItemLongClickListener.onItemClick(v, getPosition());
                            return false;
                        }
                    });
                }
            } else if (viewType == 2) {//CardView With Share Button
                // The share-bar card keeps the title in title rather than titleName. setRead
                // therefore colours title for these rows.
                categoryListItem=(LinearLayout)itemView.findViewById(R.id.categoryListItem);
                title = (TitleTextView) itemView.findViewById(R.id.title);
                description=(TextView)itemView.findViewById(R.id.description);
                byAndTime = (BylineTextView) itemView.findViewById(R.id.byAndTime);
                facebookButton=(ImageView)itemView.findViewById(R.id.facebookButton);
                whatsAppButton=(ImageView)itemView.findViewById(R.id.whatsAppButton);
                twitterButton=(ImageView)itemView.findViewById(R.id.twitterButton);
                moreShare=(ImageView)itemView.findViewById(R.id.moreShare);
                coverImage = (ImageView) itemView.findViewById(R.id.listItemImage);
                itemView.setOnClickListener(this);
                if (mItemLongClickListener != null) {
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mItemLongClickListener.onItemClick(v, getPosition());
                            return false;
                        }
                    });
                }

            }else if (viewType == 3) {//CardView With Drop Down To share
                // Uses the same ids as the share-bar card, with the drop-down button in place of
                // the four share buttons.
                categoryListItem=(LinearLayout)itemView.findViewById(R.id.categoryListItem);
                title = (TitleTextView) itemView.findViewById(R.id.title);
                description=(TextView)itemView.findViewById(R.id.description);
                byAndTime = (BylineTextView) itemView.findViewById(R.id.byAndTime);
                dropDownImage=(ImageView)itemView.findViewById(R.id.dropDownImage);
                coverImage = (ImageView) itemView.findViewById(R.id.listItemImage);
                itemView.setOnClickListener(this);
                if (mItemLongClickListener != null) {
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mItemLongClickListener.onItemClick(v, getPosition());
                            return false;
                        }
                    });
                }
            } else if (viewType == -2 || viewType == -3) {
                // Only the container is looked up. setads fills it on each bind.
                ads_lv = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            }
        }

        /**
         * Does nothing when the read-story feature is off, so colours stay as the layout or an
         * earlier bind left them. An unread story gets the given colour and an unfiltered cover.
         * Otherwise the story is marked read again through NewsStory.setRead, its title turns grey
         * and its cover loses its colour.
         */
        public void setRead(Context context,boolean readEnabled,String defaultFontColor) {
            if(AppConfiguration.getInstance(context).isReadStoryFeatureEnabled){
            // All callers pass readEnabled as true, so which branch runs depends only on the
            // story's isRead value.
            if (!data.get(position).isRead && readEnabled) {
                // Only one title view is coloured. titleName is used when present, and title is
                // used otherwise.
                if (titleName != null) {
                    titleName.setTextColor(Color.parseColor(defaultFontColor));
                } else if (title != null) {
                    title.setTextColor(Color.parseColor(defaultFontColor));
                }
                if (coverImage != null) {
                    coverImage.setColorFilter(null);
                }
            }else{
                // Runs on every bind of a story that is already read, not just the first time.
                data.get(position).setRead(context);
                if (titleName != null) {
                    titleName.setTextColor(Color.parseColor("#888888"));
                } else if (title != null) {
                    title.setTextColor(Color.parseColor("#888888"));
                }
                if (coverImage != null) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);  //0 means grayscale
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    coverImage.setColorFilter(filter);
                }
            }
            }
        }

        /**
         * Looks up the listener at click time and passes the current adapter position, so a
         * listener set after the holders were created still receives clicks.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
