/*
 * Binds the onboarding layout's views into OnboardingFragment's fields and routes button clicks to
 * onButtonClicked through a debouncing listener.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
  public OnboardingFragment_ViewBinding(final OnboardingFragment target, View source) {
    // Required lookups throw if the id is missing or of the wrong type; the quoted text names the
    // field in that error.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.onboarding_icon, "field 'mIvIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.onboarding_button, "field 'mBtn' and method 'onButtonClicked'");
    target.mBtn = Utils.castView(view, R.id.onboarding_button, "field 'mBtn'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClicked();
      }
    });
    target.mTvBottomText = Utils.findRequiredViewAsType(source, R.id.onboarding_bottom_text, "field 'mTvBottomText'", TextView.class);
    target.mTvBtnText = Utils.findRequiredViewAsType(source, R.id.onboarding_button_text, "field 'mTvBtnText'", TextView.class);
    target.mTvTopText = Utils.findRequiredViewAsType(source, R.id.onboarding_top_text, "field 'mTvTopText'", TextView.class);
    // Bound as optional, so the field is null when the layout lacks this view, which onResume
    // checks for.
    target.mTvTopTextCentered = Utils.findOptionalViewAsType(source, R.id.onboarding_top_text_centered, "field 'mTvTopTextCentered'", TextView.class);
  }

  /**
   * Does nothing, so the bound fields and the click listener stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
