/*
 * Butter Knife-style binder that assigns LoginActivity's help title from resources when
 * constructed, through the PtsbBaseActivity binder for inherited bindings.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.nearform.ptsb.business24.R;

public class LoginActivity_ViewBinding extends PtsbBaseActivity_ViewBinding {
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Without an explicit view, the window's decor view is the source.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);
        Context context = source.getContext();
        Resources res = context.getResources();

        // Uses the source view's context, so the string follows that context's configuration.
        target.mHelpTitle = res.getString(R.string.title_activity_login_help);
    }
}
