/*
 * Attaches a debounced click listener to each of the four tip item containers in the given view.
 * Every listener calls AppTipsMenuFragment.onMenuItemClick with the tapped view, so one handler
 * can switch on the id.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class AppTipsMenuFragment_ViewBinding implements Unbinder {
  public AppTipsMenuFragment_ViewBinding(final AppTipsMenuFragment target, View source) {
    View view;
    // findRequiredView fails when the layout lacks this id, so all four containers must exist in
    // the inflated layout.
    view = Utils.findRequiredView(source, R.id.app_tips_menu_bic_iban_item_container, "method 'onMenuItemClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable, so a quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_tips_menu_reset_password_item_container, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_tips_menu_travel_note_item_container, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_tips_menu_change_address_item_container, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
  }

  /**
   * No field or view references are held here, so there is nothing to clear, and the listeners
   * stay set on the views.
   */
  @Override
  public void unbind() {
  }
}
