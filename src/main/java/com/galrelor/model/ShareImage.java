/*
 * Image share payload that can travel in a Parcel; it carries one bitmap and nothing from its base
 * class.
 */
package com.galrelor.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片分享
 */
public class ShareImage extends ShareInfo implements Parcelable {
    public Bitmap image;

    public ShareImage() {
    }

    protected ShareImage(Parcel in) {
        // Reads the bitmap written by writeToParcel; a null bitmap written there comes back as
        // null.
        image = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ShareImage> CREATOR = new Creator<ShareImage>() {
        @Override
        public ShareImage createFromParcel(Parcel in) {
            return new ShareImage(in);
        }

        @Override
        public ShareImage[] newArray(int size) {
            return new ShareImage[size];
        }
    };

    @Override
    public String toString() {
        return "ShareImage{image=" + image + "}";
    }
}
