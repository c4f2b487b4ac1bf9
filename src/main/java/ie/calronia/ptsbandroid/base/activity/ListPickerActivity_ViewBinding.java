/*
 * Binds the activity's toolbar field from the given root view, throwing if that view is missing or
 * is not a Toolbar; unbind releases nothing.
 */
package ie.calronia.ptsbandroid.base.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class ListPickerActivity_ViewBinding implements Unbinder {
	
	public ListPickerActivity_ViewBinding (ListPickerActivity target, View source) {
		target.mToolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
	}

}
