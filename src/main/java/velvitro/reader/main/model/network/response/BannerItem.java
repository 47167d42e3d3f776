/*
 * Banner from the library settings. It implements Parcelable so it can be written into a Parcel
 * and rebuilt from one when it is passed between Android components.
 */
package velvitro.reader.main.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner of the library's settings; time is how long it shows, in seconds.
 */
public class BannerItem implements Parcelable {

    private String title;
    private String content;
    private String imageUrl;
    private String link;
    private int time;

    /**
     * Fields must be read in the same order writeToParcel writes them, four strings and then the
     * int; changing the order on only one side swaps values between fields.
     */
    protected BannerItem(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        link = in.readString();
        time = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(link);
        dest.writeInt(time);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this static field by its name to rebuild items from a Parcel.
     */
    public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel in) {
            return new BannerItem(in);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public int getTime() {
        return time;
    }
}
