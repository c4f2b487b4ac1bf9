/*
 * Lets one callback serve many views, such as list rows, by binding each listener to a fixed
 * position that is handed back together with the clicked view on every click.
 */
package ie.calronia.ptsbandroid.listeners;

import android.view.View;

/**
 * click listener that passes a fixed position to its callback
 */
public final class PositionClickListener implements View.OnClickListener {

    final PositionClickCallback callback;
    final int position;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onPositionClick(position, v);
    }

    public interface PositionClickCallback {
        void onPositionClick(int position, View v);
    }
}
