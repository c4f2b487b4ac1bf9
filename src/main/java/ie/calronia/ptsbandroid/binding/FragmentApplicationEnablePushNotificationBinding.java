/*
 * Binds fragment_application_enable_push_notification. bind requires four views: a continue
 * button, an image and a title and body text view. The binding it returns exposes only the root
 * and the continue button. inflate builds the tree and calls bind. bind throws with the first
 * missing id's resource name when any lookup fails.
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

public final class FragmentApplicationEnablePushNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnContinue;

  /**
   * Parameter order matches the call in bind; the image and two text views are only checked to
   * exist by bind before arriving here.
   */
  private FragmentApplicationEnablePushNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton btnContinue, @NonNull ImageView ivPushNotificationsForte,
      @NonNull ConstraintLayout container, @NonNull PtsbTextView tvEnablePushNotificationBody,
      @NonNull PtsbTextView tvEnablePushNotificationTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplicationEnablePushNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params; whether the view is attached depends on
    // attachToParent below.
    View root = inflater.inflate(R.layout.fragment_application_enable_push_notification, parent,
        false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplicationEnablePushNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in order and stop at the first null, leaving that id for the error message.
    missingId: {
      id = R.id.btn_continue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iv_push_notifications_forte;
      ImageView ivPushNotificationsForte = rootView.findViewById(id);
      if (ivPushNotificationsForte == null) {
        break missingId;
      }

      // The root is cast after the button and image lookups but before the text lookups. With a
      // non-ConstraintLayout root and both text views missing, ClassCastException is thrown
      // instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_enable_push_notification_body;
      PtsbTextView tvEnablePushNotificationBody = rootView.findViewById(id);
      if (tvEnablePushNotificationBody == null) {
        break missingId;
      }

      id = R.id.tv_enable_push_notification_title;
      PtsbTextView tvEnablePushNotificationTitle = rootView.findViewById(id);
      if (tvEnablePushNotificationTitle == null) {
        break missingId;
      }

      return new FragmentApplicationEnablePushNotificationBinding((ConstraintLayout) rootView,
          btnContinue, ivPushNotificationsForte, container, tvEnablePushNotificationBody,
          tvEnablePushNotificationTitle);
    }
    // Example: with btn_continue present but iv_push_notifications_forte absent, the message ends
    // in "id/iv_push_notifications_forte".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
