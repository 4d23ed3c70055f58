/*
 * The envelope of a feedback response as parsed by Gson: a success flag, a list of info strings
 * and a Data payload. It supports both Parcelable and Serializable, and its Parcel constructor
 * reads the three fields in the order writeToParcel writes them.
 */
package com.evvovel.appb2b.android.net.model.feedbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * FeedbacksResult
 */
public class FeedbacksResult implements Serializable, Parcelable {

    /**
     * Fixed so Java-serialized instances stay compatible across builds; changing it breaks reading
     * previously serialized data.
     */
    private static final long serialVersionUID = 3045121730320268120L;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("info")
    @Expose
    private List<String> info = null;
    @SerializedName("data")
    @Expose
    private Data data;

    public FeedbacksResult() {
    }

    /**
     * readArrayList returns a raw ArrayList, so assigning it to List<String> needs the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    protected FeedbacksResult(Parcel in) {
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Pairs with writeList below: after a round trip info is an ArrayList, and a null list
        // comes back as null.
        info = in.readArrayList(String.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(info);
        // writeValue accepts data only if Data is Parcelable or Serializable, which the readValue
        // call in the constructor relies on as well.
        dest.writeValue(data);
    }

    public static final Parcelable.Creator<FeedbacksResult> CREATOR = new Parcelable.Creator<FeedbacksResult>() {
        @Override
        public FeedbacksResult createFromParcel(Parcel in) {
            return new FeedbacksResult(in);
        }

        @Override
        public FeedbacksResult[] newArray(int size) {
            return new FeedbacksResult[size];
        }
    };

}
