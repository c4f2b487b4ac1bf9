/*
 * Draws one card page from the view_card_pager layout: a heading, a masked card number, the
 * embossed name and a background image chosen by card type. The constructor inflates the layout
 * and caches the child views, and bind fills them from one card's values.
 */
package ie.calronia.ptsbandroid.features.cards.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CardType;
import ie.calronia.ptsbandroid.base.utils.Logger;

import java.util.Arrays;

public final class CardItemView extends ConstraintLayout {
    private TextView titleView;
    private TextView numberView;
    private TextView nameView;
    private ImageView backgroundView;

    public CardItemView(Context context) {
        super(context);
        this.initViews();
    }

    private final void initViews() {
        Logger.log(this, "initView");
        // Inflates into this view, so the findViewById lookups below find the inflated children.
        inflate(this.getContext(), R.layout.view_card_pager, this);
        this.titleView = (TextView) this.findViewById(R.id.tv_card_title);
        this.numberView = (TextView) this.findViewById(R.id.tv_number);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.backgroundView = (ImageView) this.findViewById(R.id.iv_card_background);
    }

    public final void bind(CardType type, String description, String accountLast4Digits, String cardLast4Digits, String embossedName) {
        String headingFormat = this.getResources().getString(R.string.manage_cards_heading);
        Object[] headingArgs = new Object[]{description, accountLast4Digits};
        // Fills the heading template with the description and the account's last four digits, in
        // that order; the template must expect two arguments.
        String heading = String.format(headingFormat, Arrays.copyOf(headingArgs, headingArgs.length));
        this.titleView.setText(heading);
        // BUSINESS reuses the standard debit image. A type with no case leaves whatever image the
        // view already shows, which for a reused view is the previous card's background.
        switch (type) {
            case DEPOSIT:
                this.backgroundView.setImageResource(R.drawable.card_deposit);
                break;
            case STANDARD_DEBIT:
                this.backgroundView.setImageResource(R.drawable.card_debit_standard);
                break;
            case BUSINESS:
                this.backgroundView.setImageResource(R.drawable.card_debit_standard);
                break;
            case VISA:
                this.backgroundView.setImageResource(R.drawable.card_visa);
                break;
            case YOUTH:
                this.backgroundView.setImageResource(R.drawable.card_youth);
                break;
            default:
                break;
        }

        String numberFormat = this.getResources().getString(R.string.manage_cards_card_number_masked);
        Object[] numberArgs = new Object[]{cardLast4Digits};
        // Fills the masked-number template with only the card's last four digits.
        String number = String.format(numberFormat, Arrays.copyOf(numberArgs, numberArgs.length));
        this.numberView.setText(number);
        this.nameView.setText(embossedName);
    }
}
