/*
 * Carries one guide step, a description and an image resource id, through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of the widget guide: its description and image.
 */
public class WidgetGuide implements Parcelable {
    public String description;
    public int imageRes;

    public WidgetGuide(String description, int imageRes) {
        this.description = description;
        this.imageRes = imageRes;
    }

    /**
     * Reads the string and then the int, matching writeToParcel; reordering either side would
     * misread the data.
     */
    protected WidgetGuide(Parcel in) {
        description = in.readString();
        imageRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(imageRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR.
     */
    public static final Creator<WidgetGuide> CREATOR = new Creator<WidgetGuide>() {
        @Override
        public WidgetGuide createFromParcel(Parcel in) {
            return new WidgetGuide(in);
        }

        @Override
        public WidgetGuide[] newArray(int size) {
            return new WidgetGuide[size];
        }
    };
}
