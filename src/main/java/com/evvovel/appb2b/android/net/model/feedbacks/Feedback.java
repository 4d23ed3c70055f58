/*
 * A feedback record that Gson maps from snake_case JSON keys to camelCase fields. It can be passed
 * between components as a Parcelable or through Java serialization. Every field is boxed or a
 * String, so any key missing from the JSON stays null and the getters return it as is. The Parcel
 * constructor and writeToParcel must handle all thirteen fields in the same order, so adding a
 * field means editing both methods at the same position.
 */
package com.evvovel.appb2b.android.net.model.feedbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feedback implements Serializable, Parcelable {
    /**
     * Fixed so that Java-serialized instances stay readable across builds while the fields remain
     * compatible; changing it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6558940227744030575L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("venue_id")
    @Expose
    private Integer venueId;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("identification_token")
    @Expose
    private String identificationToken;
    /**
     * Boolean rather than boolean, so an absent value (null) stays distinct from false.
     */
    @SerializedName("not_given")
    @Expose
    private Boolean notGiven;
    @SerializedName("satisfied")
    @Expose
    private Boolean satisfied;
    @SerializedName("domain_id")
    @Expose
    private Integer domainId;
    @SerializedName("client_info")
    @Expose
    private String clientInfo;
    @SerializedName("api_key_id")
    @Expose
    private Integer apiKeyId;
    @SerializedName("app_version")
    @Expose
    private String appVersion;
    /**
     * Timestamps are kept as the raw JSON strings; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getVenueId() {
        return venueId;
    }

    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIdentificationToken() {
        return identificationToken;
    }

    public void setIdentificationToken(String identificationToken) {
        this.identificationToken = identificationToken;
    }

    public Boolean getNotGiven() {
        return notGiven;
    }

    public void setNotGiven(Boolean notGiven) {
        this.notGiven = notGiven;
    }

    public Boolean getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(Boolean satisfied) {
        this.satisfied = satisfied;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Integer getApiKeyId() {
        return apiKeyId;
    }

    public void setApiKeyId(Integer apiKeyId) {
        this.apiKeyId = apiKeyId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Creates an empty instance whose fields stay null until set, either by setters or by Gson.
     */
    public Feedback() {
    }

    /**
     * Reads each field with readValue, whose stored type tag restores nulls as null; the order
     * must match writeToParcel line for line.
     */
    protected Feedback(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        venueId = (Integer) in.readValue(Integer.class.getClassLoader());
        body = (String) in.readValue(String.class.getClassLoader());
        identificationToken = (String) in.readValue(String.class.getClassLoader());
        notGiven = (Boolean) in.readValue(Boolean.class.getClassLoader());
        satisfied = (Boolean) in.readValue(Boolean.class.getClassLoader());
        domainId = (Integer) in.readValue(Integer.class.getClassLoader());
        clientInfo = (String) in.readValue(String.class.getClassLoader());
        apiKeyId = (Integer) in.readValue(Integer.class.getClassLoader());
        appVersion = (String) in.readValue(String.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        updatedAt = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, which lets a null field survive the
        // round trip.
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeValue(venueId);
        dest.writeValue(body);
        dest.writeValue(identificationToken);
        dest.writeValue(notGiven);
        dest.writeValue(satisfied);
        dest.writeValue(domainId);
        dest.writeValue(clientInfo);
        dest.writeValue(apiKeyId);
        dest.writeValue(appVersion);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
    }

    /**
     * Android looks up this public static field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Feedback> CREATOR = new Parcelable.Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };
}
