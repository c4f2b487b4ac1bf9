/*
 * Holds typed references to the views of the PAN entry layout, one field per view, plus the
 * fragment that the layout's click handlers call. A subclass constructor hands the views in after
 * finding them in the inflated tree. inflate builds that subclass through the data binding library
 * from fragment_application_create_pan. setFragment is abstract so the subclass can record the
 * change and schedule a rebind, and getFragment reads the stored value back.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationPANFragment;

public abstract class ApplicationCreatePanBinding extends ViewDataBinding {
  public final PtsbButton continueButton;

  public final TableLayout checksContainer;

  public final EditText etPANDigit1;

  public final EditText etPANDigit2;

  public final EditText etPANDigit3;

  public final EditText etPANDigit4;

  public final EditText etPANDigit5;

  public final EditText etPANDigit6;

  public final ImageView point1Icon;

  public final ImageView point2Icon;

  public final ImageView point3Icon;

  public final ConstraintLayout rootLayout;

  public final PtsbTextView linkText;

  public final TextView errorText;

  public final TextView headerText;

  public final TextView labelText;

  public final TextView text1;

  public final TextView text2;

  public final TextView text3;

  public final TextView titleText;

  /**
   * Null until setFragment is called; the subclass ignores clicks that arrive while it is null.
   */
  protected ApplicationPANFragment mFragment;

  /**
   * Parameter names follow the layout ids and differ from the field names, for example
   * containerChecks becomes checksContainer and tvLink becomes linkText, so match by position when
   * changing the list.
   */
  protected ApplicationCreatePanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PtsbButton continueButton, TableLayout containerChecks, EditText etPANDigit1,
      EditText etPANDigit2, EditText etPANDigit3, EditText etPANDigit4, EditText etPANDigit5,
      EditText etPANDigit6, ImageView ivPoint1, ImageView ivPoint2, ImageView ivPoint3,
      ConstraintLayout rootLayout, PtsbTextView tvLink, TextView tvError, TextView tvHeader,
      TextView tvLabel, TextView tvText1, TextView tvText2, TextView tvText3,
      TextView tvTitle) {
    // _localFieldCount is the number of observable fields the binding tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.checksContainer = containerChecks;
    this.etPANDigit1 = etPANDigit1;
    this.etPANDigit2 = etPANDigit2;
    this.etPANDigit3 = etPANDigit3;
    this.etPANDigit4 = etPANDigit4;
    this.etPANDigit5 = etPANDigit5;
    this.etPANDigit6 = etPANDigit6;
    this.point1Icon = ivPoint1;
    this.point2Icon = ivPoint2;
    this.point3Icon = ivPoint3;
    this.rootLayout = rootLayout;
    this.linkText = tvLink;
    this.errorText = tvError;
    this.headerText = tvHeader;
    this.labelText = tvLabel;
    this.text1 = tvText1;
    this.text2 = tvText2;
    this.text3 = tvText3;
    this.titleText = tvTitle;
  }

  public abstract void setFragment(ApplicationPANFragment fragment);

  public ApplicationPANFragment getFragment() {
    return mFragment;
  }

  public static ApplicationCreatePanBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil, so callers that supply no
    // DataBindingComponent of their own can use this overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApplicationCreatePanBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast relies on inflateInternal returning the binding class registered for this layout
    // id; a mismatch would surface as a ClassCastException here.
    return (ApplicationCreatePanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_application_create_pan, root, attachToRoot, component);
  }
}
