/*
 * Shows each MobileNetwork's description in a text view inside a row layout chosen by the caller.
 * The constructor stores the layout and text view ids, and getView reuses them for every row.
 * getView inflates a new row only when it has no recycled one to refill.
 */
package ie.calronia.ptsbandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ie.calronia.api.models.MobileNetwork;

import java.util.List;

/**
 * NetworkArrayAdapter class for storing a list of networks
 */
public class NetworkArrayAdapter extends ArrayAdapter<MobileNetwork> {
    private int layoutResource;
    private int textViewResourceId;

    public NetworkArrayAdapter(Context context, int resource, int textViewResourceId, List<MobileNetwork> objects) {
        super(context, resource, textViewResourceId, objects);
        this.layoutResource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is an earlier row of the same layout, so only its text needs
        // replacing.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
        }

        MobileNetwork network = getItem(position);

        ((TextView) convertView.findViewById(textViewResourceId)).setText(network.getDescription());

        return convertView;
    }
}
