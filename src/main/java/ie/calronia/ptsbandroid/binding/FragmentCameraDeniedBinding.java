/*
 * Checks that the camera-denied layout has its two buttons, image and message text, and keeps
 * references to the buttons only. inflate creates the layout from
 * fragment_application_camera_denied and passes it to bind. bind looks each view up in turn and
 * throws with the first missing ID; otherwise it builds the binding around a LinearLayout root.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

    public final class FragmentCameraDeniedBinding implements ViewBinding {
        @NonNull
        private final LinearLayout rootView;

        @NonNull
        public final PtsbButton exitApplicationButton;

        @NonNull
        public final PtsbButton openSettingsButton;

        /**
         * imageView and accessDeniedText are accepted so that bind can require them, but no field
         * keeps them.
         */
        private FragmentCameraDeniedBinding(@NonNull LinearLayout rootView,
                @NonNull PtsbButton exitApplicationButton, @NonNull PtsbButton openSettingsButton,
                @NonNull ImageView imageView, @NonNull PtsbTextView accessDeniedText) {
            this.rootView = rootView;
            this.exitApplicationButton = exitApplicationButton;
            this.openSettingsButton = openSettingsButton;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentCameraDeniedBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflated without attaching so the parent still supplies layout parameters;
            // attachment, when asked for, happens in the next step.
            View root = inflater.inflate(R.layout.fragment_application_camera_denied, parent, false);
            if (attachToParent) {
                // parent must be non-null when attachToParent is true, or this call throws
                // NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentCameraDeniedBinding bind(@NonNull View rootView) {
            int id;
            // Each lookup sets id before testing, so breaking out leaves id on the view that was
            // missing; R.id.iv_image, for example, is reported only when both buttons were found.
            missingId: {
                id = R.id.btn_exit_application;
                PtsbButton exitApplicationButton = rootView.findViewById(id);
                if (exitApplicationButton == null) {
                    break missingId;
                }

                id = R.id.btn_open_settings;
                PtsbButton openSettingsButton = rootView.findViewById(id);
                if (openSettingsButton == null) {
                    break missingId;
                }

                id = R.id.iv_image;
                ImageView imageView = rootView.findViewById(id);
                if (imageView == null) {
                    break missingId;
                }

                id = R.id.tv_access_denied;
                PtsbTextView accessDeniedText = rootView.findViewById(id);
                if (accessDeniedText == null) {
                    break missingId;
                }

                // A root that is not a LinearLayout throws ClassCastException here, after all four
                // lookups pass.
                return new FragmentCameraDeniedBinding((LinearLayout) rootView, exitApplicationButton,
                        openSettingsButton, imageView, accessDeniedText);
            }
            // getResourceName turns the numeric ID into its full resource name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
