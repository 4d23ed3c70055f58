/*
 * Session credentials that Gson maps from the snake_case JSON keys venue_id and auth_token, with
 * plain getters and setters.
 */
package com.evvovel.appb2b.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {

    /**
     * Boxed, so a missing venue_id stays null instead of becoming 0.
     */
    @SerializedName("venue_id")
    @Expose
    private Integer venueId;
    @SerializedName("auth_token")
    @Expose
    private String authToken;

    /**
     * 
     * @return
     *     The venueId
     */
    public Integer getVenueId() {
        return venueId;
    }

    /**
     * 
     * @param venueId
     *     The venue_id
     */
    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    /**
     * 
     * @return
     *     The authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * 
     * @param authToken
     *     The auth_token
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

}
