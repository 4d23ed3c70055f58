package com.evvovel.appb2b.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionStatus {

    @SerializedName("api_endpoint")
    @Expose
    private String apiEndpoint;
    @SerializedName("session")
    @Expose
    private Session session;

    /**
     * 
     * @return
     *     The apiEndpoint
     */
    public String getApiEndpoint() {
        return apiEndpoint;
    }

    /**
     * 
     * @return
     *     The session
     */
    public Session getSession() {
        return session;
    }

}
