/*
 * Carries a QR code's url, id, order id and uuid as strings and implements Android's Parcelable so
 * it can be passed between components. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.elmerio.xichelapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QrcodeResult implements Parcelable {
    private String url;
    private String qrcode_id;
    private String order_id;
    private String uuid;


    public QrcodeResult(){}

    /**
     * Reads the strings in the exact order writeToParcel wrote them; swapping two reads would put,
     * say, the order id into qrcode_id with no error.
     */
    protected QrcodeResult(Parcel in) {
        url = in.readString();
        qrcode_id = in.readString();
        order_id = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(qrcode_id);
        dest.writeString(order_id);
        dest.writeString(uuid);
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to make
     * typed arrays.
     */
    public static final Creator<QrcodeResult> CREATOR = new Creator<QrcodeResult>() {
        @Override
        public QrcodeResult createFromParcel(Parcel in) {
            return new QrcodeResult(in);
        }

        @Override
        public QrcodeResult[] newArray(int size) {
            return new QrcodeResult[size];
        }
    };

    @Override
    public String toString() {
        return "QrcodeResult{" +
                "url='" + url + '\'' +
                ", qrcode_id='" + qrcode_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQrcode_id() {
        return qrcode_id;
    }

    public void setQrcode_id(String qrcode_id) {
        this.qrcode_id = qrcode_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
