/*
 * Binds the result screen and holds its continue button, image, header and body text. inflate
 * builds fragment_application_result and passes the root to bind. bind looks up the four children
 * in order, throws naming the first missing ID, and otherwise constructs the binding. The root is
 * passed twice, once as rootView and once as root, and only the first is stored.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

    public final class FragmentResultBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final PtsbButton continueButton;

        /**
         * Found by R.id.iv_image, the same ID the camera-denied and selfie layouts use; each
         * lookup searches only under its own root.
         */
        @NonNull
        public final ImageView imageView;

        /**
         * Found by R.id.tv_header.
         */
        @NonNull
        public final TextView headerText;

        /**
         * Found by R.id.tv_text.
         */
        @NonNull
        public final TextView bodyText;

        /**
         * root is the same object as rootView and is not stored.
         */
        private FragmentResultBinding(@NonNull ConstraintLayout rootView,
                @NonNull PtsbButton continueButton, @NonNull ImageView imageView,
                @NonNull ConstraintLayout root, @NonNull TextView headerText,
                @NonNull TextView bodyText) {
            this.rootView = rootView;
            this.continueButton = continueButton;
            this.imageView = imageView;
            this.headerText = headerText;
            this.bodyText = bodyText;
        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflated unattached so layout parameters still come from the parent.
            View root = inflater.inflate(R.layout.fragment_application_result, parent, false);
            if (attachToParent) {
                // Throws NullPointerException if attachToParent is true and parent is null.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentResultBinding bind(@NonNull View rootView) {
            int id;
            missingId: {
                id = R.id.btn_continue;
                PtsbButton continueButton = rootView.findViewById(id);
                if (continueButton == null) {
                    break missingId;
                }

                id = R.id.iv_image;
                ImageView imageView = rootView.findViewById(id);
                if (imageView == null) {
                    break missingId;
                }

                // Cast before the header lookup; a root of another type throws ClassCastException
                // once the button and image have been found.
                ConstraintLayout root = (ConstraintLayout) rootView;

                id = R.id.tv_header;
                TextView headerText = rootView.findViewById(id);
                if (headerText == null) {
                    break missingId;
                }

                id = R.id.tv_text;
                TextView bodyText = rootView.findViewById(id);
                if (bodyText == null) {
                    break missingId;
                }

                return new FragmentResultBinding((ConstraintLayout) rootView, continueButton,
                        imageView, root, headerText, bodyText);
            }
            // Reached only through a break, with id naming the view that was not found; if tv_text
            // is absent, the message ends with its resource name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
