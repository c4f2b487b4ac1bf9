/*
 * An edit field that opens a list dialog instead of taking typed input, and reports the chosen
 * adapter item to a listener. setAdapter must be called first, because it installs the click and
 * focus listeners that open the dialog. showDialog builds an AlertDialog from the adapter and
 * titles it with the hint captured at construction. mDialogShown records whether the dialog is
 * open. Icepick saves and restores that flag, so onAttachedToWindow can reopen the dialog, and
 * onDetachedFromWindow closes it.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.nearform.ptsb.business24.R;

import icepick.Icepick;
import icepick.State;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;

public class ClickToSelectEditText<T> extends AppCompatEditText {
    /**
     * Set true when the dialog opens and false when it is dismissed; Icepick saves it with the
     * view state, so a restored view reopens the dialog on attach.
     */
    @State
    boolean mDialogShown = false;

    /**
     * Read once in the constructor and used as the dialog title, so a later setHint call does not
     * change the title.
     */
    CharSequence hint;
    Dialog dialog;
    ListAdapter adapter;

    public interface ItemSelectedListener<T> {
        public void onItemSelected(T item, int position);
    }

    ItemSelectedListener<T> itemSelectedListener;

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = this.getHint();
    }

    /**
     * setAdapter runs this on every call, and each run replaces the earlier click and focus
     * listeners rather than adding to them.
     */
    private void setupListeners() {
        this.setOnClickListener(this::onViewClicked);
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if(isFocused) {
                    showDialog();
                } else {
                    Logger.log(this,"focus lost");
                }
            }
        });
    }

    private void showDialog() {
        // Clicks and focus gains can both call this, so an open dialog is kept rather than stacked
        // with a second one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The keyboard is hidden because the field is an edit text but takes its value from the
        // list.
        ViewUtils.hideKeyboardFromView(this);
        dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(hint);
        builder.setAdapter(adapter, this::onDialogItemClicked);
        // The button gets no listener of its own; pressing it only closes the dialog, which still
        // runs the dismiss listener.
        builder.setPositiveButton(R.string.cancel, null);
        // The dismiss listener resets the shown flag and clears focus, so the next focus gain
        // opens the dialog again.
        builder.setOnDismissListener(this::onDialogDismissed);

        dialog = builder.create();
        dialog.show();
        sizeDialogWindow();

        mDialogShown = true;
    }

    private void onViewClicked(View view) {
        showDialog();
    }

    /**
     * item is the list position; the adapter's object at that position is cast unchecked to T. The
     * field's text is not changed here, so the listener must do that. With no listener set, a
     * selection does nothing.
     */
    private void onDialogItemClicked(DialogInterface dialog, int item) {
        if(itemSelectedListener != null) {
            T selectedItem = (T) adapter.getItem(item);
            itemSelectedListener.onItemSelected(selectedItem, item);
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        mDialogShown = false;
        // Clearing focus lets the focus listener fire again the next time the field takes focus.
        this.clearFocus();
    }

    private void sizeDialogWindow(){
        // give the dialog a fixed width of 300dp
        WindowManager.LayoutParams dialogLp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything but the width; for example, at density
        // 3, 300dp becomes 900 px.
        dialogLp.copyFrom(dialog.getWindow().getAttributes());
        dialogLp.width = (int) ViewUtils.dpToPx(300f, getContext());
        dialog.getWindow().setAttributes(dialogLp); // set the window size
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // restore any open dialog
        if(mDialogShown){
            // mDialogShown has already been restored by onRestoreInstanceState at this point, so a
            // dialog that was open before recreation is rebuilt.
            showDialog();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is closed with its host window and then nulled, so the next showDialog builds
        // a new one.
        if ((dialog != null) && mDialogShown) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, so the field stays focusable and clickable even if a layout
        // attribute turned these off.
        this.setFocusable(true);
        this.setClickable(true);
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        // Icepick unwraps its saved fields, mDialogShown among them, and passes the remaining
        // state to the superclass.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override public Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    /**
     * Until this is called, neither clicks nor focus open the dialog.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        this.setupListeners();
    }
    public void setOnItemSelectedListener(ItemSelectedListener<T> itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }
}
