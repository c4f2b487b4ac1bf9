/*
 * Hands out question handlers by type number. Type 1 gets a CreditCardQuestionAdapter, 2 a
 * QuestionAdapter, 3 an ApplicationQuestionAdapter and 4 a FinancialDetailsAdapter. Each handler
 * is built on its first request and the same instance is returned after that, so any state a
 * handler holds lasts across calls for its type.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;

/**
 * Builds and caches one question handler per type. All handlers share the context, form, listener and
 * customer data given to create.
 */
public class QuestionFactory {

    /**
     * Each slot stays null until getHandler first asks for its type.
     */
    QuestionAdapter2 typeOneHandler;
    QuestionAdapter2 typeTwoHandler;
    QuestionAdapter2 typeThreeHandler;
    QuestionAdapter2 typeFourHandler;

    CustomerData customerData;

    Context context;
    PtsbQuestionBaseView.OnOkClickListener viewListener;
    CreditCardForm formData;

    /**
     * Private, so instances come only from create.
     */
    private QuestionFactory(Context context, CreditCardForm formData, PtsbQuestionBaseView.OnOkClickListener viewListener,
                            CustomerData customerData) {
        this.context = context;
        this.viewListener = viewListener;
        this.customerData = customerData;
        this.formData = formData;
    }

    public static QuestionFactory create(Context context, CreditCardForm formData, PtsbQuestionBaseView.OnOkClickListener viewListener,
                                         CustomerData customerData) {
        return new QuestionFactory(context, formData, viewListener, customerData);
    }

    /**
     * Example: getHandler(3) called twice builds one ApplicationQuestionAdapter and returns it
     * both times.
     */
    public QuestionAdapter2 getHandler(int type) {

        // The switch has no default, so any type outside 1 to 4 returns this null, and callers
        // must check the result.
        QuestionAdapter2 handler = null;

        switch (type) {
            case 1:
                if (typeOneHandler == null) {
                    typeOneHandler = new CreditCardQuestionAdapter(context, formData, viewListener, customerData);
                }

                handler = typeOneHandler;
                break;

            case 2:
                if (typeTwoHandler == null) {
                    typeTwoHandler = new QuestionAdapter(context, formData, viewListener, customerData);
                }

                handler = typeTwoHandler;
                break;

            case 3:
                if (typeThreeHandler == null) {
                    typeThreeHandler = new ApplicationQuestionAdapter(context, formData, viewListener, customerData);
                }

                handler = typeThreeHandler;
                break;

                case 4:
                    if (typeFourHandler == null) {
                        typeFourHandler = new FinancialDetailsAdapter(context, formData, viewListener, customerData);
                    }

                    handler = typeFourHandler;
                    break;
        }

        return handler;
    }




}
