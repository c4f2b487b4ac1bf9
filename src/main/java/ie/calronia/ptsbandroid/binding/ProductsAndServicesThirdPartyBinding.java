/*
 * Binds the fragment_products_and_services_third_party layout, exposing its continue button, its
 * opt-out text and a yes/no consent field. inflate builds the view tree and passes it to bind.
 * bind requires seven child ids and a LinearLayout root, and throws an exception naming the first
 * id it did not find.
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

public final class ProductsAndServicesThirdPartyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with id btn_prod_n_serv_continue, an id this layout shares with
   * ProductsAndServicesBinding.
   */
  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final PtsbTextView tvProdNServOptOut;

  /**
   * Holds the view with id v_how_to_receive, the same id that ProductsAndServicesBinding binds to
   * fieldMarketingConsent. Because findViewById searches only below the given root, each binding
   * picks up the view from its own layout.
   */
  @NonNull
  public final PtsbFieldYesNoView fieldThirdPartyConsent;

  private ProductsAndServicesThirdPartyBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbButton btnProdNServContinue, @NonNull ImageView ivThirdPartyConsent,
      @NonNull PtsbTextView tvProdNServOptOut,
      @NonNull PtsbTextView tvProdNServicesThirdDescriptionBottom,
      @NonNull PtsbTextView tvProdNServicesThirdDescriptionTop,
      @NonNull PtsbTextView tvProdNServicesThirdTitle,
      @NonNull PtsbFieldYesNoView vHowToReceive) {
    this.rootView = rootView;
    this.btnContinue = btnProdNServContinue;
    this.tvProdNServOptOut = tvProdNServOptOut;
    this.fieldThirdPartyConsent = vHowToReceive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsAndServicesThirdPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for root's layout params; the addView below attaches root and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_products_and_services_third_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsAndServicesThirdPartyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break carries the id of the first view not found; a
    // missing iv_third_party_consent, for instance, stops the checks before
    // tv_prod_n_serv_opt_out.
    missingId: {
      id = R.id.btn_prod_n_serv_continue;
      PtsbButton btnProdNServContinue = rootView.findViewById(id);
      if (btnProdNServContinue == null) {
        break missingId;
      }

      id = R.id.iv_third_party_consent;
      ImageView ivThirdPartyConsent = rootView.findViewById(id);
      if (ivThirdPartyConsent == null) {
        break missingId;
      }

      id = R.id.tv_prod_n_serv_opt_out;
      PtsbTextView tvProdNServOptOut = rootView.findViewById(id);
      if (tvProdNServOptOut == null) {
        break missingId;
      }

      id = R.id.tv_prod_n_services_third_description_bottom;
      PtsbTextView tvProdNServicesThirdDescriptionBottom = rootView.findViewById(id);
      if (tvProdNServicesThirdDescriptionBottom == null) {
        break missingId;
      }

      id = R.id.tv_prod_n_services_third_description_top;
      PtsbTextView tvProdNServicesThirdDescriptionTop = rootView.findViewById(id);
      if (tvProdNServicesThirdDescriptionTop == null) {
        break missingId;
      }

      id = R.id.tv_prod_n_services_third_title;
      PtsbTextView tvProdNServicesThirdTitle = rootView.findViewById(id);
      if (tvProdNServicesThirdTitle == null) {
        break missingId;
      }

      id = R.id.v_how_to_receive;
      PtsbFieldYesNoView vHowToReceive = rootView.findViewById(id);
      if (vHowToReceive == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here, only
      // after all seven lookups succeed.
      return new ProductsAndServicesThirdPartyBinding((LinearLayout) rootView,
          btnProdNServContinue, ivThirdPartyConsent, tvProdNServOptOut,
          tvProdNServicesThirdDescriptionBottom, tvProdNServicesThirdDescriptionTop,
          tvProdNServicesThirdTitle, vHowToReceive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
