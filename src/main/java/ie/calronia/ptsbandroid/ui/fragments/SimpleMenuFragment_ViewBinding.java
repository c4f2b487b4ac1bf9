/*
 * Binds the recycler view and logo image of the simple menu fragment, and clears both fields when
 * unbound.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class SimpleMenuFragment_ViewBinding implements Unbinder {
    private SimpleMenuFragment target;
    public SimpleMenuFragment_ViewBinding(SimpleMenuFragment fragment, View view) {
        this.target = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerViewSimpleMenu, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mImageViewVisaLogo = Utils.findRequiredViewAsType(view, R.id.imageViewVisaLogo, "field 'mImageViewVisaLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second call finds target already null and does nothing.
        if (target != null) {
            target.mRecyclerView = null;
            target.mImageViewVisaLogo = null;
            target = null;
        }
    }
}
