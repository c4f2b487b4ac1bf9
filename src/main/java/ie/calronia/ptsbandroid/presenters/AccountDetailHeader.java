/*
 * Builds and animates the collapsing header of an account detail screen, with one show method per
 * account kind: current, term loan, credit and mortgage. initialize must run first, because it
 * stores the context, activity, app bar, toolbar and container in static fields that later calls
 * use. Each show method sizes the header and toolbar, inflates a fresh layout through
 * inflateHeader, fills in texts, wires buttons that post bus events, and swaps in a new app bar
 * offset listener. That listener turns the scroll offset into RateParams through
 * computeScrollMetrics and moves, fades and scales the header views. Most listeners also write
 * expandedFraction, which click handlers read to ignore taps.
 */
package ie.calronia.ptsbandroid.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.models.RateParams;
import ie.calronia.ptsbandroid.events.AddressHolder;
import ie.calronia.ptsbandroid.events.LimitHolder;
import ie.calronia.ptsbandroid.events.ModelBase;
import ie.calronia.ptsbandroid.events.PaymentHolder;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AccountDetailPayTransferMenu;

public class AccountDetailHeader {

    /**
     * Kept so each show method can detach the previous offset listener before adding its own.
     */
    private static AppBarLayout appBarLayout;
    @SuppressLint("StaticFieldLeak")
    private static ViewGroup headerContainer;
    @SuppressLint("StaticFieldLeak")
    private static Toolbar toolbar;
    /**
     * Display density, read once in initialize and passed into every RateParams built by
     * computeScrollMetrics.
     */
    private static float density;
    /**
     * How far open the header is, written by the current, term loan and credit offset listeners
     * and read by the gated click handlers, which ignore taps below 0.5. It starts at the static
     * default 0, so gated clicks are dropped until a listener has written it.
     */
    private static float expandedFraction;
    /**
     * Used for inflation, dimension lookups, strings and colours; it is set only by initialize.
     */
    private static Context context;
    /**
     * The listener currently attached to appBarLayout. Each show method replaces it, so only the
     * views of the latest layout get animated and listeners never stack up.
     */
    private static AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Activity in which the pay and transfer menu is shown.
     */
    private static PtsbBaseActivity activity;
    /**
     * Cached app bar scroll range. A value of 0 means not yet known, and computeScrollMetrics
     * keeps reading it from the app bar until it becomes non-zero.
     */
    private static int totalScrollRange;


    /**
     * Header text views
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView
            CreditLimitLabel,
            InterestRateLabel,
            LastStatementBalanceLabel,
            MinPaymentDueLabel,
            NextPaymentDateLabel,
            availableOrRegularRepaymentAmount,
            availableOrRegularRepaymentLabel,
            currentOrOwingAmount,
            currentOrOwingLabel,
            nicknameAndLastFour;

    /**
     * Header buttons and labels
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView
            accountInfoButton,
            accountWithIholdLabel,
            payAndTransferButton,
            searchButton,
            viewBicIbanButton;

    /**
     * Used only by the credit header, which wires its click and fades it as the header collapses.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView payVisaBillButton;

    /**
     * Animated by both the credit and the mortgage listeners.
     */
    @SuppressLint("StaticFieldLeak")
    private static ViewGroup mortgageBottomContainer;

    /**
     * Faded and scaled by the current and term loan listeners.
     */
    @SuppressLint("StaticFieldLeak")
    private static ViewGroup buttonsContainer;

    /**
     * Faded only by the mortgage listener.
     */
    @SuppressLint("StaticFieldLeak")
    private static View bottomDivider;

    /**
     * pay and transfer menu (shown from the current account header)
     */
    @SuppressLint("StaticFieldLeak")
    private static AccountDetailPayTransferMenu payTransferMenu;

    /**
     * This needs to be set before showCurrentHeader is called
     */
    private static boolean showAccountWithIhold;

