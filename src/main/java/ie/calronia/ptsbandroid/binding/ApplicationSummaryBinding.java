package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

/**
 * Binding class for the application summary
 */
public abstract class ApplicationSummaryBinding extends ViewDataBinding {

	/**
	 * Every view field is final, assigned once in the constructor and marked non-null, so callers
	 * can use them without null checks for the life of the binding.
	 */
	@NonNull
	public final PtsbButton summaryButton;

	@NonNull
	public final ConstraintProgressBar summaryProgressBar;

	@NonNull
	public final ConstraintLayout summaryRoot;

	@NonNull
	public final PtsbTextView summaryValue1;

	@NonNull
	public final PtsbTextView summaryValue2;

	@NonNull
	public final PtsbTextView summaryValue3;

	@NonNull
	public final PtsbTextView summaryValue4;

	@NonNull
	public final PtsbTextView summaryValue5;

	@NonNull
	public final PtsbTextView summaryValue6;

	/**
	 * The three labels are plain TextView, not PtsbTextView, so only TextView methods are
	 * available on them.
	 */
	@NonNull
	public final TextView summaryLabel1;

	@NonNull
	public final TextView summaryLabel2;

	@NonNull
	public final TextView summaryLabel3;

	@NonNull
	public final PtsbTextView summaryValue7;

	@NonNull
	public final PtsbTextView summaryValue8;

	@NonNull
	public final PtsbTextView summaryValue9;

	@NonNull
	public final PtsbTextView summaryValue10;

	@NonNull
	public final PtsbTextView summaryValue11;

	@NonNull
	public final PtsbTextView summaryValue12;

	@NonNull
	public final PtsbTextView summaryValue13;

	@NonNull
	public final PtsbTextView summaryValue14;

	@NonNull
	public final PtsbTextView summaryValue15;

	@NonNull
	public final PtsbTextView summaryValue16;

	@NonNull
	public final PtsbTextView summaryValue17;

	@NonNull
	public final PtsbTextView summaryValue18;

	@NonNull
	public final PtsbTextView summaryValue19;

	@NonNull
	public final PtsbTextView summaryValue20;

	@NonNull
	public final PtsbTextView summaryValue21;

	@NonNull
	public final PtsbTextView summaryValue22;

	@NonNull
	public final PtsbTextView summaryValue23;

	@NonNull
	public final PtsbTextView summaryValue24;

	@NonNull
	public final PtsbTextView summaryValue25;

	@NonNull
	public final PtsbTextView summaryValue26;

	@NonNull
	public final PtsbTextView summaryValue27;

	@NonNull
	public final PtsbTextView summaryValue28;

	@NonNull
	public final PtsbTextView summaryValue29;

	@NonNull
	public final PtsbTextView summaryValue30;

	@NonNull
	public final PtsbTextView summaryValue31;

	@NonNull
	public final PtsbTextView summaryValue32;

	@NonNull
	public final PtsbTextView summaryValue33;

	@NonNull
	public final PtsbTextView summaryValue34;

	@NonNull
	public final PtsbTextView summaryValue35;

	@NonNull
	public final PtsbTextView summaryValue36;

	@NonNull
	public final PtsbTextView summaryValue37;

