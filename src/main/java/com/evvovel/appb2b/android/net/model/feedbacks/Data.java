package com.evvovel.appb2b.android.net.model.feedbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of a FeedbacksResult: the venue's feedbacks, newest first.
 */
public class Data implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;
    @SerializedName("feedbacks")
    @Expose
    private List<Feedback> feedbacks = null;

    public Data() {
    }

    @SuppressWarnings("unchecked")
    protected Data(Parcel in) {
        feedbacks = in.readArrayList(Feedback.class.getClassLoader());
    }

    public List<Feedback> getFeedbacks() {
        return feedbacks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(feedbacks);
    }

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
