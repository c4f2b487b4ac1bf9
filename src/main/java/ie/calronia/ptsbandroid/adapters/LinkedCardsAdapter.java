/*
 * Displays a list of strings as RecyclerView rows. onCreateViewHolder inflates the linked-card
 * row, the holder finds its text view once, and onBindViewHolder writes the string at each
 * position into it. The adapter keeps the caller's list itself rather than a copy.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import java.util.ArrayList;

public class LinkedCardsAdapter extends RecyclerView.Adapter<LinkedCardsAdapter.LinkedCardHolder>{

    private ArrayList<String> items;

    public LinkedCardsAdapter(ArrayList<String> ls){
        items = ls;
    }

    @Override
    public void onBindViewHolder(LinkedCardHolder holder, int i) {
        holder.cardText.setText(items.get(i));
    }

    @Override
    public LinkedCardHolder onCreateViewHolder(ViewGroup vg, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View v = LayoutInflater.from(vg.getContext()).inflate(R.layout.recyclerview_linked_cards, vg,false);
        LinkedCardHolder ch = new LinkedCardHolder(v);
        return ch;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LinkedCardHolder extends RecyclerView.ViewHolder{
        public TextView cardText;

        public LinkedCardHolder(View itemView){
            super(itemView);
            cardText = (TextView) itemView.findViewById(R.id.LinkedCardText);
        }
    }

}
