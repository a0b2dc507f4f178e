/*
 * Fills grid cells for a list of stories, each with a cover image, a title and a relative date
 * label. getView inflates featured_row_grid only when no recycled row is supplied, and caches that
 * row's views in a RecordHolder stored as the row's tag. The cover comes from the story's full
 * image, otherwise from a YouTube thumbnail built from its video link, otherwise from a bundled
 * placeholder. The date string is parsed and shortened to its relative part.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.helper.Helper;

import entity.NewsStory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomGalleryGridTheme1Adapter extends ArrayAdapter<NewsStory> {
    Context context;

    int layoutResourceId;
    ArrayList<NewsStory> data = new ArrayList<NewsStory>();
    View.OnClickListener storyListener;
    AQuery aq;

    public CustomGalleryGridTheme1Adapter(Context context,
                                 int layoutResourceId,
                                 ArrayList<NewsStory> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        aq = new AQuery(context);

        storyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        };
    }



    /**
     * There is only one row layout, so any recycled view can be reused for any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;



        if(row == null)
        {
            // This cast requires the context given to the constructor to be an Activity.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();

                row = inflater.inflate(R.layout.featured_row_grid, parent, false);
                holder = new RecordHolder();
                holder.titleName = (TextView)row.findViewById(R.id.featuredCellTitle);
                holder.coverImage = (ImageView)row.findViewById(R.id.featuredCellImageView);

                holder.dateLabel = (TextView)row.findViewById(R.id.featuredCellDate);

                holder.position = 0;
                row.setTag(holder);





        }
        else
        {
            holder = (RecordHolder)row.getTag();
        }

        NewsStory item = data.get(position);
        System.out.println(item.fullImage+"PATH : ");

        // The cover is chosen from three sources in order: fullImage when it is non-empty, then
        // the default thumbnail for the video id taken from youTubeUrl, then the placeholder
        // drawable. Every branch resets visibility and height because the row may have been
        // recycled from another story.
        if(item.fullImage.equalsIgnoreCase(""))
        {
            if(!item.youTubeUrl.equalsIgnoreCase(""))
            {
                String videoId = Helper.getYouTubeVideoId(item.youTubeUrl);
                String youtubeThumbnailImageUrl="http://img.youtube.com/vi/"+videoId+"/default.jpg";
                // The image is loaded without the memory cache and with the file cache, following
                // AQuery's image(url, memCache, fileCache) arguments.
                aq.id(holder.coverImage).progress(R.id.progress).image(youtubeThumbnailImageUrl, false, true);
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else
            {
                holder.coverImage.setVisibility(View.VISIBLE);

                holder.coverImage.setImageResource(R.drawable.placeholder_default_image);
                holder.coverImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        }   else
        {
            aq.id(holder.coverImage).progress(R.id.progress).image(item.fullImage, false, true);
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.coverImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        holder.titleName.setText(item.title);



        String time=item.dateString;

        // Dates must match yyyy-MM-dd HH:mm:ss. A ParseException leaves date null, and the label
        // is then blanked below.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date date = null;

        try {
             date = inputFormat.parse(time);

            System.out.println("date : "+inputFormat.format(date));

        } catch (ParseException e) {

            System.out.println("Exception "+ e);
        }

        if (date != null) {
            long dateMilliSeconds=date.getTime();
            // With a minimum resolution of 0 and a transition resolution of one week, a date less
            // than a week old comes back as a relative span and a clock time separated by a comma.
            // Splitting at the first comma keeps only the span, so "3 hours ago, 14:05" becomes "3
            // hours ago".
            String timeAgo = (String) DateUtils.getRelativeDateTimeString(context, dateMilliSeconds, 0L, DateUtils.WEEK_IN_MILLIS, 1);
            timeAgo=timeAgo.split(",")[0];





            holder.dateLabel.setText(timeAgo);
        } else {
            holder.dateLabel.setText("");
        }



        return row;
    }



    public void TitleTapped(View v)
    {

    }

    public void CloudButtonTapped(View v)
    {
        System.out.println("tapped");


    }

    /**
     * Caches the views found when a row is inflated, so recycled rows skip the findViewById
     * lookups.
     */
    static class RecordHolder
    {
        TextView titleName;
        ImageView coverImage;
        TextView dateLabel;
        TextView bodyLabel;
        int position;
        

    }




}
