/*
 * Hosts the multi-step change-password flow in a navigation graph and decides what Back and the
 * cancel menu item do at each step. onLoggedInCreate inflates the layout, stores the NavController
 * and registers a destination listener. That listener records whether the current destination is
 * step one or step three and sets the toolbar home button to match. onBackPressed reads those two
 * flags: step one just closes the activity, step three opens the home screen first, and any other
 * step navigates up. The cancel menu item logs an analytics event and asks for confirmation before
 * leaving.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.LoggedInRedirectActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.util.EnumMap;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordActivity extends LoggedInRedirectActivity {
  /**
   * Set in onLoggedInCreate; onBackPressed throws an uninitialized-property exception if it runs
   * before then.
   */
  private NavController navController;
  
  /**
   * True only while the current destination is step one; it is recomputed on every destination
   * change.
   */
  private boolean isStepOne;
  
  /**
   * Becomes true when the step three destination is shown; onBackPressed checks it only after
   * isStepOne.
   */
  private boolean isStepThree;
  
  /**
   * Runs for the dialog's exit button: it opens the home screen and then finishes this activity.
   */
  private static final void onCancelDialogExit(ChangePasswordActivity activity, DialogInterface dialog, int which) {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    navigateToHomeScreen(activity);
    activity.finish();
  }
  
  private static final void onDestinationChanged(ChangePasswordActivity activity, NavController controller, NavDestination destination, Bundle arguments) {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    Intrinsics.checkNotNullParameter(controller, "$noName_0");
    Intrinsics.checkNotNullParameter(destination, "navDestination");
    // Step three gets a blank home button, so the toolbar offers no back arrow there; every other
    // destination gets a back button.
    if (destination.getId() == R.id.destChangePasswordStepThreeFragment) {
      activity.setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
      activity.isStepThree = true;
    } else {
      activity.setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
    } 
    // Assigned for every destination, so moving away from step one clears the flag.
    activity.isStepOne = (destination.getId() == R.id.destChangePasswordStepOneFragment);
  }
  
  private final void showCancelDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.change_password_cancel_alert_title));
    builder.setMessage(getString(R.string.change_password_cancel_alert_message));
    // With a null listener, Continue only dismisses the dialog and the user stays on the current
    // step.
    builder.setPositiveButton(getString(R.string.change_password_cancel_alert_continue), null);
    builder.setNegativeButton(getString(R.string.change_password_cancel_alert_exit), (dialog, which) -> onCancelDialogExit(this, dialog, which));
    builder.create().show();
  }
  
  @Override
  public void onBackPressed() {
    // Order matters: if both flags are true, the step one branch wins.
    if (this.isStepOne) {
      finish();
    } else if (this.isStepThree) {
      navigateToHomeScreen(this);
      finish();
    } else {
      NavController navController = this.navController;
      if (navController != null) {
        navController.navigateUp();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
      } 
    } 
  }
  
  @Override
  protected void onLoggedInCreate(Bundle bundle) {
    ChangePasswordActivity changePasswordActivity = this;
    // The layout has to be set before findNavController, because the nav_host_fragment it looks up
    // lives in that layout.
    super.onCreate(bundle, R.layout.activity_change_password);
    NavController navController = Navigation.findNavController(changePasswordActivity, R.id.nav_host_fragment);
    this.navController = navController;
    if (navController != null) {
      navController.addOnDestinationChangedListener((controller, destination, arguments) -> onDestinationChanged(changePasswordActivity, controller, destination, arguments));
      return;
    } 
    Intrinsics.throwUninitializedPropertyAccessException("navController");
    throw null;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    if (item.getItemId() == R.id.PasswordCancel) {
      // Logs a SECURITY_INTERACTION event with the cancel label under the SELECT key and then
      // shows the dialog. The call still falls through to the superclass handler afterwards.
      EnumMap<Analytics2.Param, String> enumMap = new EnumMap<Analytics2.Param, String>(Analytics2.Param.class);
      Analytics2.Param param = Analytics2.Param.SELECT;
      String str = getString(Analytics2.ButtonAction.CANCEL.getResId());
      Intrinsics.checkNotNullExpressionValue(str, "getString(AnalyticsManager.ParamVal.CANCEL.resId)");
      enumMap.put(param, str);
      Analytics2.INSTANCE.logEvent(Analytics2.Interaction.SECURITY_INTERACTION, enumMap);
      showCancelDialog();
    } 
    return super.onOptionsItemSelected(item);
  }
}
