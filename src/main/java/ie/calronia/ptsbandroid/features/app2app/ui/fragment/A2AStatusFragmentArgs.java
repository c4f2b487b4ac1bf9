/*
 * Holds the six arguments of the A2A status screen and rebuilds them from a navigation Bundle.
 * fromBundle requires every key, including the two string ones, to be present. It throws
 * IllegalArgumentException naming the first missing key in field order. A string key that is
 * present may still yield null. equals, hashCode and toString cover all six fields and treat the
 * two strings null-safely.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation arguments of the A2A status screen
 */
public final class A2AStatusFragmentArgs implements NavArgs {

    public static final Companion Companion = new Companion(null);

    private final int iconId;
    private final int messageId;
    /**
     * May be null when the bundle held a null or non-String value under its key; the same holds
     * for messageDetail.
     */
    private final String message;
    private final int messageDetailId;
    private final String messageDetail;
    private final int buttonTextId;

    /**
     * No validation is done here; null strings and any int values are accepted as given.
     */
    public A2AStatusFragmentArgs(int iconId, int messageId, String message, int messageDetailId, String messageDetail, int buttonTextId) {
        this.iconId = iconId;
        this.messageId = messageId;
        this.message = message;
        this.messageDetailId = messageDetailId;
        this.messageDetail = messageDetail;
        this.buttonTextId = buttonTextId;
    }

    /**
     * @return the buttonTextId
     */
    public int getButtonTextId() {
        return this.buttonTextId;
    }

    /**
     * @return the iconId
     */
    public int getIconId() {
        return this.iconId;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return the messageDetail
     */
    public String getMessageDetail() {
        return this.messageDetail;
    }

    /**
     * @return the messageDetailId
     */
    public int getMessageDetailId() {
        return this.messageDetailId;
    }

    /**
     * @return the messageId
     */
    public int getMessageId() {
        return this.messageId;
    }

    /**
     * Static shortcut to Companion.fromBundle, with the same exceptions.
     */
    public static final A2AStatusFragmentArgs fromBundle(final Bundle bundle) {
        return A2AStatusFragmentArgs.Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof A2AStatusFragmentArgs)) {
            return false;
        }
        final A2AStatusFragmentArgs other = (A2AStatusFragmentArgs) o;
        // Fields are compared in declaration order and the first mismatch returns false; the two
        // strings are compared null-safely.
        if(this.iconId != other.iconId) {
            return false;
        }
        if(this.messageId != other.messageId) {
            return false;
        }
        if(!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if(this.messageDetailId != other.messageDetailId) {
            return false;
        }
        if(!Intrinsics.areEqual(this.messageDetail, other.messageDetail)) {
            return false;
        }
        return this.buttonTextId == other.buttonTextId;
    }

    @Override
    public int hashCode() {
        // Example: iconId 1, messageId 2, message null, messageDetailId 0, messageDetail null,
        // buttonTextId 5 gives 33, then 1023, 31713, 983103, and finally 30476198. Large ids
        // overflow and wrap silently.
        int result = (this.iconId * 31) + this.messageId;
        result = (result * 31) + (this.message
            == null ? 0 : this.message.hashCode());
        result = (result * 31) + this.messageDetailId;
        result = (result * 31) + (this.messageDetail
            == null ? 0 : this.messageDetail.hashCode());
        result = (result * 31) + this.buttonTextId;
        return result;
    }

    @Override
    public String toString() {
        return "A2AStatusFragmentArgs(iconId="
            + this.iconId + ", messageId="
            + this.messageId + ", message="
            + this.message + ", messageDetailId="
            + this.messageDetailId + ", messageDetail="
            + this.messageDetail + ", buttonTextId="
            + this.buttonTextId + ')';
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final A2AStatusFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader before any read, so the bundle's contents are unmarshalled
            // with this app's classes.
            bundle.setClassLoader(A2AStatusFragmentArgs.class.getClassLoader());
            // Keys are checked in field order, so the exception names the first missing key even
            // when several are absent.
            if(!bundle.containsKey("icon_id")) {
                throw new IllegalArgumentException(
                    ("Required argument \"icon_id\" is missing and does not have an android:defaultValue")
                );
            }
            // getInt returns 0 for a missing key, so the containsKey check above is what tells a
            // missing key from a real 0.
            final int iconId = bundle.getInt("icon_id");
            if(!bundle.containsKey("message_id")) {
                throw new IllegalArgumentException(
                    ("Required argument \"message_id\" is missing and does not have an android:defaultValue")
                );
            }
            final int messageId = bundle.getInt("message_id");
            if(!bundle.containsKey("message")) {
                throw new IllegalArgumentException(
                    ("Required argument \"message\" is missing and does not have an android:defaultValue")
                );
            }
            // getString returns null when the stored value is null or is not a String; this is not
            // treated as an error.
            final String message = bundle.getString("message");
            if(!bundle.containsKey("message_detail_id")) {
                throw new IllegalArgumentException(
                    ("Required argument \"message_detail_id\" is missing and does not have an android:defaultValue")
                );
            }
            final int messageDetailId = bundle.getInt("message_detail_id");
            if(!bundle.containsKey("message_detail")) {
                throw new IllegalArgumentException(
                    ("Required argument \"message_detail\" is missing and does not have an android:defaultValue")
                );
            }
            final String messageDetail = bundle.getString("message_detail");
            if(!bundle.containsKey("button_text_id")) {
                throw new IllegalArgumentException(
                    ("Required argument \"button_text_id\" is missing and does not have an android:defaultValue")
                );
            }
            final int buttonTextId = bundle.getInt("button_text_id");
            // Values are passed in the constructor's parameter order.
            return new A2AStatusFragmentArgs(iconId, messageId, message, messageDetailId, messageDetail, buttonTextId);
        }

    }

}
