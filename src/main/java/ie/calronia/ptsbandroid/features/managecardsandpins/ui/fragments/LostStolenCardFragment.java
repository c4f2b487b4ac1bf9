/*
 * Shows the lost or stolen card screen: it inflates the layout, sets the activity title, makes the
 * message's links tappable and wires the call button. Both the button and any tapped link hand a
 * number to the host activity's callSupport. A screen view is logged to Analytics2 on each resume.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

/**
 * The screen for reporting lost/stolen cards.
 */
public final class LostStolenCardFragment extends
    PtsbBaseFragment {

  private Button btnCall;

  private TextView tvMessage;

  /**
   * Dials the fixed lost or stolen number from string resources, whereas link taps pass the link
   * text itself.
   */
  private void callButtonClick() {
    getPtsbActivity().callSupport(
        getString(R.string.help_information_lost_stolen_card_number)
    );
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater,
      @Nullable
      final ViewGroup container,
      @Nullable
      final Bundle savedInstanceState
  ) {
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    return inflater.inflate(R.layout.fragment_lost_stolen_card, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // onResume runs on every return to this screen, so the view is logged each time, not once per
    // creation.
    Analytics2.INSTANCE.logScreenView(
        getActivity(),
        Analytics2.ScreenName.LOST_STOLEN_CARD,
        Analytics2.ScreenClass.MANAGE_CARDS
    );
  }

  @Override
  public void onViewCreated(
      final View view,
      @Nullable
      final Bundle savedInstanceState
  ) {
    super.onViewCreated(view, savedInstanceState);

    var activity = getActivity();

    // getActivity can be null when the fragment is detached; the title is then skipped.
    if (activity != null) {
      activity.setTitle(R.string.lost_stolen_card_title);
    }

    tvMessage = view.findViewById(R.id.tv_message);
    TextViewUtils.prepareText(tvMessage);
    TextViewUtils.prepareLinks(tvMessage);
    // This movement method routes taps on links in the message to onLinkClick, which forwards the
    // link string straight to callSupport.
    tvMessage.setMovementMethod(new LinkClickMovementMethod() {
      @Override
      public void onLinkClick(
          String link
      ) {
        getPtsbActivity().callSupport(link);
      }
    });

    btnCall = view.findViewById(R.id.btn_call);
    btnCall.setOnClickListener(view1 -> callButtonClick());
  }
}
