/*
 * Runs the unblock card PIN screen. It reads the selected card from navigation arguments, and a
 * tap on the view PIN button asks the activity-scoped ViewCardPinMaskedViewModel to load that
 * card's PIN image. The fragment observes the view model's pin response and switches between a
 * loading overlay with disabled controls and the enabled content. On SUCCESS it navigates to the
 * masked PIN screen with the same card and consumes the response. As a ScaBaseFragment it also
 * receives setLoading and SCA outcome callbacks, and a positive outcome retries the load.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.Navigation;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.Card;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.resource.Resource;
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels.ViewCardPinMaskedViewModel;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment;

import kotlin.jvm.internal.Reflection;

import okhttp3.ResponseBody;

/**
 * The screen for unblocking card PINs.
 */
public final class UnblockCardPinFragment extends
    ScaBaseFragment {

  private Button btnViewPin;

  private ConstraintProgressBar containerLoading;

  private TextView tvFooter;

  /**
   * Scoped to the activity in onCreate, so every fragment of that activity that asks for this
   * class shares one instance.
   */
  private ViewCardPinMaskedViewModel pinMaskedViewModel;

  /**
   * Assigned in onViewCreated from the navigation args; loadPinImage and the SUCCESS navigation
   * both read it.
   */
  private Card selectedCard;

  /**
   * Arguments are unpacked on the first getNavArgs call, through ArgumentsProvider, which throws
   * if the fragment has no arguments.
   */
  private final NavArgsLazy navArgs = new NavArgsLazy(
      Reflection.getOrCreateKotlinClass(UnblockCardPinFragmentArgs.class),
      new ArgumentsProvider(this)
  );

  private void loadPinImage() {
    // Sends the card token with the current analytics page; the result comes back through
    // getPinResponse into handlePinResource.
    pinMaskedViewModel.loadCardPinImage(
        AnalyticsTracker.getInstance().getPrefixedPage(),
        AnalyticsTracker.getInstance().getPrefixedPage(),
        selectedCard.getToken()
    );
  }

  private UnblockCardPinFragmentArgs getNavArgs() {
    return (UnblockCardPinFragmentArgs) navArgs.getValue();
  }

  private void handlePinResource(
      Resource<ResponseBody> it
  ) {
    // LOADING and any unlisted status show the overlay, while COMPLETE and ERROR restore the
    // content. SUCCESS leaves the screen.
    switch (it.getStatus()) {
      case LOADING:
        showLoading();
        break;
      case COMPLETE:
        showContent();
        break;
      case SUCCESS:
        var action = UnblockCardPinFragmentDirections.directions.actionToViewCardPinMasked(
            selectedCard
        );
        // getView is non-null here because the observer is tied to the view lifecycle owner.
        Navigation.findNavController(getView()).navigate(action);
        // Consumes the response after navigating, because the activity-scoped view model keeps its
        // value when this view is recreated and observes it again.
        pinMaskedViewModel.getPinResponse().consume();
        break;
      case ERROR:
        Logger.error(this, "Error loading image");
        showContent();
        break;
      default:
        showLoading();
        break;
    }
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater,
      @Nullable
      final ViewGroup container,
      @Nullable
      final Bundle savedInstanceState
  ) {
    return inflater.inflate(R.layout.fragment_unblock_card_pin, container, false);
  }

  @Override
  public void onCreate(
      @Nullable
      final Bundle savedInstanceState
  ) {
    super.onCreate(savedInstanceState);
    // The fully qualified name selects this package's factory, which builds the view model over a
    // new ManageCardsRepo. With activity scope, the factory runs only when the activity holds no
    // instance yet.
    pinMaskedViewModel = ViewModelProviders.of(
        requireActivity(),
        new ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments.ViewModelFactory()
    )
        .get(ViewCardPinMaskedViewModel.class);
  }

  @Override
  public void onResume() {
    super.onResume();
    pinMaskedViewModel.resetTimers();
    Analytics2.INSTANCE.logScreenView(
        getActivity(),
        Analytics2.ScreenName.UNBLOCK_CARD,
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

    if (activity != null) {
      activity.setTitle(R.string.unblock_card_title);
    }

    btnViewPin = view.findViewById(R.id.btn_view_pin);
    btnViewPin.setOnClickListener(view1 -> loadPinImage());

    containerLoading = view.findViewById(R.id.container_loading);

    // Bound to the view lifecycle, so the observer is dropped when the view is destroyed while the
    // view model lives on.
    pinMaskedViewModel.getPinResponse().observe(
        getViewLifecycleOwner(),
        this::handlePinResource
    );

    // This first read unpacks the arguments and throws if "selectedCard" is missing or null.
    selectedCard = getNavArgs().getSelectedCard();

    tvFooter = view.findViewById(R.id.tv_footer);
    TextViewUtils.prepareText(tvFooter);
    TextViewUtils.prepareLinks(tvFooter);
    // Any footer link, whatever its target, dials the fixed unblock footer number from resources;
    // the link text is ignored.
    tvFooter.setMovementMethod(new LinkClickMovementMethod() {
      @Override
      public void onLinkClick(
          final String link // NOSONAR
      ) {
        getPtsbActivity().callSupport(getString(R.string.unblock_card_footer_phone));
      }
    });
  }

  /**
   * Maps the base class's loading flag onto the same overlay and enabling used for pin responses.
   */
  @Override
  protected void setLoading(
      boolean isLoading
  ) {
    if (isLoading) {
      showLoading();
    } else {
      showContent();
    }
  }

  /**
   * True retries the PIN image load; false just restores the content.
   */
  @Override
  protected void handleScaOutcome(
      final boolean id
  ) {
    if (id) {
      loadPinImage();
    } else {
      showContent();
    }
  }

  /**
   * Disabling the footer and the button keeps taps from starting another load or call while one is
   * in progress.
   */
  private void showLoading() {
    containerLoading.setVisibility(View.VISIBLE);
    ViewUtils.setEnabledRecursively(tvFooter, false);
    ViewUtils.setEnabledRecursively(btnViewPin, false);
  }

  /**
   * Reverses showLoading: hides the overlay and re-enables both controls.
   */
  private void showContent() {
    containerLoading.setVisibility(View.GONE);
    ViewUtils.setEnabledRecursively(tvFooter, true);
    ViewUtils.setEnabledRecursively(btnViewPin, true);
  }
}
