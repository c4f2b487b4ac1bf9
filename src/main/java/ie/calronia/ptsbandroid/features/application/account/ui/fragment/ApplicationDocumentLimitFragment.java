/*
 * Shows a dead-end screen once a user has run out of document attempts in the account application.
 * It sets its message from a string-resource argument, turns links in that text into taps that
 * call support, and sends the user to the home screen both on back press and on the exit button.
 * The binding lives only between onCreateView and onDestroyView, and the arguments are read lazily
 * from the fragment's bundle.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavArgsLazy;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.binding.ApplicationDocumentLimitBinding;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ApplicationDocumentLimitFragment extends ApplicationBaseFragment {
   /**
    * Created in the constructor, but the bundle is only read on the first getArgs call, which then
    * throws if the fragment has no arguments.
    */
   private final NavArgsLazy args$delegate;
   private ApplicationDocumentLimitBinding _binding;

   private final ApplicationDocumentLimitFragmentArgs getArgs() {
      return (ApplicationDocumentLimitFragmentArgs)this.args$delegate.getValue();
   }

   /**
    * Throws if used after onDestroyView has nulled the binding.
    */
   private final ApplicationDocumentLimitBinding getBinding() {
      ApplicationDocumentLimitBinding binding = this._binding;
      Intrinsics.checkNotNull(binding);
      return binding;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this._binding = ApplicationDocumentLimitBinding.inflate(inflater, container, false);
      this.setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_UNABLE_TO_PROGRESS_MAX_ATTEMPTS);
      // Back does not pop to the previous screen: it logs the selection and goes to the home
      // screen.
      OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            ApplicationDocumentLimitFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_BACK);
            PtsbBaseActivity.navigateToHomeScreen(ApplicationDocumentLimitFragment.this.requireActivity());
         }
      };
      this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backCallback);
      // The argument is a string resource id, not text, so setText resolves it from resources.
      this.getBinding().text.setText(this.getArgs().getMainText());
      // Link detection and styling are applied after the text is set, since they act on the
      // current text.
      TextViewUtils.applyLinks(this.getBinding().text);
      TextViewUtils.applyLinkStyle(this.getBinding().text);
      this.getBinding().text.setMovementMethod(new LinkClickMovementMethod() {
         @Override
         public void onLinkClick(String link) {
            // Each tapped link's text is handed to callSupport on the host activity.
            ApplicationDocumentLimitFragment.this.getPtsbActivity().callSupport(link);
         }
      });
      this.getBinding().exitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ApplicationDocumentLimitFragment.this.logAnalyticsSelection(Analytics2.ButtonAction.CA_SELECT_EXIT_APPLICATION);
            PtsbBaseActivity.navigateToHomeScreen(ApplicationDocumentLimitFragment.this.requireActivity());
         }
      });
      return this.getBinding().getRoot();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the binding keeps the fragment from holding views after its view is destroyed.
      this._binding = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      Analytics2.INSTANCE.logScreenView(this.requireActivity(), Analytics2.ScreenName.CA_UNABLE_TO_PROGRESS_MAX_ATTEMPTS, Analytics2.ScreenClass.PRODUCT_APPLICATION);
   }

   public ApplicationDocumentLimitFragment() {
      this.args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ApplicationDocumentLimitFragmentArgs.class), new ApplicationDocumentLimitFragmentArgsProvider(this));
   }
}
