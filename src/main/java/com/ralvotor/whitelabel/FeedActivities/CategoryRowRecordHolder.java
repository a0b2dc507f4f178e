/*
 * Bundles view references for one category list row: title views, a cover image, text labels, a
 * category button, share and social buttons, and list and drop-down images, plus an int position.
 * It has only package-private fields and no methods, so any class in the package fills and reads
 * them directly.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.Textviews.TitleTextView;

public class CategoryRowRecordHolder
{



    TitleTextView titleName;

    LinearLayout categoryListItem;
    ImageView coverImage;
    TitleTextView title;
    TextView bodyLabel;
    TextView description;
    TextView dateLabel;
    TextView byAndTime;
    Button categoryButton;


    ImageView moreShare;

    ImageView facebookButton;
    ImageView twitterButton;

    ImageView whatsAppButton;

    ImageView listItemImage;

    ImageView dropDownImage;


    int position;


}
