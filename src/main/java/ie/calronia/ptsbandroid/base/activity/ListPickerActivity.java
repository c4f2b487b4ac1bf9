/*
 * Hosts a picker screen inside a toolbar layout whose Cancel action finishes the activity.
 * onCreate inflates the layout, binds the toolbar, restores Icepick-saved fields and, on first
 * creation only, hands setInitialFragment a null fragment, which it returns from without any
 * transaction. addCancelButton then places the Cancel label on the toolbar's right edge.
 */
package ie.calronia.ptsbandroid.base.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import icepick.Icepick;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class ListPickerActivity extends AppCompatActivity {
	
	@BindView(IdRes.toolbar) Toolbar mToolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_list_picker);
		// Must follow setContentView, since binding looks up the toolbar in the inflated layout.
		ButterKnife.bind(this);
		Icepick.restoreInstanceState(this, savedInstanceState);
		
		getIntent().getStringExtra("resultCode");
		
		// After recreation the fragment manager restores earlier fragments itself, so the initial
		// one is set only on a fresh start.
		if (savedInstanceState == null) {
			setInitialFragment(null);
		}
		
		addCancelButton(true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	protected void addCancelButton(boolean isLinkedToSynergy) {
		if (isLinkedToSynergy) {
			TextView doneTb = new TextView(this);
			doneTb.setText("Cancel");
			doneTb.setTag("Cancel");
			doneTb.setTextColor(ContextCompat.getColor(this, ColorRes.cancel_text));
			doneTb.setClickable(true);
			doneTb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.rightMargin = lp.leftMargin = getResources().getDimensionPixelSize(DimenRes.toolbar_action_margin);
			mToolbar.addView(doneTb, lp);
		}
	}
	
	/**
	 * Replaces the container's content, tagging the fragment with its toString value; a null
	 * fragment leaves the container untouched.
	 */
	protected void setInitialFragment(Fragment fragment) {
		if (fragment == null) {
			return;
		}
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.replace(IdRes.container, fragment, fragment.toString());
		fm.commit();
	}
	
}
