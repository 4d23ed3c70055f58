/*
 * Immutable feedback values set once in the constructor. The getters unbox the Boolean fields, so
 * reading a null not_given or satisfied throws NullPointerException.
 */
package com.evvovel.appb2b.android.model;

public class Feedback {
    private final Boolean not_given;
    private final Boolean satisfied;
    private final String body;
    private final String client_info;

    public Feedback(Boolean not_given, Boolean satisfied, String body, String client_info ){
       this.not_given = not_given;
       this.satisfied = satisfied;
       this.body = body;
       this.client_info = client_info;
    }

    public boolean isNot_given() {
        return not_given;
    }

    public boolean isSatisfied() {
        return satisfied;
    }

    public String getBody() {
        return body;
    }

    public String getClient_info() {
        return client_info;
    }
}
