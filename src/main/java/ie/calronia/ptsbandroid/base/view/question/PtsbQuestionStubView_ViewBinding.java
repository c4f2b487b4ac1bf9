/*
 * Fills the ViewStub field of PtsbQuestionStubView from the source view tree. The superclass
 * constructor binds the base-class views first, and ButterKnife throws if the stub is missing or
 * is another type.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionStubView_ViewBinding extends PtsbQuestionBaseView_ViewBinding {
  public PtsbQuestionStubView_ViewBinding(PtsbQuestionStubView target, View source) {
    super(target, source);

    target.mViewStub = Utils.findRequiredViewAsType(source, IdRes.viewStub, "field 'mViewStub'", ViewStub.class);
  }
}