    /**
     * Click guards shared by every header because they are static. Each one is set when its button
     * is tapped and cleared 100 ms later by its reset runnable, and the other buttons check it
     * during that window.
     */
    private static boolean bicIbanClicked;
    private static boolean accountInfoClicked;
    private static boolean payClicked;
    private static boolean searchClicked;

    /**
     * Shows the current account header; initialize must already have run. availableBalance and
     * regularRepayment must not be null, since contains is called on both.
     */
    public static void showCurrentHeader(final String nickNumberAndLastFourDigits,
                                         final String availableBalance,
                                         final String regularRepayment) {
        // Both heights come from dimension resources and are applied before inflation, so the new
        // layout goes into a container that already has its expanded height.
        setHeaderExpandedHeight(R.dimen.account_detail_header_expanded_size);
        setHeaderCollapsedHeight(R.dimen.account_detail_header_collapsed_with_search_size);
        // After this call every view field refers to this layout, and the views of the previous
        // header are gone.
        inflateHeader(R.layout.account_detail_current_collapsable_header);

        // INVISIBLE rather than GONE keeps the label's space, so the other views do not shift when
        // it is hidden.
        accountWithIholdLabel.setVisibility(showAccountWithIhold ? View.VISIBLE : View.INVISIBLE);

        nicknameAndLastFour.setText(nickNumberAndLastFourDigits);
        availableOrRegularRepaymentAmount.setText(availableBalance);
        // Any minus sign, e.g. in "-12.50", turns the amount pink. No reset branch is needed
        // because the views were just inflated with their default colour.
        if (availableBalance.contains("-")) {
            applyErrorColor(availableOrRegularRepaymentAmount);
        }
        currentOrOwingAmount.setText(regularRepayment);
        if (regularRepayment.contains("-")) {
            applyErrorColor(currentOrOwingAmount);
        }


        // Gives the pay and transfer menu the same nickname text that the header shows.
        payTransferMenu.setName(nickNumberAndLastFourDigits);

        //Each click sets its flag and clears it again 100 ms later; while any other flag is set
        //  the click does not fire, so only one button acts at a time

        payAndTransferButton.setOnClickListener(v -> {
            //ignore clicks while the header is mostly collapsed
            if (expandedFraction <
                    0.5f) {
                return;
            } else {
                // The flag is set even when the action below ends up blocked, so two quick taps on
                // different buttons block each other for 100 ms.
                payClicked = true;
            }

            // Shows the menu only when no other button has been tapped within the last 100 ms.
            if (!searchClicked && !bicIbanClicked && !accountInfoClicked) {
                payTransferMenu.showIn(activity);
            }
            // The runnable only clears payClicked; posting it through this view's queue just
            // supplies the 100 ms delay.
            accountInfoButton.postDelayed(resetPayClicked, 100);
        });

        viewBicIbanButton.setOnClickListener(v -> {
            if (expandedFraction < 0.5f) {
                return;
            } else {
                bicIbanClicked = true;
            }

            if (!searchClicked && !payClicked && !accountInfoClicked) {
                // LimitHolder is the event posted for the BIC/IBAN button.
                EventBus.getBus().post(new LimitHolder());
            }
            accountInfoButton.postDelayed(resetBicIbanClicked, 100);
        });
        accountInfoButton.setOnClickListener(v -> {
            if (expandedFraction < 0.5f) {
                return;
            } else {
                accountInfoClicked = true;
            }
            if (!searchClicked && !payClicked && !bicIbanClicked) {
                // ModelBase is the event posted for the account info button.
                EventBus.getBus().post(new ModelBase());
            }
            accountInfoButton.postDelayed(resetAccountInfoClicked, 100);

        });

        searchButton.setOnClickListener(v -> {
            // Search skips the expandedFraction check, so it still acts when the header is
            // collapsed.
            searchClicked = true;
            if (!payClicked && !bicIbanClicked && !accountInfoClicked) {
                EventBus.getBus().post(new PaymentHolder());
            }
            searchButton.postDelayed(resetSearchClicked, 100);
        });

        //remove the previously stored listener before adding a new one
        if (null != offsetListener)
            appBarLayout.removeOnOffsetChangedListener(offsetListener);

        // Runs on every offset change; the offset goes from 0 when fully expanded down to minus
        // the scroll range when collapsed.
        appBarLayout.addOnOffsetChangedListener(offsetListener = (appBarLayout1, verticalOffset) ->
        {
            RateParams metrics = computeScrollMetrics(appBarLayout1, verticalOffset);
            // Null while the app bar reports a zero scroll range, and nothing is moved then.
            if (metrics == null) {
                return;
            }
            // Example with tweener 2: nameOffset is 6 and amountOffset is 8 - 0.33 = 7.67. The
            // label rows sit a fraction of tweener above the amount line.
            float tweener = metrics.weightedRate;
            float rate = metrics.rateFraction;
            float scale = metrics.baseAmount;

            // A zero duration makes each animate() call jump straight to its target, so the views
            // track the scroll exactly instead of easing behind it.
            int animDuration = 0;

            float nameOffset = tweener * 3;
            float amountOffset = tweener * 4 - tweener / 6;
            // Rate 0.25 gives 0.5, the point below which the gated buttons ignore taps; rate 0.5
            // gives 0, the value also used as the button row's alpha.
            expandedFraction = 1.0f - rate * 2;

            // All rows take their translation, and the headline rows also their scale, from the
            // same three values, so their relative spacing stays fixed while the header collapses.
            nicknameAndLastFour
                    .animate()
                    .translationY(nameOffset)
                    .alpha(1 - rate)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            availableOrRegularRepaymentAmount
                    .animate()
                    .translationY(amountOffset)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            availableOrRegularRepaymentLabel
                    .animate()
                    .translationY(amountOffset - tweener / 4)
                    .setDuration(animDuration);

            currentOrOwingAmount
                    .animate()
                    .translationY(amountOffset - tweener / 2)
                    .setDuration(animDuration);

            currentOrOwingLabel
                    .animate()
                    .translationY(amountOffset - tweener / 2)
                    .setDuration(animDuration);




            // The button row fades with expandedFraction, so it is at half opacity when its taps
            // start being ignored.
            buttonsContainer
                    .animate()
                    .translationY(nameOffset)
                    .alpha(expandedFraction)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            // Animated even when the label was made INVISIBLE; alpha does not override visibility,
            // so it stays hidden.
            accountWithIholdLabel
                    .animate()
                    .translationY(nameOffset)
                    .alpha(expandedFraction)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

        });

    }

