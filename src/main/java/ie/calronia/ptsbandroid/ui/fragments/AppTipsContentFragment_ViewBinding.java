package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

/**
 * Fills the annotated view fields of AppTipsContentFragment from the inflated layout. No click
 * handlers are attached here.
 */
public class AppTipsContentFragment_ViewBinding implements Unbinder {
  public AppTipsContentFragment_ViewBinding(AppTipsContentFragment target, View source) {
    target.mAppTipVideoView = c.d(source, R.id.app_tips_content_fragment_video_view, "field 'mAppTipVideoView'", VideoView.class);
    target.mAppTipTextHeader = c.d(source, R.id.app_tips_content_fragment_text_header, "field 'mAppTipTextHeader'", TextView.class);
    target.mAppTipTextSubHeader = c.d(source, R.id.app_tips_content_fragment_text_sub_header, "field 'mAppTipTextSubHeader'", TextView.class);
    target.mAppTipActionButtonContainer = c.d(source, R.id.app_tips_content_fragment_action_button_container, "field 'mAppTipActionButtonContainer'", RelativeLayout.class);
    target.mAppTipActionButtonText = c.d(source, R.id.app_tips_content_fragment_action_button_text, "field 'mAppTipActionButtonText'", TextView.class);
  }
}