	@NonNull
	public final PtsbTextView summaryValue38;
	/**
	 * Views arrive in layout order, and the unused ones are taken but not stored. Order matters:
	 * swapping two PtsbTextView parameters still compiles but binds the wrong views.
	 */
	protected ApplicationSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
			PtsbButton summaryButton, ConstraintProgressBar summaryProgressBar,
			ConstraintLayout summaryRoot, PtsbTextView unusedValue1, PtsbTextView summaryValue1,
			PtsbTextView summaryValue2, PtsbTextView summaryValue3, PtsbTextView summaryValue4,
			PtsbTextView summaryValue5, PtsbTextView summaryValue6, TextView summaryLabel1,
			TextView summaryLabel2, TextView summaryLabel3, PtsbTextView summaryValue7,
			PtsbTextView summaryValue8, PtsbTextView summaryValue9, PtsbTextView summaryValue10,
			PtsbTextView summaryValue11, PtsbTextView summaryValue12, PtsbTextView unusedValue2,
			PtsbTextView unusedValue3, PtsbTextView unusedValue4, PtsbTextView unusedValue5,
			PtsbTextView unusedValue6, PtsbTextView unusedValue7, PtsbTextView summaryValue13,
			PtsbTextView unusedValue8, PtsbTextView unusedValue9, PtsbTextView unusedValue10,
			PtsbTextView unusedValue11, PtsbTextView unusedValue12, PtsbTextView unusedValue13,
			PtsbTextView unusedValue14, PtsbTextView unusedValue15, PtsbTextView unusedValue16,
			PtsbTextView unusedValue17, PtsbTextView unusedValue18, PtsbTextView unusedValue19,
			PtsbTextView unusedValue20, PtsbTextView unusedValue21, PtsbTextView unusedValue22,
			PtsbTextView unusedValue23, PtsbTextView summaryValue14, PtsbTextView summaryValue15,
			PtsbTextView unusedValue24, PtsbTextView summaryValue16, PtsbTextView summaryValue17,
			PtsbTextView summaryValue18, PtsbTextView summaryValue19, PtsbTextView summaryValue20,
			PtsbTextView summaryValue21, PtsbTextView summaryValue22, PtsbTextView summaryValue23,
			PtsbTextView summaryValue24, PtsbTextView summaryValue25, PtsbTextView summaryValue26,
			PtsbTextView summaryValue27, PtsbTextView summaryValue28, PtsbTextView summaryValue29,
			PtsbTextView summaryValue30, PtsbTextView unusedValue25, PtsbTextView summaryValue31,
			PtsbTextView summaryValue32, PtsbTextView summaryValue33, TextView unusedLabel1,
			TextView unusedLabel2, PtsbTextView summaryValue34, PtsbTextView summaryValue35,
			PtsbTextView summaryValue36, PtsbTextView summaryValue37, PtsbTextView summaryValue38) {
		// Passes the binding component, root view and local field count to the base binding before
		// any field is set.
		super(_bindingComponent, _root, _localFieldCount);
		this.summaryButton = summaryButton;
		this.summaryProgressBar = summaryProgressBar;
		this.summaryRoot = summaryRoot;
		this.summaryValue1 = summaryValue1;
		this.summaryValue2 = summaryValue2;
		this.summaryValue3 = summaryValue3;
		this.summaryValue4 = summaryValue4;
		this.summaryValue5 = summaryValue5;
		this.summaryValue6 = summaryValue6;
		this.summaryLabel1 = summaryLabel1;
		this.summaryLabel2 = summaryLabel2;
		this.summaryLabel3 = summaryLabel3;
		this.summaryValue7 = summaryValue7;
		this.summaryValue8 = summaryValue8;
		this.summaryValue9 = summaryValue9;
		this.summaryValue10 = summaryValue10;
		this.summaryValue11 = summaryValue11;
		this.summaryValue12 = summaryValue12;
		this.summaryValue13 = summaryValue13;
		this.summaryValue14 = summaryValue14;
		this.summaryValue15 = summaryValue15;
		this.summaryValue16 = summaryValue16;
		this.summaryValue17 = summaryValue17;
		this.summaryValue18 = summaryValue18;
		this.summaryValue19 = summaryValue19;
		this.summaryValue20 = summaryValue20;
		this.summaryValue21 = summaryValue21;
		this.summaryValue22 = summaryValue22;
		this.summaryValue23 = summaryValue23;
		this.summaryValue24 = summaryValue24;
		this.summaryValue25 = summaryValue25;
		this.summaryValue26 = summaryValue26;
		this.summaryValue27 = summaryValue27;
		this.summaryValue28 = summaryValue28;
		this.summaryValue29 = summaryValue29;
		this.summaryValue30 = summaryValue30;
		this.summaryValue31 = summaryValue31;
		this.summaryValue32 = summaryValue32;
		this.summaryValue33 = summaryValue33;
		this.summaryValue34 = summaryValue34;
		this.summaryValue35 = summaryValue35;
		this.summaryValue36 = summaryValue36;
		this.summaryValue37 = summaryValue37;
		this.summaryValue38 = summaryValue38;
	}

	/**
	 * Uses the default binding component. When attachToRoot is true, the inflated view is added to
	 * root.
	 */
	@NonNull
	public static ApplicationSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Takes an explicit binding component instead of the default one.
	 */
	@NonNull
	@Deprecated
	public static ApplicationSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The cast works only while fragment_application_summary produces this binding type.
		// Otherwise it throws ClassCastException.
		return (ApplicationSummaryBinding) ViewDataBinding.inflateInternal(inflater,
				R.layout.fragment_application_summary, root, attachToRoot, component);
	}
}