    /**
     * Shared static runnables posted by the click handlers of every header; each one only clears
     * its own flag.
     */
    private static Runnable resetBicIbanClicked = () -> bicIbanClicked = false;

    private static Runnable resetAccountInfoClicked = () -> accountInfoClicked = false;

    private static Runnable resetPayClicked = () -> payClicked = false;

    private static Runnable resetSearchClicked = () -> searchClicked = false;

    /**
     * Turns a vertical offset into a percentage of collapse and a fraction. Example: range 300 and
     * offset -150 give 50 percent and 1 - 50 * 0.3 / 100 = 0.85. Full collapse gives 100 percent
     * and 0.7, so the fraction runs from 1.0 down to 0.7.
     */
    private static RateParams computeScrollMetrics(final AppBarLayout appBarLayout, final int verticalOffset) {
        // The range is read once and cached. A result of 0 is read again on the next call, and the
        // null return below also avoids dividing by zero.
        if (totalScrollRange == 0) {
            totalScrollRange = appBarLayout.getTotalScrollRange();
        }

        if (totalScrollRange == 0) {
            return null;
        }

        float currentPercentage = Math.abs(verticalOffset) * 100.0f / totalScrollRange;
        float scrollFraction = 1.0f - (currentPercentage * 0.3f) / 100f;
        return new RateParams(density, currentPercentage, scrollFraction);
    }

