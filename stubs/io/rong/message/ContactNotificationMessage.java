// Stand-in for RongCloud IM's ContactNotificationMessage ("RC:ContactNtf"): a contact (friend request) notice.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:ContactNtf")
public class ContactNotificationMessage extends MessageContent {
    /**
     * Only the message text is kept. RongCloud's class also carries operation, source and target
     * user ids and extra, which this stub neither decodes nor encodes.
     */
    private String message;

    public ContactNotificationMessage(byte[] data) {
        try {
            message = new JSONObject(new String(data, "UTF-8")).optString("message");
        } catch (Exception e) {
            message = null;
        }
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("message", message).toString().getBytes("UTF-8");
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
        dest.writeString(message);
    }
}
