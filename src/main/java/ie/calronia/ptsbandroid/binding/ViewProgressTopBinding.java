/*
 * Wraps view_progress_top, whose root is itself the ConstraintProgressBar, so bind has no children
 * to look up and only checks and casts the root.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

import java.util.Objects;

    public final class ViewProgressTopBinding implements ViewBinding {
        @NonNull
        private final ConstraintProgressBar rootView;

        /**
         * Receives the same view twice and keeps one reference.
         */
        private ViewProgressTopBinding(@NonNull ConstraintProgressBar rootView,
                @NonNull ConstraintProgressBar progressBar) {
            this.rootView = rootView;
        }

        @Override
        @NonNull
        public ConstraintProgressBar getRoot() {
            return rootView;
        }

        @NonNull
        public static ViewProgressTopBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            View root = inflater.inflate(R.layout.view_progress_top, parent, false);
            if (attachToParent) {
                // parent must be non-null when attachToParent is true.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static ViewProgressTopBinding bind(@NonNull View rootView) {
            // A null root fails here with a NullPointerException whose message is "rootView".
            Objects.requireNonNull(rootView, "rootView");

            // A root of another type throws ClassCastException; there is no missing-view path in
            // this binding.
            ConstraintProgressBar progressBar = (ConstraintProgressBar) rootView;

            return new ViewProgressTopBinding(progressBar, progressBar);
        }
    }
