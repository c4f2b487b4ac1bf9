/*
 * Lists e-statements followed by one trailing info row carrying a fixed text. Positions below
 * statements.size() are statement rows showing the period date and a read or unread label, and the
 * last position is the info row; getItemViewType, onCreateViewHolder and onBindViewHolder all rely
 * on that split. Tapping a statement row hands its EStatementDetail to the
 * OnStatementClickListener given at construction.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.EStatementDetail;
import ie.calronia.ptsbandroid.base.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EStatementsViewListAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    public interface OnStatementClickListener {
        void onStatementSelected(EStatementDetail statementDetail);

    }

    private ArrayList<EStatementDetail> statements;
    /**
     * Day, abbreviated month name and four-digit year, with UK month names whatever the device
     * language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
    private OnStatementClickListener listener;
    /**
     * Shown as is in the trailing info row on every bind of that row.
     */
    private String infoText;

    public EStatementsViewListAdapter(ArrayList<EStatementDetail> newStatements, OnStatementClickListener listener, String infoText){
        this.statements = newStatements;
        this.listener = listener;
        this.infoText = infoText;
    }


    /**
     * Forwards the tapped statement, so listener must be non-null by the time any statement row is
     * tapped.
     */
    private void onStatementClicked(EStatementDetail statement, View view) {
        listener.onStatementSelected(statement);
    }

    @Override
    public int getItemCount() {
        // One extra row for the info text: 3 statements give 4 rows, and an empty list still shows
        // the info row alone.
        return statements.size() + 1;
    }


    @Override
    public int getItemViewType(int pos) {
        // With 3 statements, positions 0 to 2 are type 0 and position 3 is type 1.
        return ((pos < statements.size()) ? 0 : 1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if(pos < statements.size()) {
            // The cast holds because this branch uses the same test as getItemViewType, which made
            // onCreateViewHolder build a statement holder for this position.
            EStatementDetailViewHolder viewHolder = (EStatementDetailViewHolder) holder;
            EStatementDetail statement = statements.get(pos);
            viewHolder.mTvDate.setText(dateFormat.format(statement.getCurrentPeriod()));
            // The label comes from isHasBeenViewed, read from string resources through the view's
            // context.
            viewHolder.mTvStatus.setText((statement.isHasBeenViewed() ? viewHolder.mTvStatus.getContext().getString(R.string.estatements_view_status_read) : viewHolder.mTvStatus.getContext().getString(R.string.estatements_view_status_unread)));
            // Replaced on each bind, so a reused holder reports the statement it now shows.
            viewHolder.mRlMainContainer.setOnClickListener((v)->{
                onStatementClicked(statement, v);
            });
        }else{
            InfoViewHolder viewHolder = (InfoViewHolder) holder;
            viewHolder.mTvText.setText(this.infoText);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 builds the info holder.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.estatements_statement_list_item, parent, false);
            return new EStatementDetailViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.estatements_statement_list_item_info, parent, false);
            return new InfoViewHolder(v);
        }
    }

    public class EStatementDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_main)
        RelativeLayout mRlMainContainer;

        @BindView(R.id.item_date)
        TextView mTvDate;

        @BindView(R.id.item_status)
        TextView mTvStatus;

        @BindView(R.id.item_divider)
        View vDivider;

        /**
         * ButterKnife.bind fills the four fields from the statement row layout's ids.
         */
        EStatementDetailViewHolder(View itemView) {
            super(itemView);
            Logger.log(this, "Created ItemViewHolder");
            ButterKnife.bind(this, itemView);
        }

    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_text)
        TextView mTvText;

        InfoViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
