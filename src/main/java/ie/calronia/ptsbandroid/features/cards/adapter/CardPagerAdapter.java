/*
 * Supplies a RecyclerView, used as a pager, with one full-size CardItemView per card. setCards
 * logs the list size, stores the list and rebinds everything; each holder then passes one card's
 * fields to its view. A null list yields zero pages.
 */
package ie.calronia.ptsbandroid.features.cards.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ie.calronia.api.models.Card;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.features.cards.ui.view.CardItemView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CardPagerAdapter
    extends RecyclerView.Adapter<CardPagerAdapter.CardViewHolder> {

    /**
     * Null until setCards is called; getItemCount treats null as zero pages.
     */
    private List<Card> cards;

    public void onBindViewHolder(CardViewHolder holder, int position) {
        List<Card> cards = this.cards;
        // Throws on a null list, though with zero items no bind is requested.
        Intrinsics.checkNotNull(cards);
        holder.bind(cards.get(position));
    }

    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        CardItemView view = new CardItemView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CardViewHolder(view);
    }

    public final void setCards(List<Card> cards) {
        // Logs "null" instead of a count when the list is null.
        Logger.log(this, "setList list:" + (cards != null ? cards.size() : null));
        this.cards = cards;
        // Redraws every page, since no per-item change is reported.
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        List<Card> cards = this.cards;
        int count = cards != null ? cards.size() : 0;
        return count;
    }

    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        private final CardItemView cardView;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardItemView) itemView;
        }

        public final void bind(Card card) {
            CardItemView cardView = this.cardView;
            // The card's artwork value serves as the CardType that selects the background image.
            cardView.bind(card.getArtwork(), card.getAccountDescription(), card.getAccountLast4Digits(), card.getCardLast4Digits(), card.getEmbossedName());
        }
    }
}
