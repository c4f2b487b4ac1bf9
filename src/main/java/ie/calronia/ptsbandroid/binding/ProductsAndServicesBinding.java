/*
 * Binds the fragment_products_and_services layout, whose root is a LinearLayout. It exposes the
 * continue button, the toggle container, five toggle views and a yes/no field under names that
 * differ from their layout ids. inflate builds the view tree and passes it to bind. bind checks
 * thirteen child ids and throws an exception naming the first one it did not find. The marketing
 * consent image and four text views must be present, but they are not kept as fields.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;
import ie.calronia.ptsbandroid.ui.views.application.ToggleTextSubTextView;

public final class ProductsAndServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with id btn_prod_n_serv_continue.
   */
  @NonNull
  public final PtsbButton btnContinue;

  /**
   * Holds the view with id ll_toggle_container.
   */
  @NonNull
  public final LinearLayout containerContactPreferences;

  /**
   * Assigned from the toggle ids in the constructor's order. togglePostalContact,
   * toggleInPersonContact, toggleBranchContact, toggleLetterContact and toggleThirdPartyContact
   * hold the views with ids tg_email_toogle, tg_mobile_toogle, tg_online_toogle, tg_post_toogle
   * and tg_sms_toogle respectively.
   */
  @NonNull
  public final ToggleTextSubTextView togglePostalContact;

  @NonNull
  public final ToggleTextSubTextView toggleInPersonContact;

  @NonNull
  public final ToggleTextSubTextView toggleBranchContact;

  @NonNull
  public final ToggleTextSubTextView toggleLetterContact;

  @NonNull
  public final ToggleTextSubTextView toggleThirdPartyContact;

  /**
   * Holds the view with id v_how_to_receive.
   */
  @NonNull
  public final PtsbFieldYesNoView fieldMarketingConsent;

  private ProductsAndServicesBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbButton btnProdNServContinue, @NonNull ImageView ivMarketingConsent,
      @NonNull LinearLayout llToggleContainer, @NonNull ToggleTextSubTextView tgEmailToogle,
      @NonNull ToggleTextSubTextView tgMobileToogle, @NonNull ToggleTextSubTextView tgOnlineToogle,
      @NonNull ToggleTextSubTextView tgPostToogle, @NonNull ToggleTextSubTextView tgSmsToogle,
      @NonNull PtsbTextView tvProductsAndServicesFooter,
      @NonNull PtsbTextView tvProductsAndServicesHowToReceive,
      @NonNull PtsbTextView tvProductsAndServicesMessage,
      @NonNull PtsbTextView tvProductsAndServicesTitle,
      @NonNull PtsbFieldYesNoView vHowToReceive) {
    // The constructor parameters keep the layout's id-based names while the fields use other
    // names. These assignments are the only place the two are matched, so reordering them would
    // rebind the fields to different views.
    this.rootView = rootView;
    this.btnContinue = btnProdNServContinue;
    this.containerContactPreferences = llToggleContainer;
    this.togglePostalContact = tgEmailToogle;
    this.toggleInPersonContact = tgMobileToogle;
    this.toggleBranchContact = tgOnlineToogle;
    this.toggleLetterContact = tgPostToogle;
    this.toggleThirdPartyContact = tgSmsToogle;
    this.fieldMarketingConsent = vHowToReceive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsAndServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the addView below performs the attachment and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_products_and_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsAndServicesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so a null result leaves id naming that view
    // when the block is left. For example, a missing tg_online_toogle is reported before
    // tg_post_toogle or tg_sms_toogle are checked.
    missingId: {
      id = R.id.btn_prod_n_serv_continue;
      PtsbButton btnProdNServContinue = rootView.findViewById(id);
      if (btnProdNServContinue == null) {
        break missingId;
      }

      id = R.id.iv_marketing_consent;
      ImageView ivMarketingConsent = rootView.findViewById(id);
      if (ivMarketingConsent == null) {
        break missingId;
      }

      id = R.id.ll_toggle_container;
      LinearLayout llToggleContainer = rootView.findViewById(id);
      if (llToggleContainer == null) {
        break missingId;
      }

      id = R.id.tg_email_toogle;
      ToggleTextSubTextView tgEmailToogle = rootView.findViewById(id);
      if (tgEmailToogle == null) {
        break missingId;
      }

      id = R.id.tg_mobile_toogle;
      ToggleTextSubTextView tgMobileToogle = rootView.findViewById(id);
      if (tgMobileToogle == null) {
        break missingId;
      }

      id = R.id.tg_online_toogle;
      ToggleTextSubTextView tgOnlineToogle = rootView.findViewById(id);
      if (tgOnlineToogle == null) {
        break missingId;
      }

      id = R.id.tg_post_toogle;
      ToggleTextSubTextView tgPostToogle = rootView.findViewById(id);
      if (tgPostToogle == null) {
        break missingId;
      }

      id = R.id.tg_sms_toogle;
      ToggleTextSubTextView tgSmsToogle = rootView.findViewById(id);
      if (tgSmsToogle == null) {
        break missingId;
      }

      id = R.id.tv_products_and_services_footer;
      PtsbTextView tvProductsAndServicesFooter = rootView.findViewById(id);
      if (tvProductsAndServicesFooter == null) {
        break missingId;
      }

      id = R.id.tv_products_and_services_how_to_receive;
      PtsbTextView tvProductsAndServicesHowToReceive = rootView.findViewById(id);
      if (tvProductsAndServicesHowToReceive == null) {
        break missingId;
      }

      id = R.id.tv_products_and_services_message;
      PtsbTextView tvProductsAndServicesMessage = rootView.findViewById(id);
      if (tvProductsAndServicesMessage == null) {
        break missingId;
      }

      id = R.id.tv_products_and_services_title;
      PtsbTextView tvProductsAndServicesTitle = rootView.findViewById(id);
      if (tvProductsAndServicesTitle == null) {
        break missingId;
      }

      id = R.id.v_how_to_receive;
      PtsbFieldYesNoView vHowToReceive = rootView.findViewById(id);
      if (vHowToReceive == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another type throws ClassCastException here,
      // after all thirteen lookups succeed.
      return new ProductsAndServicesBinding((LinearLayout) rootView, btnProdNServContinue,
          ivMarketingConsent, llToggleContainer, tgEmailToogle, tgMobileToogle, tgOnlineToogle,
          tgPostToogle, tgSmsToogle, tvProductsAndServicesFooter, tvProductsAndServicesHowToReceive,
          tvProductsAndServicesMessage, tvProductsAndServicesTitle, vHowToReceive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
