/*
 * Fills WebViewActivity's three string fields from the resources of the source view's context,
 * after the base binding has run; the single-argument constructor uses the window's decor view as
 * that source.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.nearform.ptsb.business24.R;

public class WebViewActivity_ViewBinding extends PtsbBaseActivity_ViewBinding {
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mCancel = res.getString(R.string.cancel);
    target.mLinkAlertMessage = res.getString(R.string.dialog_webview_link_click_message);
    target.mOk = res.getString(R.string.ok);
  }
}
