package com.evvovel.appb2b.android.net.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.evvovel.appb2b.android.model.Feedback;
import com.evvovel.appb2b.android.net.model.feedbacks.FeedbacksResult;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the feedback API under baseUrl, which ends with a slash. The token is sent as the
 * Authorization header.
 */
public class APIClientManager {
    private static RequestQueue requestQueue;

    private final String baseUrl;

    public APIClientManager(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void getFeedbacks(Integer venueId, String token, final ResultsListener<FeedbacksResult> listener) {
        send(Request.Method.GET, venueId, token, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FeedbacksResult result;
                try {
                    result = new Gson().fromJson(response, FeedbacksResult.class);
                } catch (RuntimeException e) {
                    listener.onFailure(e);
                    return;
                }
                listener.onSuccess(result);
            }
        }, listener);
    }

    public void postFeedback(Integer venueId, String token, Feedback feedback, final ResultsListener<Void> listener) {
        send(Request.Method.POST, venueId, token, new Gson().toJson(feedback), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(null);
            }
        }, listener);
    }

    private void send(int method, Integer venueId, final String token, final String body,
                      Response.Listener<String> onResponse, final ResultsListener<?> listener) {
        String url = baseUrl + "venues/" + venueId + "/feedbacks";
        StringRequest request = new StringRequest(method, url, onResponse, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        queue().add(request);
    }

    private static synchronized RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
