// Stand-in for RongCloud IM's LocationMessage ("RC:LBSMsg"): a point on the map with its place name.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    private LocationMessage() {
    }

    /**
     * The bytes are decoded into coordinates and poi only, so imgUri stays null. RongCloud's class
     * also restores the image from the JSON.
     */
    public LocationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            lat = json.optDouble("latitude");
            lng = json.optDouble("longitude");
            poi = json.optString("poi", null);
        } catch (Exception e) {
            poi = null;
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public byte[] encode() {
        try {
            // Only latitude, longitude and poi are written. RongCloud's encode also puts in the
            // thumbnail content and the image URI.
            return new JSONObject().put("latitude", lat).put("longitude", lng).putOpt("poi", poi).toString()
                    .getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(poi);
        dest.writeParcelable(imgUri, 0);
    }
}
