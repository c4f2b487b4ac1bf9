/*
 * Binds WelcomeMenuGridFragment's one view field: the constructor finds the flow layout by ID in
 * the source view, casts it and stores it on the target, and fails if it is missing.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class WelcomeMenuGridFragment_ViewBinding implements Unbinder {
  public WelcomeMenuGridFragment_ViewBinding(WelcomeMenuGridFragment target, View source) {
    target.mTextViewFlowLayout = Utils.<ie.calronia.ptsbandroid.ui.views.TextViewFlowLayout>findRequiredViewAsType(source, R.id.welcome_menu_flow_layout, "field 'mTextViewFlowLayout'", ie.calronia.ptsbandroid.ui.views.TextViewFlowLayout.class);
  }
  
  public void unbind() {
  }
}
