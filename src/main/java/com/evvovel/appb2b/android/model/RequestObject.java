package com.evvovel.appb2b.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An HTTP request that the page asks the app to send; timeout is in seconds and may be absent.
 */
public class RequestObject {
    @SerializedName("method")
    @Expose
    private String method;
    @SerializedName("protocol")
    @Expose
    private String protocol;
    @SerializedName("hostname")
    @Expose
    private String hostname;
    @SerializedName("port")
    @Expose
    private Integer port;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("timeout")
    @Expose
    private Integer timeout;

    public String getMethod() {
        return method;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHostname() {
        return hostname;
    }

    public Integer getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public String getBody() {
        return body;
    }

    public Integer getTimeout() {
        return timeout;
    }
}
