/*
 * Base RecyclerView adapter for staged question lists. It holds the data source, customer data,
 * stage number and OK listener, and shows as many items as itemCount, which subclasses raise as
 * questions are answered. The constructor calls setup(), which reads the padding sizes that
 * wrapInStage applies. Subclasses build question views and pass them through wrapInStage to get
 * holders, and onBindViewHolder numbers each question from 1.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.view.WrapHeightRelativeLayout;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;

import java.util.ArrayList;

public abstract class QuestionAdapter2 extends RecyclerView.Adapter<QuestionAdapter2.QuestionHolder> {

    protected Context context;
    /**
     * Passed to each question view in wrapInStage.
     */
    protected int stage;
    private CreditCardFormBase dataSource;
    private CustomerData customerData;

    protected PtsbQuestionBaseView.OnOkClickListener listener;
    /**
     * Returned directly by getItemCount, so subclasses must notify insertions or removals whenever
     * they change it.
     */
    protected int itemCount;
    /**
     * Set by subclasses and only read through getMaxQuestions here.
     */
    protected int maxQuestions;

    private int horizontalPadding;
    private int buttonBarClearance;

    public QuestionAdapter2(Context context,
                            CreditCardFormBase dataSource,
                            int stage,
                            PtsbQuestionBaseView.OnOkClickListener listener,
                            CustomerData customerData) {

        this.context = context;
        this.stage = stage;
        this.listener = listener;
        this.dataSource = dataSource;
        this.customerData = customerData;

        // Runs during construction, so a subclass override executes before the subclass
        // constructor body.
        setup();
    }

    protected CreditCardFormBase getDataSource() {
        return dataSource;
    }

    protected CustomerData getCustomerData() {
        return customerData;
    }

    public int getMaxQuestions() {
        return maxQuestions;
    }

    /**
     * Returns the subtitle of the first option whose title equals searchTitle. It returns null
     * when options is null or no title matches.
     */
    protected String findOptionValue(ArrayList<NamedItem> options, String searchTitle) {

        if (options != null) {

            for (NamedItem opt : options) {
                if (opt.getTitle().equals(searchTitle)) {
                    return opt.getSubtitle();
                }
            }
        }

        return null;
    }

    protected void setup() {

        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.credit_card_margin_content);
        buttonBarClearance = context.getResources().getDimensionPixelSize(R.dimen.credit_card_button_bar_clearance);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        // Position 0 becomes question 1.
        holder.questionView.setQuestion(position + 1);
    }

    protected QuestionHolder wrapInStage(PtsbQuestionBaseView view) {

        WrapHeightRelativeLayout wrapper = new WrapHeightRelativeLayout(context);
        // Each question fills the list and sits centred within it.
        wrapper.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The bottom padding leaves room below the question for the button bar.
        view.setPadding(horizontalPadding, 0, horizontalPadding, buttonBarClearance);
        view.setLayoutParams(layoutParams);
        view.setStage(stage);

        wrapper.addView(view);

        return new QuestionHolder(wrapper, view);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The item view is the wrapper, while questionView keeps the inner question so binds can reach
     * it directly.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {

        public PtsbQuestionBaseView questionView;

        public QuestionHolder(ViewGroup view,
                              PtsbQuestionBaseView questionView) {

            super(view);
            this.questionView = questionView;
        }
    }
}
