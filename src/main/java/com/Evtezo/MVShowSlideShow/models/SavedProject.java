/*
 * A project record that can pass between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must handle style, title, createdAt and selected in the same order, or fields
 * come back mixed up.
 */
package com.Evtezo.MVShowSlideShow.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedProject implements Parcelable {
    private long createdAt;
    private String title;
    private int style;
    public boolean selected;

    public SavedProject(int style, long createdAt, String title) {
        this.style = style;
        this.title = title;
        this.createdAt = createdAt;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any reordering of one side must be mirrored
     * in the other.
     */
    protected SavedProject(Parcel parcel) {
        style = parcel.readInt();
        title = parcel.readString();
        createdAt = parcel.readLong();
        selected = parcel.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public static final Creator<SavedProject> CREATOR = new Creator<SavedProject>() {

        public SavedProject createFromParcel(Parcel source) {
            return new SavedProject(source);
        }

        public SavedProject[] newArray(int size) {
            return new SavedProject[size];
        }

    };

    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(style);
        dest.writeString(title);
        dest.writeLong(createdAt);
        // A Parcel holds no boolean here, so selected is stored as a byte of 1 or 0. The reader
        // treats any non-zero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
