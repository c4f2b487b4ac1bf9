/*
 * Declares the data-binding holder for the success layout, exposing the continue button, root
 * layout, HTML header and four PtsbAccountItemView rows as public fields. Both inflate overloads
 * go through ViewDataBinding.inflateInternal with R.layout.fragment_application_success, and a
 * subclass supplies the views found in the inflated tree.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbAccountItemView;
import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;

public abstract class SuccessBinding extends ViewDataBinding {
  @NonNull
  public final PtsbButton buttonContinue;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PtsbAccountItemView debitCard;

  @NonNull
  public final PtsbAccountItemView iban;

  @NonNull
  public final PtsbHtmlTextView header;

  @NonNull
  public final PtsbAccountItemView open24Number;

  @NonNull
  public final PtsbAccountItemView open24Password;

  /**
   * Subclasses pass views by position in this order. debitCard, iban, open24Number and
   * open24Password share one type, so a wrong order compiles but fills the wrong rows.
   */
  protected SuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PtsbButton buttonContinue, ImageView accountOpenedIcon, ConstraintLayout rootLayout,
      TextView successPageHeader, PtsbHtmlTextView header, PtsbAccountItemView debitCard,
      PtsbAccountItemView iban, PtsbAccountItemView open24Number,
      PtsbAccountItemView open24Password) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.rootLayout = rootLayout;
    this.debitCard = debitCard;
    this.iban = iban;
    this.header = header;
    this.open24Number = open24Number;
    this.open24Password = open24Password;
  }

  @NonNull
  public static SuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, the one registered through setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; the result is the runtime's
    // binding for this layout, typed as SuccessBinding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_application_success, root, attachToRoot, component);
  }
}
