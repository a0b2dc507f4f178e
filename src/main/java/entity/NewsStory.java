/*
 * Turns a feed post into display fields and tracks whether it has been read. The JSON constructor
 * fills the basic fields through the field-by-field constructor, then adds the guid, the audio
 * link, the gallery and the first YouTube url. The field-by-field constructor also builds the HTML
 * byline and reads the read flag from the database, so each new story makes a database query.
 * setRead writes to that same table.
 */
package entity;

import android.content.Context;

import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of the news feed. Every text field is "" rather than null, as the lists compare them
 * without checks.
 */
public class NewsStory implements Serializable {

    public String postId = "", title = "", body = "", excerpt = "", byLine = "", dateString = "",
            fullImage = "", shareUrl = "", youTubeUrl = "", guid = "", audioLink = "", byLineAndTime = "",
            categoryName = "", categoryColor = "", categoryType = "";
    public boolean isRead;
    public ArrayList<Gallery> galleries;

    /**
     * A post as the feed server sends it. The first gallery image is the story's image.
     */
    public NewsStory(Context context, JSONObject post) {
        // optString gives "" for missing keys, so the fields stay non-null; the image and YouTube
        // url start empty and are filled from the attachment below.
        this(context, post.optString("post_id"), post.optString("post_excerpt"), post.optString("modified_date"),
                post.optString("post_title"), post.optString("post_byline"), post.optString("post_content"),
                "", post.optString("share_url"), "", new ArrayList<Gallery>());
        // Falls back to postId, which the delegated constructor also used as the guid.
        guid = post.optString("guid", postId);
        audioLink = post.optString("audio_url");
        JSONObject attachment = post.optJSONObject("post_attachment");
        if (attachment != null) {
            JSONArray gallery = attachment.optJSONArray("gallery");
            // The null check in the loop condition makes a missing gallery array add nothing.
            for (int i = 0; gallery != null && i < gallery.length(); i++) {
                JSONObject image = gallery.optJSONObject(i);
                galleries.add(new Gallery(image.optString("image_url"), image.optString("caption")));
            }
            // Only the first gallery image becomes fullImage; with no gallery it stays "".
            if (!galleries.isEmpty()) {
                fullImage = galleries.get(0).imagePath;
            }
            JSONArray youtube = attachment.optJSONArray("youtube");
            if (youtube != null && youtube.length() > 0) {
                // Only the first YouTube entry is kept.
                youTubeUrl = youtube.optJSONObject(0).optString("url");
            }
        }
    }

    public NewsStory(Context context, String postId, String excerpt, String dateString, String title,
                     String byLine, String body, String fullImage, String shareUrl, String youTubeUrl,
                     ArrayList<Gallery> galleries) {
        this.postId = postId;
        this.guid = postId;
        this.excerpt = excerpt;
        this.dateString = dateString;
        this.title = title;
        this.byLine = byLine;
        this.body = body;
        this.fullImage = fullImage;
        this.shareUrl = shareUrl;
        this.youTubeUrl = youTubeUrl;
        this.galleries = galleries;
        // Markup for a view that renders HTML: a grey "By", the byline in orange, then the
        // relative time from Helper in grey.
        this.byLineAndTime = "<font color='#cccccc'>By </font><font color='#FFA500'>" + byLine
                + " </font><font color='#cccccc'>" + Helper.getTimeAgoString(context, dateString) + "</font>";
        this.isRead = new FeedWLDBHelper(context).checkIfStoryRead(postId);
    }

    /**
     * Marks the story read, once, in the read-stories table.
     */
    public void setRead(Context context) {
        FeedWLDBHelper db = new FeedWLDBHelper(context);
        // The check keeps a story from being added twice; isRead is set either way.
        if (!db.checkIfStoryRead(postId)) {
            db.addToReadStories(this);
        }
        isRead = true;
    }
}