    /**
     * Sets the container height from a dimension in pixels; the int cast drops any fractional
     * pixel.
     */
    private static void setHeaderExpandedHeight(int dimenResource) {
        headerContainer.setLayoutParams(new CollapsingToolbarLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(dimenResource)));
    }

    /**
     * Sets the toolbar height the same way; every show method passes the same collapsed dimension.
     */
    private static void setHeaderCollapsedHeight(int dimenResource) {
        toolbar.setLayoutParams(new CollapsingToolbarLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(dimenResource)));
    }

    /**
     * Clears the container and inflates the layout into it. With attachToRoot true, inflate
     * returns the container itself, so the lookups below search all of its children.
     */
    private static void inflateHeader(int headerResource) {
        headerContainer.removeAllViews();
        View inflatedView = LayoutInflater.from(context).inflate(headerResource, headerContainer, true);
        // An id that is not in this layout yields null, so a show method may only touch the views
        // its own layout defines.
        availableOrRegularRepaymentAmount = inflatedView.findViewById(R.id.AvailableOrRegularRepaymentAmount);
        availableOrRegularRepaymentLabel = inflatedView.findViewById(R.id.AvailableOrRegularRepaymentLabel);
        CreditLimitLabel = inflatedView.findViewById(R.id.CreditLimitLabel);
        currentOrOwingAmount = inflatedView.findViewById(R.id.CurrentOrOwingAmount);
        currentOrOwingLabel = inflatedView.findViewById(R.id.CurrentOrOwingLabel);
        viewBicIbanButton = inflatedView.findViewById(R.id.ViewBicIbanButton);
        accountWithIholdLabel = inflatedView.findViewById(R.id.account_with_ihold_label);
        accountInfoButton = inflatedView.findViewById(R.id.AccountInfoButton);
        InterestRateLabel = inflatedView.findViewById(R.id.InterestRateLabel);
        LastStatementBalanceLabel = inflatedView.findViewById(R.id.LastStatementBalanceLabel);
        MinPaymentDueLabel = inflatedView.findViewById(R.id.MinPaymentDueLabel);
        NextPaymentDateLabel = inflatedView.findViewById(R.id.NextPaymentDateLabel);
        nicknameAndLastFour = inflatedView.findViewById(R.id.NicknameAndLastFourDigits);
        payAndTransferButton = inflatedView.findViewById(R.id.PayAndTransferButton);
        payVisaBillButton = inflatedView.findViewById(R.id.PayVisaBillButton);
        searchButton = inflatedView.findViewById(R.id.SearchButton);
        bottomDivider = inflatedView.findViewById(R.id.account_details_header_mortgage_bottom_divider);
        mortgageBottomContainer = inflatedView.findViewById(R.id.account_detail_mortgage_bottom_container);
        buttonsContainer = inflatedView.findViewById(R.id.ButtonsContainer);
    }

    /**
     * Must be called before any show method. A new pay and transfer menu replaces any earlier one,
     * and density comes from context_'s display metrics.
     */
    public static void initialize(Context context_, PtsbBaseActivity activity_,
                                  AppBarLayout appBarLayout_,
                                  Toolbar toolbar_,
                                  LinearLayout headerContainer_) {
        context = context_;
        activity = activity_;
        appBarLayout = appBarLayout_;
        toolbar = toolbar_;
        headerContainer = headerContainer_;
        density = context_.getResources().getDisplayMetrics().density;
        payTransferMenu = new AccountDetailPayTransferMenu();
        totalScrollRange = 0; //reset the cached scroll range
    }

    /**
     * Shows the term loan header. No pay button is wired here, so the guards check only the
     * BIC/IBAN, account info and search flags. When available is false, the first amount label
     * keeps its text from the layout.
     */
    public static void showTermLoanHeader(final String nickNumberAndLastFourDigits,
                                          final String availableBalance,
                                          final String outstandingBalance,
                                          final boolean available) {
        setHeaderExpandedHeight(R.dimen.account_detail_header_expanded_size);
        setHeaderCollapsedHeight(R.dimen.account_detail_header_collapsed_with_search_size);
        inflateHeader(R.layout.account_detail_term_loan_collapsable_header);

        if (available) {
            availableOrRegularRepaymentLabel.setText(context.getString(R.string.available_funds_label_ios));
        }

        nicknameAndLastFour.setText(nickNumberAndLastFourDigits);
        availableOrRegularRepaymentAmount.setText(availableBalance);
        if (availableBalance.contains("-")) {
            applyErrorColor(availableOrRegularRepaymentAmount);
        }
        currentOrOwingAmount.setText(outstandingBalance);
        if (outstandingBalance.contains("-")) {
            applyErrorColor(currentOrOwingAmount);
        }


        viewBicIbanButton.setOnClickListener(v -> {
            if (expandedFraction < 0.5f) {
                return;
            } else {
                bicIbanClicked = true;
            }

            // Unlike in the current header, payClicked is not checked here.
            if (!searchClicked && !accountInfoClicked) {
                EventBus.getBus().post(new LimitHolder());
            }
            accountInfoButton.postDelayed(resetBicIbanClicked, 100);
        });

        accountInfoButton.setOnClickListener(v -> {
            if (expandedFraction < 0.5f) {
                return;
            } else {
                accountInfoClicked = true;
            }

            if (!searchClicked && !bicIbanClicked) {
                EventBus.getBus().post(new ModelBase());
            }
            accountInfoButton.postDelayed(resetAccountInfoClicked, 100);
        });

        searchButton.setOnClickListener(v -> {
            searchClicked = true;

            if (!bicIbanClicked && !accountInfoClicked) {
                EventBus.getBus().post(new PaymentHolder());
            }
            searchButton.postDelayed(resetSearchClicked, 100);
        });

        // Removes the listener of whichever header was shown last, so views from an earlier layout
        // are no longer animated.
        if (null != offsetListener)
            appBarLayout.removeOnOffsetChangedListener(offsetListener);

        appBarLayout.addOnOffsetChangedListener(offsetListener = (appBarLayout1, verticalOffset) -> {
            RateParams metrics = computeScrollMetrics(appBarLayout1, verticalOffset);
            if (metrics == null) {
                return;
            }
            float tweener = metrics.weightedRate;
            float rate = metrics.rateFraction;
            float scale = metrics.baseAmount;

            int animDuration = 0;

            float nameOffset = tweener * 3;
            // tweener 2 gives nameOffset 6 and amountOffset 7.67, the same offsets as the current
            // header.
            float amountOffset = tweener * 4 - tweener / 6;
            // Same curve as the current header: rate 0.25 gives 0.5.
            expandedFraction = 1f - rate * 2f;

            nicknameAndLastFour
                    .animate()
                    .translationY(nameOffset)
                    .alpha(1 - rate)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            availableOrRegularRepaymentAmount
                    .animate()
                    .translationY(amountOffset)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            availableOrRegularRepaymentLabel
                    .animate()
                    .translationY(amountOffset - tweener / 4)
                    .setDuration(animDuration);

            currentOrOwingAmount
                    .animate()
                    .translationY(amountOffset - tweener / 2)
                    .setDuration(animDuration);

            currentOrOwingLabel
                    .animate()
                    .translationY(amountOffset - tweener / 2)
                    .setDuration(animDuration);

            // Unlike the current header, this listener animates no iHold label.
            buttonsContainer
                    .animate()
                    .translationY(nameOffset)
                    .alpha(expandedFraction)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

        });

    }

    /**
     * Shows the credit card header with the taller expanded_with_extra dimension. Only the pay
     * bill and search buttons are wired, and each checks only the other's flag. availableBalance
     * and currentBalance must not be null.
     */
    public static void showCreditHeader(final String nickNumberAndLastFourDigits,
                                        final String availableBalance,
                                        final String currentBalance,
                                        final String creditLimit,
                                        final String LastStatementBalance,
                                        final String MinimumPaymentDue,
                                        final String PaymentDueDate
    ) {

        setHeaderExpandedHeight(R.dimen.account_detail_header_expanded_with_extra_size);
        setHeaderCollapsedHeight(R.dimen.account_detail_header_collapsed_with_search_size);
        inflateHeader(R.layout.account_detail_credit_collapsable_header);

        nicknameAndLastFour.setText(nickNumberAndLastFourDigits);

        availableOrRegularRepaymentAmount.setText(availableBalance);
        if (availableBalance.contains("-")) {
            applyErrorColor(availableOrRegularRepaymentAmount);
        }
        currentOrOwingAmount.setText(currentBalance);
        if (currentBalance.contains("-")) {
            applyErrorColor(currentOrOwingAmount);
        }

        // These four values are shown as given, with no minus sign check.
        CreditLimitLabel.setText(creditLimit);

        LastStatementBalanceLabel.setText(LastStatementBalance);
        MinPaymentDueLabel.setText(MinimumPaymentDue);

        NextPaymentDateLabel.setText(PaymentDueDate);


        payVisaBillButton.setOnClickListener(v -> {
            //ignore clicks while the header is mostly collapsed
            if (expandedFraction < 0.5f) {
                return;
            } else {
                payClicked = true;
            }

            // Only a recent search tap blocks the pay action here.
            if (!searchClicked) {
                EventBus.getBus().post(new AddressHolder());
            }
            payVisaBillButton.postDelayed(resetPayClicked, 100);
        });

        searchButton.setOnClickListener(v -> {
            searchClicked = true;

            // Search acts at any scroll position and is blocked only by a recent pay tap.
            if (!payClicked) {
                EventBus.getBus().post(new PaymentHolder());
            }
            searchButton.postDelayed(resetSearchClicked, 100);
        });

        //remove the previously stored listener before adding the new one
        if (null != offsetListener)
            appBarLayout.removeOnOffsetChangedListener(offsetListener);

        appBarLayout.addOnOffsetChangedListener(
                offsetListener = (appBarLayout1, verticalOffset) -> {
                    RateParams metrics = computeScrollMetrics(appBarLayout1, verticalOffset);
                    if (metrics == null) {
                        return;
                    }
                    float tweener = metrics.weightedRate;
                    float rate = metrics.rateFraction;
                    float scale = metrics.baseAmount;

                    int animDuration = 0;

                    // Example with tweener 2: nameOffset is 8 and amountOffset is 13. The amount
                    // label sits tweener/6 above the amount, and the balance row sits tweener/2
                    // above it.
                    float nameOffset = tweener * 4;
                    float amountOffset = tweener * 6 + tweener / 2;
                    // This falls faster than in the other headers. Rate 0.3 gives 1 - 0.51 = 0.49,
                    // so taps are ignored from a rate of about 0.294.
                    expandedFraction = 1f - 1.7f * rate;

                    nicknameAndLastFour
                            .animate()
                            .translationY(nameOffset)
                            .alpha(1 - rate)
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(animDuration);

                    availableOrRegularRepaymentAmount
                            .animate()
                            .translationY(amountOffset)
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(animDuration);

                    availableOrRegularRepaymentLabel
                            .animate()
                            .translationY(amountOffset - tweener / 6)
                            .setDuration(animDuration);

                    currentOrOwingAmount
                            .animate()
                            .translationY(amountOffset - tweener / 2)
                            .setDuration(animDuration);

                    currentOrOwingLabel
                            .animate()
                            .translationY(amountOffset - tweener / 2)
                            .setDuration(animDuration);


                    // The pay button fades three times as fast as the name: rate 0.2 gives alpha 1
                    // - 0.6 = 0.4.
                    payVisaBillButton
                            .animate()
                            .alpha(1 - rate * 3)
                            .setDuration(animDuration);

                    // Moves 1.45 times the name offset; with tweener 2 that is 8 * 1.45 = 11.6.
                    mortgageBottomContainer
                            .animate()
                            .alpha(expandedFraction)
                            .translationY(nameOffset * 1.45f)
                            .setDuration(animDuration);

                });
    }

    /**
     * Shows the mortgage header. The first amount row is relabelled as the regular repayment and
     * only the BIC/IBAN button is wired. regularRepayment and currentAmount must not be null.
     */
    public static void showMortgageHeader(final String nameAndLastFour,
                                          final String regularRepayment,
                                          final String currentAmount,
                                          final String interestRateLabel,
                                          final String nextPaymentDate) {
        setHeaderExpandedHeight(R.dimen.account_detail_header_expanded_bigger_size);
        setHeaderCollapsedHeight(R.dimen.account_detail_header_collapsed_with_search_size);
        inflateHeader(R.layout.account_detail_mortgage_collapsable_header);

        nicknameAndLastFour.setText(nameAndLastFour);
        availableOrRegularRepaymentLabel.setText(context.getString(R.string.account_details_header_regular_repayment));
        availableOrRegularRepaymentAmount.setText(regularRepayment);
        if (regularRepayment.contains("-")) {
            applyErrorColor(availableOrRegularRepaymentAmount);
        }
        currentOrOwingAmount.setText(currentAmount);
        if (currentAmount.contains("-")) {
            applyErrorColor(currentOrOwingAmount);
        }

        InterestRateLabel.setText(interestRateLabel);
        NextPaymentDateLabel.setText(nextPaymentDate);


        // This button has no flag and no expandedFraction check, so it acts at any scroll position
        // and neither blocks other buttons nor is blocked by them.
        viewBicIbanButton.setOnClickListener(v -> EventBus.getBus().post(new LimitHolder()));

        if (null != offsetListener)
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        // This listener does not write expandedFraction.
        appBarLayout.addOnOffsetChangedListener(offsetListener = (appBarLayout1, verticalOffset) -> {
            RateParams metrics = computeScrollMetrics(appBarLayout1, verticalOffset);
            if (metrics == null) {
                return;
            }
            float tweener = metrics.weightedRate;
            float rate = metrics.rateFraction;
            float scale = metrics.baseAmount;

            int animDuration = 0;

            // nameOffset holds 5 * tweener and amountOffset 5.2 * tweener; tweener 2 gives 10 and
            // 10.4.
            float nameOffset = tweener * 5;
            float amountOffset = nameOffset + tweener / 5;

            // One alpha drives the name, the bottom container and the divider together; rate 0.4
            // gives 0.6.
            float alpha = 1 - rate;

            nicknameAndLastFour
                    .animate()
                    .translationY(nameOffset)
                    .alpha(alpha)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            availableOrRegularRepaymentAmount
                    .animate()
                    .translationY(amountOffset)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animDuration);

            availableOrRegularRepaymentLabel
                    .animate()
                    .translationY(amountOffset - tweener / 4)
                    .setDuration(animDuration);

            currentOrOwingAmount
                    .animate()
                    .translationY(amountOffset - tweener / 2)
                    .setDuration(animDuration);

            currentOrOwingLabel
                    .animate()
                    .translationY(amountOffset - tweener / 2)
                    .setDuration(animDuration);

            mortgageBottomContainer
                    .animate()
                    .alpha(alpha)
                    .translationY(nameOffset)
                    .setDuration(animDuration);

            bottomDivider
                    .animate()
                    .alpha(alpha)
                    .setDuration(animDuration);

            // The BIC/IBAN button fades 2.5 times as fast as the name: rate 0.4 gives 1 - 1.0 = 0.
            viewBicIbanButton
                    .animate()
                    .alpha(1 - rate * 2.5f)
                    .setDuration(animDuration);

        });
    }

    /**
     * Only ever sets the pink colour; freshly inflated views supply the default colour.
     */
    private static void applyErrorColor(TextView textView) {
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.errorPink));
    }

    /**
     * Only showCurrentHeader reads this flag; the other headers ignore it.
     */
    public static void setShowAccountWithIhold(boolean show) {
        showAccountWithIhold = show;
    }
}
