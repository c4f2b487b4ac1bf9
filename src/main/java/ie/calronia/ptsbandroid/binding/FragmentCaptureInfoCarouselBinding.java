/*
 * Binds the capture-info carousel screen: a ViewPager2 of info pages, a CircleIndicator3 for the
 * pager, a page-count text and the open-camera button. inflate builds
 * fragment_application_capture_info_carousel and hands its root to bind. bind finds all four views
 * in order and throws with the first missing ID; otherwise it stores every one of them on the
 * binding.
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
import androidx.viewpager2.widget.ViewPager2;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

import me.relex.circleindicator.CircleIndicator3;

    public final class FragmentCaptureInfoCarouselBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final PtsbButton openCameraButton;

        /**
         * TextView found by R.id.tv_page_count; this binding only holds it and sets no text.
         */
        @NonNull
        public final TextView pageCountText;

        /**
         * Indicator from the circleindicator library, found by R.id.vp_indicator; nothing here
         * attaches it to infoPager.
         */
        @NonNull
        public final CircleIndicator3 pageIndicator;

        /**
         * Pager found by R.id.vp_info.
         */
        @NonNull
        public final ViewPager2 infoPager;

        /**
         * Every view argument is kept in a field; none is accepted only for the presence check.
         */
        private FragmentCaptureInfoCarouselBinding(@NonNull ConstraintLayout rootView,
                @NonNull PtsbButton openCameraButton, @NonNull TextView pageCountText,
                @NonNull CircleIndicator3 pageIndicator, @NonNull ViewPager2 infoPager) {
            this.rootView = rootView;
            this.openCameraButton = openCameraButton;
            this.pageCountText = pageCountText;
            this.pageIndicator = pageIndicator;
            this.infoPager = infoPager;
        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentCaptureInfoCarouselBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Passing false keeps the parent from receiving the view until the attachToParent
            // check below.
            View root = inflater.inflate(R.layout.fragment_application_capture_info_carousel, parent, false);
            if (attachToParent) {
                // Needs a non-null parent when attachToParent is true.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentCaptureInfoCarouselBinding bind(@NonNull View rootView) {
            int id;
            // Lookups run in this order, so when both tv_page_count and vp_info are missing, the
            // message names tv_page_count.
            missingId: {
                id = R.id.btn_open_camera;
                PtsbButton openCameraButton = rootView.findViewById(id);
                if (openCameraButton == null) {
                    break missingId;
                }

                id = R.id.tv_page_count;
                TextView pageCountText = rootView.findViewById(id);
                if (pageCountText == null) {
                    break missingId;
                }

                id = R.id.vp_indicator;
                CircleIndicator3 pageIndicator = rootView.findViewById(id);
                if (pageIndicator == null) {
                    break missingId;
                }

                id = R.id.vp_info;
                ViewPager2 infoPager = rootView.findViewById(id);
                if (infoPager == null) {
                    break missingId;
                }

                // A root of any type other than ConstraintLayout fails this cast with
                // ClassCastException.
                return new FragmentCaptureInfoCarouselBinding((ConstraintLayout) rootView,
                        openCameraButton, pageCountText, pageIndicator, infoPager);
            }
            // id still holds the last ID assigned before the break, which is the missing one.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
