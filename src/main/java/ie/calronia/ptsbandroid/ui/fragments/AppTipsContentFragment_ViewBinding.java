/*
 * Fills AppTipsContentFragment's five view fields by id from the inflated layout;
 * Utils.findRequiredViewAsType throws when a view is missing or has another type. No listeners are
 * wired and no reference to the fragment is kept.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AppTipsContentFragment_ViewBinding implements Unbinder {
  public AppTipsContentFragment_ViewBinding(AppTipsContentFragment target, View source) {
    target.mAppTipVideoView = Utils.findRequiredViewAsType(source, R.id.app_tips_content_fragment_video_view, "field 'mAppTipVideoView'", VideoView.class);
    target.mAppTipTextHeader = Utils.findRequiredViewAsType(source, R.id.app_tips_content_fragment_text_header, "field 'mAppTipTextHeader'", TextView.class);
    target.mAppTipTextSubHeader = Utils.findRequiredViewAsType(source, R.id.app_tips_content_fragment_text_sub_header, "field 'mAppTipTextSubHeader'", TextView.class);
    target.mAppTipActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.app_tips_content_fragment_action_button_container, "field 'mAppTipActionButtonContainer'", RelativeLayout.class);
    target.mAppTipActionButtonText = Utils.findRequiredViewAsType(source, R.id.app_tips_content_fragment_action_button_text, "field 'mAppTipActionButtonText'", TextView.class);
  }

  /**
   * Releases nothing: no listener was installed, and the fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
