/*
 * A print job that Gson fills from the page's JSON and that can also travel between Android
 * components as a Parcelable. It holds either text with an optional encoding or a raw byte buffer,
 * plus the printer's IP, port and a printerType that selects the Bluetooth path. getBuffer unwraps
 * PrintBuffer to its bytes so callers never handle the wrapper.
 */
package com.evvovel.appb2b.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrintObject implements Parcelable {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("ip")
    @Expose
    private String ip;
    /**
     * Gson matches keys case-sensitively, so only the uppercase JSON key "PORT" fills this field;
     * a lowercase "port" leaves it null.
     */
    @SerializedName("PORT")
    @Expose
    private Integer port;
    @SerializedName("buffer")
    @Expose
    private PrintBuffer buffer;

    @SerializedName("encoding")
    @Expose
    private String encoding;
    @SerializedName("printerType")
    @Expose
    private String printerType;

    public PrintObject() {
    }

    public PrintObject(String text, String ip, Integer port, String encoding,String printerType, PrintBuffer buffer) {
        this.text = text;
        this.ip = ip;
        this.port = port;
        this.encoding = encoding;
        this.printerType = printerType;
        this.buffer = buffer;

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * Returns null both when no buffer object was given and when it holds no data.
     */
    public byte[] getBuffer() {
        return buffer == null ? null : buffer.data;
    }

    public void setBuffer(PrintBuffer buffer) {
        this.buffer = buffer;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getPrinterType() {
        return printerType;
    }

    public void setPrinterType(String printerType) {
        this.printerType = printerType;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; reordering either method
     * scrambles the values after a round trip.
     */
    protected PrintObject(Parcel in) {
        text = (String) in.readValue(String.class.getClassLoader());
        ip = (String) in.readValue(String.class.getClassLoader());
        port = (Integer) in.readValue(Integer.class.getClassLoader());
        encoding = (String) in.readValue(String.class.getClassLoader());
        printerType = (String) in.readValue(String.class.getClassLoader());
        buffer = (PrintBuffer) in.readValue(PrintBuffer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(text);
        dest.writeValue(ip);
        dest.writeValue(port);
        dest.writeValue(encoding);
        dest.writeValue(printerType);
        // PrintBuffer is not Parcelable but is Serializable, so writeValue stores it through Java
        // serialization.
        dest.writeValue(buffer);
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<PrintObject> CREATOR = new Parcelable.Creator<PrintObject>() {
        @Override
        public PrintObject createFromParcel(Parcel in) {
            return new PrintObject(in);
        }

        @Override
        public PrintObject[] newArray(int size) {
            return new PrintObject[size];
        }
    };
}
