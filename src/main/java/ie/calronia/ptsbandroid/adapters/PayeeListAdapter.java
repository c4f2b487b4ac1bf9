/*
 * Lists TransferSelection payees in a RecyclerView and groups them under sticky headers. Each row
 * is a MenuItemHolder, and its clicks go through notifyMenuItemClicked to the
 * OnMenuItemClickListener given to the constructor. The sticky-headers library asks getHeaderId
 * for each row's group and binds a HeaderItemHolder from a row's label. The showArrow flag is set
 * at construction and applies to every row.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.ThirdPartyTransferAccount;
import ie.calronia.ptsbandroid.models.TransferSelection;

import java.util.List;

/**
 * Payee rows. The methods getHeaderId, onCreateHeaderViewHolder and onBindHeaderViewHolder
 * supply a header id per row, create header holders and bind header text.
 */
public class PayeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; positions passed to the listener index into this same list.
     */
    private List<TransferSelection> items;
    private OnMenuItemClickListener listener;
    private boolean showArrow;

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(int position);
    }

    public static class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.right_arrow)
        ImageView mRightArrow;

        @BindView(R.id.payee_menu_item_payee_name)
        TextView mTvPayeeName;

        @BindView(R.id.payee_menu_item_payee_info)
        TextView mTvPayeeInfo;

        private PayeeMenuItemListener listener;

        MenuItemHolder(View view, PayeeMenuItemListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is no longer
            // bound, and the value is passed on unchanged.
            listener.onMenuItemClicked(getAdapterPosition());
        }

        public interface PayeeMenuItemListener {
            void onMenuItemClicked(int position);
        }

    }

    static class HeaderItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.payee_item_header_title)
        TextView mTvHeaderTitle;

        @BindView(R.id.payee_item_header_root)
        LinearLayout mHeaderRoot;

        HeaderItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public PayeeListAdapter(List<TransferSelection> items, OnMenuItemClickListener listener, boolean showArrow) {
        this.items = items;
        this.listener = listener;
        this.showArrow = showArrow;
    }

    private void notifyMenuItemClicked(int position) {
        listener.onMenuItemClicked(position);
    }


    @Override
    public long getHeaderId(int position) {
        TransferSelection transferSelection = items.get(position);
        if (items.get(transferSelection.getAccountType()).getLabel() != null) {
            return transferSelection.getAccountType();
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TransferSelection transferSelection = items.get(position);
        if (holder instanceof HeaderItemHolder) {
            HeaderItemHolder headerHolder = (HeaderItemHolder) holder;
            headerHolder.mHeaderRoot.setVisibility(View.GONE);
            headerHolder.mHeaderRoot.getLayoutParams().height = 0;
        } else if (holder instanceof MenuItemHolder) {
            MenuItemHolder menuItemHolder =  (MenuItemHolder) holder;

            // Both texts start empty, so a row with neither account type shows blank text instead
            // of a recycled row's old values.
            String payeeName = "";
            String payeeInfo = "";

            InternationalTransferAccount internationalTransferAccount = transferSelection.getInternationalAccount();
            ThirdPartyTransferAccount thirdPartyTransferAccount = transferSelection.getThirdPartyAccount();

            // An international account wins when both are set. Its info line is the country, the
            // currency and the word account; for example, country Ireland and currency EUR give
            // "Ireland, EUR account". A third-party account leaves the info line empty.
            if (internationalTransferAccount != null) {
                payeeName = internationalTransferAccount.getMaskedAccountNameDigits();
                payeeInfo = internationalTransferAccount.getCountry()
                        + ", "
                        + internationalTransferAccount.getCurrency()
                        + " account";
            } else if (thirdPartyTransferAccount != null) {
                payeeName = thirdPartyTransferAccount.getMaskedAccount();
            }

            menuItemHolder.mTvPayeeName.setText(payeeName);
            menuItemHolder.mTvPayeeInfo.setText(payeeInfo);
            // Set on every bind, so recycled rows always follow the adapter's flag.
            menuItemHolder.mRightArrow.setVisibility((showArrow) ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payee_menu_item, parent, false);
        // Only one row type is created here. Header holders come only from onCreateHeaderViewHolder.
        return new MenuItemHolder(view, position -> notifyMenuItemClicked(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching it; the sticky-headers library handles
        // where the header goes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payee_menu_item_header, parent, false);
        return new HeaderItemHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Called with a row position, and the header shows that row's own label while getHeaderId
        // decides which rows share it. The cast holds because header holders come only from
        // onCreateHeaderViewHolder.
        TransferSelection transferSelection = items.get(position);
        HeaderItemHolder headerViewHolder = (HeaderItemHolder) viewholder;
        headerViewHolder.mTvHeaderTitle.setText(transferSelection.getLabel());
    }


}
