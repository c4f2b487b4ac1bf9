/*
 * Gives typed access to the views of fragment_fx_margin_calculator, a screen whose root is a
 * vertical-or-horizontal LinearLayout. The views include from and to currency selectors, an amount
 * field, a swap control, a calculate control with its own label and spinner, and text views for
 * rates, markup and totals. There are also containers for loading, results, bullet lists and three
 * transaction types with their icons. bind makes thirty id lookups in a fixed order and stops at
 * the first one that is null. It then casts the root to LinearLayout and passes everything
 * positionally to the constructor. The constructor keeps twenty-six of those views as public
 * fields. inflate builds the tree and delegates to bind.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldFlagDropDownSelectorView;

public final class FragmentFxMarginCalculatorBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind requires it to be a LinearLayout, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a RelativeLayout rather than a button class, so it is handled through plain View and
   * ViewGroup APIs. Its label and progress indicator are separate fields, tvBtnText and
   * pbButtonSpinner.
   */
  @NonNull
  public final RelativeLayout btnCalculate;

  /**
   * An image view bound from id btn_swap, typed AppCompatImageView rather than a button.
   */
  @NonNull
  public final AppCompatImageView btnSwap;

  @NonNull
  public final LinearLayout containerAtmTransaction;

  @NonNull
  public final LinearLayout containerBullets1;

  @NonNull
  public final LinearLayout containerBullets2;

  /**
   * The only ScrollView in the binding, found under id container_calculator and distinct from the
   * LinearLayout root.
   */
  @NonNull
  public final ScrollView containerCalculator;

  @NonNull
  public final LinearLayout containerCreditCardTransaction;

  @NonNull
  public final LinearLayout containerDebitCardTransaction;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final LinearLayout containerResults;

  /**
   * Amount input, bound as the PtsbFieldEditView found under id et_transaction_amount.
   */
  @NonNull
  public final PtsbFieldEditView etTransactionAmount;

  /**
   * Same class as fieldConvertTo; the two are told apart only by their ids, field_convert_from and
   * field_convert_to.
   */
  @NonNull
  public final PtsbFieldFlagDropDownSelectorView fieldConvertFrom;

  @NonNull
  public final PtsbFieldFlagDropDownSelectorView fieldConvertTo;

  @NonNull
  public final AppCompatImageView ivAtmTransaction;

  @NonNull
  public final AppCompatImageView ivCreditCardTransaction;

  @NonNull
  public final AppCompatImageView ivDebitCardTransaction;

  /**
   * Spinner found under pb_button_spinner, a separate ProgressBar from the one under pb_loading.
   */
  @NonNull
  public final ProgressBar pbButtonSpinner;

  @NonNull
  public final PtsbTextView tvAdditionalInformationHeader;

  @NonNull
  public final PtsbTextView tvAdditionalInformationSummary1;

  @NonNull
  public final PtsbTextView tvAdditionalInformationSummary2;

  /**
   * Plain TextView under id tv_btn_text; bind checks it independently of btnCalculate.
   */
  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final TextView tvEcbConversionRate;

  @NonNull
  public final TextView tvEcbLastUpdated;

  @NonNull
  public final TextView tvExchangeRateValue;

  @NonNull
  public final TextView tvMarkupValue;

  @NonNull
  public final TextView tvTransactionTotal;

  /**
   * Takes thirty-one views including the root, with runs of parameters sharing a type such as
   * LinearLayout, TextView and AppCompatImageView. A swapped pair in the call from bind would
   * compile and silently put one view in another's field. Arguments passed in for the
   * transaction-types container, the loading ProgressBar and the two label text views are checked
   * by bind but not assigned here.
   */
  private FragmentFxMarginCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnCalculate, @NonNull AppCompatImageView btnSwap,
      @NonNull LinearLayout containerAtmTransaction, @NonNull LinearLayout containerBullets1,
      @NonNull LinearLayout containerBullets2, @NonNull ScrollView containerCalculator,
      @NonNull LinearLayout containerCreditCardTransaction,
      @NonNull LinearLayout containerDebitCardTransaction, @NonNull LinearLayout containerLoading,
      @NonNull LinearLayout containerResults, @NonNull LinearLayout containerTransactionTypes,
      @NonNull PtsbFieldEditView etTransactionAmount,
      @NonNull PtsbFieldFlagDropDownSelectorView fieldConvertFrom,
      @NonNull PtsbFieldFlagDropDownSelectorView fieldConvertTo,
      @NonNull AppCompatImageView ivAtmTransaction,
      @NonNull AppCompatImageView ivCreditCardTransaction,
      @NonNull AppCompatImageView ivDebitCardTransaction, @NonNull ProgressBar pbButtonSpinner,
      @NonNull ProgressBar pbLoading, @NonNull PtsbTextView tvAdditionalInformationHeader,
      @NonNull PtsbTextView tvAdditionalInformationSummary1,
      @NonNull PtsbTextView tvAdditionalInformationSummary2, @NonNull TextView tvBtnText,
      @NonNull TextView tvEcbConversionRate, @NonNull TextView tvEcbLastUpdated,
      @NonNull TextView tvExchangeRateLabel, @NonNull TextView tvExchangeRateValue,
      @NonNull TextView tvMarkupLabel, @NonNull TextView tvMarkupValue,
      @NonNull TextView tvTransactionTotal) {
    this.rootView = rootView;
    this.btnCalculate = btnCalculate;
    this.btnSwap = btnSwap;
    this.containerAtmTransaction = containerAtmTransaction;
    this.containerBullets1 = containerBullets1;
    this.containerBullets2 = containerBullets2;
    this.containerCalculator = containerCalculator;
    this.containerCreditCardTransaction = containerCreditCardTransaction;
    this.containerDebitCardTransaction = containerDebitCardTransaction;
    this.containerLoading = containerLoading;
    this.containerResults = containerResults;
    this.etTransactionAmount = etTransactionAmount;
    this.fieldConvertFrom = fieldConvertFrom;
    this.fieldConvertTo = fieldConvertTo;
    this.ivAtmTransaction = ivAtmTransaction;
    this.ivCreditCardTransaction = ivCreditCardTransaction;
    this.ivDebitCardTransaction = ivDebitCardTransaction;
    this.pbButtonSpinner = pbButtonSpinner;
    this.tvAdditionalInformationHeader = tvAdditionalInformationHeader;
    this.tvAdditionalInformationSummary1 = tvAdditionalInformationSummary1;
    this.tvAdditionalInformationSummary2 = tvAdditionalInformationSummary2;
    this.tvBtnText = tvBtnText;
    this.tvEcbConversionRate = tvEcbConversionRate;
    this.tvEcbLastUpdated = tvEcbLastUpdated;
    this.tvExchangeRateValue = tvExchangeRateValue;
    this.tvMarkupValue = tvMarkupValue;
    this.tvTransactionTotal = tvTransactionTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFxMarginCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params taken from the
    // parent; attachToParent then decides whether it is added.
    View root = inflater.inflate(R.layout.fragment_fx_margin_calculator, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFxMarginCalculatorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Every lookup sets id before calling findViewById. Breaking out of this block after a null
    // therefore leaves id naming exactly the view that was missing.
    missingId: {
      id = R.id.btn_calculate;
      RelativeLayout btnCalculate = rootView.findViewById(id);
      if (btnCalculate == null) {
        break missingId;
      }

      id = R.id.btn_swap;
      AppCompatImageView btnSwap = rootView.findViewById(id);
      if (btnSwap == null) {
        break missingId;
      }

      id = R.id.container_atm_transaction;
      LinearLayout containerAtmTransaction = rootView.findViewById(id);
      if (containerAtmTransaction == null) {
        break missingId;
      }

      id = R.id.container_bullets_1;
      LinearLayout containerBullets1 = rootView.findViewById(id);
      if (containerBullets1 == null) {
        break missingId;
      }

      id = R.id.container_bullets_2;
      LinearLayout containerBullets2 = rootView.findViewById(id);
      if (containerBullets2 == null) {
        break missingId;
      }

      // findViewById's generic result is cast to ScrollView on assignment, so a view under this id
      // of another class throws ClassCastException instead of the missing-view error.
      id = R.id.container_calculator;
      ScrollView containerCalculator = rootView.findViewById(id);
      if (containerCalculator == null) {
        break missingId;
      }

      id = R.id.container_credit_card_transaction;
      LinearLayout containerCreditCardTransaction = rootView.findViewById(id);
      if (containerCreditCardTransaction == null) {
        break missingId;
      }

      id = R.id.container_debit_card_transaction;
      LinearLayout containerDebitCardTransaction = rootView.findViewById(id);
      if (containerDebitCardTransaction == null) {
        break missingId;
      }

      id = R.id.container_loading;
      LinearLayout containerLoading = rootView.findViewById(id);
      if (containerLoading == null) {
        break missingId;
      }

      id = R.id.container_results;
      LinearLayout containerResults = rootView.findViewById(id);
      if (containerResults == null) {
        break missingId;
      }

      // Required like every other id: if container_transaction_types is absent, bind throws here
      // even though all earlier views were found.
      id = R.id.container_transaction_types;
      LinearLayout containerTransactionTypes = rootView.findViewById(id);
      if (containerTransactionTypes == null) {
        break missingId;
      }

      // Like the other custom field views, this must be a PtsbFieldEditView or a subclass, or the
      // assignment throws ClassCastException.
      id = R.id.et_transaction_amount;
      PtsbFieldEditView etTransactionAmount = rootView.findViewById(id);
      if (etTransactionAmount == null) {
        break missingId;
      }

      id = R.id.field_convert_from;
      PtsbFieldFlagDropDownSelectorView fieldConvertFrom = rootView.findViewById(id);
      if (fieldConvertFrom == null) {
        break missingId;
      }

      id = R.id.field_convert_to;
      PtsbFieldFlagDropDownSelectorView fieldConvertTo = rootView.findViewById(id);
      if (fieldConvertTo == null) {
        break missingId;
      }

      id = R.id.iv_atm_transaction;
      AppCompatImageView ivAtmTransaction = rootView.findViewById(id);
      if (ivAtmTransaction == null) {
        break missingId;
      }

      id = R.id.iv_credit_card_transaction;
      AppCompatImageView ivCreditCardTransaction = rootView.findViewById(id);
      if (ivCreditCardTransaction == null) {
        break missingId;
      }

      id = R.id.iv_debit_card_transaction;
      AppCompatImageView ivDebitCardTransaction = rootView.findViewById(id);
      if (ivDebitCardTransaction == null) {
        break missingId;
      }

      // Checked before pb_loading, so if both ProgressBars are missing the message names
      // pb_button_spinner.
      id = R.id.pb_button_spinner;
      ProgressBar pbButtonSpinner = rootView.findViewById(id);
      if (pbButtonSpinner == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // The three additional-information views are PtsbTextView, while the rate and total views
      // that follow are plain TextView; a layout change of class must keep each assignable to its
      // declared type.
      id = R.id.tv_additional_information_header;
      PtsbTextView tvAdditionalInformationHeader = rootView.findViewById(id);
      if (tvAdditionalInformationHeader == null) {
        break missingId;
      }

      id = R.id.tv_additional_information_summary_1;
      PtsbTextView tvAdditionalInformationSummary1 = rootView.findViewById(id);
      if (tvAdditionalInformationSummary1 == null) {
        break missingId;
      }

      id = R.id.tv_additional_information_summary_2;
      PtsbTextView tvAdditionalInformationSummary2 = rootView.findViewById(id);
      if (tvAdditionalInformationSummary2 == null) {
        break missingId;
      }

      id = R.id.tv_btn_text;
      TextView tvBtnText = rootView.findViewById(id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tv_ecb_conversion_rate;
      TextView tvEcbConversionRate = rootView.findViewById(id);
      if (tvEcbConversionRate == null) {
        break missingId;
      }

      id = R.id.tv_ecb_last_updated;
      TextView tvEcbLastUpdated = rootView.findViewById(id);
      if (tvEcbLastUpdated == null) {
        break missingId;
      }

      // Label views are required by bind in the same way as value views; removing one from the
      // layout makes every bind call throw.
      id = R.id.tv_exchange_rate_label;
      TextView tvExchangeRateLabel = rootView.findViewById(id);
      if (tvExchangeRateLabel == null) {
        break missingId;
      }

      id = R.id.tv_exchange_rate_value;
      TextView tvExchangeRateValue = rootView.findViewById(id);
      if (tvExchangeRateValue == null) {
        break missingId;
      }

      id = R.id.tv_markup_label;
      TextView tvMarkupLabel = rootView.findViewById(id);
      if (tvMarkupLabel == null) {
        break missingId;
      }

      id = R.id.tv_markup_value;
      TextView tvMarkupValue = rootView.findViewById(id);
      if (tvMarkupValue == null) {
        break missingId;
      }

      id = R.id.tv_transaction_total;
      TextView tvTransactionTotal = rootView.findViewById(id);
      if (tvTransactionTotal == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all thirty lookups succeed, so a missing view is
      // always reported before a wrong root type.
      return new FragmentFxMarginCalculatorBinding((LinearLayout) rootView, btnCalculate, btnSwap,
          containerAtmTransaction, containerBullets1, containerBullets2, containerCalculator,
          containerCreditCardTransaction, containerDebitCardTransaction, containerLoading,
          containerResults, containerTransactionTypes, etTransactionAmount, fieldConvertFrom,
          fieldConvertTo, ivAtmTransaction, ivCreditCardTransaction, ivDebitCardTransaction,
          pbButtonSpinner, pbLoading, tvAdditionalInformationHeader,
          tvAdditionalInformationSummary1, tvAdditionalInformationSummary2, tvBtnText,
          tvEcbConversionRate, tvEcbLastUpdated, tvExchangeRateLabel, tvExchangeRateValue,
          tvMarkupLabel, tvMarkupValue, tvTransactionTotal);
    }
    // Example: if the first twenty lookups succeed and tv_btn_text is absent, id is
    // R.id.tv_btn_text here and the message ends in "id/tv_btn_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
