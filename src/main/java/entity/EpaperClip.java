/*
 * Holds one e-paper clip's creation date, page number, thumbnail URL and full-image URL, built
 * from a JSON object and passed between components through Parcel.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EpaperClip  implements Parcelable{
    public String dateString, pageNum, thumbURL, fullImageURL;

    /**
     * Each key is read in its own try, so a missing key yields "" for that field while the
     * remaining keys are still read.
     */
    public EpaperClip(JSONObject clip){
        try {
            try {
                this.dateString = clip.getString("created");
            } catch (Exception e) {
                this.dateString = "";
            }
            try {
                this.pageNum = clip.getString("page_num");
            } catch (Exception e) {
                this.pageNum = "";
            }
            try {
                this.thumbURL = clip.getString("thumb_url");
            } catch (Exception e) {
                this.thumbURL = "";
            }
            try {
                this.fullImageURL = clip.getString("original_url");
            } catch (Exception e) {
                this.fullImageURL = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below, which reads the same four
        // strings back in this order.
        dest.writeString(this.dateString);
        dest.writeString(this.pageNum);
        dest.writeString(this.thumbURL);
        dest.writeString(this.fullImageURL);
    }

    public static final Parcelable.Creator<EpaperClip> CREATOR
            = new Parcelable.Creator<EpaperClip>() {
        public EpaperClip createFromParcel(Parcel in) {
            return new EpaperClip(in);
        }

        public EpaperClip[] newArray(int size) {
            return new EpaperClip[size];
        }
    };

    /**
     * Called by CREATOR to rebuild a clip from a Parcel, reading fields in the order writeToParcel
     * wrote them.
     */
    public EpaperClip(Parcel in){
        this.dateString = in.readString();
        this.pageNum = in.readString();
        this.thumbURL = in.readString();
        this.fullImageURL = in.readString();
    }
}
