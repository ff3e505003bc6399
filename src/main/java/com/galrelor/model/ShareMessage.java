/*
 * Text share payload, optionally with a bitmap, that can travel in a Parcel between components.
 */
package com.galrelor.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文字分享，可带一张图片
 */
public class ShareMessage extends ShareInfo implements Parcelable {
    public String text;
    public Bitmap image;

    public ShareMessage() {
    }

    protected ShareMessage(Parcel in) {
        // Fields must be read in the order writeToParcel writes them, text first and then the
        // bitmap, or the values are misread.
        text = in.readString();
        image = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild messages and arrays.
     */
    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    @Override
    public String toString() {
        return "ShareMessage{text=" + text + ", image=" + image + "}";
    }
}
