/*
 * Binds the progress container layout, requiring a message, a spinner and a title, and keeping the
 * two texts. inflate builds view_container_progress and hands the root to bind. bind looks the
 * three views up in order and throws naming the first missing ID.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbSpinner;

    public final class ViewContainerProgressBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;

        /**
         * Found by R.id.progress_message.
         */
        @NonNull
        public final TextView progressMessage;

        /**
         * Found by R.id.progress_title.
         */
        @NonNull
        public final TextView progressTitle;

        /**
         * progressSpinner must exist for bind to succeed but is not kept; code that needs it must
         * look it up from getRoot().
         */
        private ViewContainerProgressBinding(@NonNull ConstraintLayout rootView,
                @NonNull TextView progressMessage, @NonNull PtsbSpinner progressSpinner,
                @NonNull TextView progressTitle) {
            this.rootView = rootView;
            this.progressMessage = progressMessage;
            this.progressTitle = progressTitle;
        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static ViewContainerProgressBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflated without attaching so layout parameters come from the parent.
            View root = inflater.inflate(R.layout.view_container_progress, parent, false);
            if (attachToParent) {
                // A null parent with attachToParent true throws here.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static ViewContainerProgressBinding bind(@NonNull View rootView) {
            int id;
            // A break leaves id on the failing lookup; if progressSpinner is missing, the message
            // names it even though the message view was found.
            missingId: {
                id = R.id.progress_message;
                TextView progressMessage = rootView.findViewById(id);
                if (progressMessage == null) {
                    break missingId;
                }

                id = R.id.progressSpinner;
                PtsbSpinner progressSpinner = rootView.findViewById(id);
                if (progressSpinner == null) {
                    break missingId;
                }

                id = R.id.progress_title;
                TextView progressTitle = rootView.findViewById(id);
                if (progressTitle == null) {
                    break missingId;
                }

                // Throws ClassCastException for a root that is not a ConstraintLayout.
                return new ViewContainerProgressBinding((ConstraintLayout) rootView, progressMessage,
                        progressSpinner, progressTitle);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
