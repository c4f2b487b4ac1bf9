/*
 * Binds the selfie-instructions screen, requiring an open-camera button, an image, instructions
 * text and a title, and keeping only the button. inflate builds
 * fragment_application_selfie_instructions and passes its root to bind. bind looks the four views
 * up in order and throws naming the first missing ID.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

    public final class FragmentSelfieInstructionsBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;

        /**
         * The only child this binding exposes; found by R.id.btn_open_camera.
         */
        @NonNull
        public final PtsbButton openCameraButton;

        /**
         * imageView, instructionsText and titleText are accepted so that bind can demand them,
         * then dropped.
         */
        private FragmentSelfieInstructionsBinding(@NonNull ConstraintLayout rootView,
                @NonNull PtsbButton openCameraButton, @NonNull ImageView imageView,
                @NonNull PtsbTextView instructionsText, @NonNull PtsbTextView titleText) {
            this.rootView = rootView;
            this.openCameraButton = openCameraButton;
        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentSelfieInstructionsBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Not attached yet, so the parent only supplies layout parameters.
            View root = inflater.inflate(R.layout.fragment_application_selfie_instructions, parent, false);
            if (attachToParent) {
                // parent must be non-null when attachToParent is true.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSelfieInstructionsBinding bind(@NonNull View rootView) {
            int id;
            // A missing view breaks out with id still set to its ID; if only tv_title is gone, the
            // first three lookups pass and tv_title is named.
            missingId: {
                id = R.id.btn_open_camera;
                PtsbButton openCameraButton = rootView.findViewById(id);
                if (openCameraButton == null) {
                    break missingId;
                }

                id = R.id.iv_image;
                ImageView imageView = rootView.findViewById(id);
                if (imageView == null) {
                    break missingId;
                }

                id = R.id.tv_instructions;
                PtsbTextView instructionsText = rootView.findViewById(id);
                if (instructionsText == null) {
                    break missingId;
                }

                id = R.id.tv_title;
                PtsbTextView titleText = rootView.findViewById(id);
                if (titleText == null) {
                    break missingId;
                }

                // Throws ClassCastException if the root is not a ConstraintLayout.
                return new FragmentSelfieInstructionsBinding((ConstraintLayout) rootView,
                        openCameraButton, imageView, instructionsText, titleText);
            }
            // Resolves the numeric ID into a resource name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
