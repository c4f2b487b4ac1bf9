/*
 * Builds and caches the question adapters for four numbered form sections, all sharing one
 * context, form data object, OK-click listener and customer data. Because the constructor is
 * private, create is the only entry point; getAdapter then builds each section's adapter on its
 * first request and returns that same instance afterwards.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;
import ie.calronia.ptsbandroid.overdraft.OverdraftApplication;

public class AdapterFactory {

    /**
     * Filled from the OverdraftApplication passed to create, which the assignment shows is
     * assignable here; every adapter gets this same object, so answers saved by one section are
     * visible to the others.
     */
    CreditCardFormBase formData;
    Context context;
    PtsbQuestionBaseView.OnOkClickListener listener;
    CustomerData customerData;

    QuestionAdapter2 sectionOneAdapter;
    QuestionAdapter2 sectionTwoAdapter;
    QuestionAdapter2 sectionThreeAdapter;
    QuestionAdapter2 financialDetailsAdapter;

    private AdapterFactory (Context context, OverdraftApplication formData, PtsbQuestionBaseView.OnOkClickListener listener, CustomerData customerData) {
        this.context = context;
        this.listener = listener;
        this.customerData = customerData;
        this.formData = formData;
    }

    public static AdapterFactory create(Context context, OverdraftApplication data, PtsbQuestionBaseView.OnOkClickListener listener, CustomerData customerData) {
        AdapterFactory factory = new AdapterFactory(context, data, listener, customerData);
        return factory;
    }

    /**
     * Maps section 1 to OverdraftQuestionAdapter, 2 to QuestionAdapter, 3 to
     * ApplicationQuestionAdapter and 4 to FinancialDetailsAdapter, reusing the cached instance so
     * state held by the adapter survives repeated calls.
     */
    public QuestionAdapter2 getAdapter(int section) {
        switch (section) {
            case 1: {
                if (sectionOneAdapter == null) {
                    sectionOneAdapter = new OverdraftQuestionAdapter(context, formData, listener, customerData);
                }
                return sectionOneAdapter;
            }
            case 2: {
                if (sectionTwoAdapter == null) {
                    sectionTwoAdapter = new QuestionAdapter(context, formData, listener, customerData);
                }
                return sectionTwoAdapter;
            }
            case 3: {
                if (sectionThreeAdapter == null) {
                    sectionThreeAdapter = new ApplicationQuestionAdapter(context, formData, listener, customerData);
                }
                return sectionThreeAdapter;
            }
            case 4: {
                if (financialDetailsAdapter == null) {
                    financialDetailsAdapter = new FinancialDetailsAdapter(context, formData, listener, customerData);
                }
                return financialDetailsAdapter;
            }
        }

        // Any other section number, such as 0 or 5, creates nothing and yields null.
        return null;
    }
}
