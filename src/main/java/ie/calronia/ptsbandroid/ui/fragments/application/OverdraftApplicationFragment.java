/*
 * Runs a four-stage overdraft questionnaire. Two RecyclerViews sit in a ViewSwitcher and take
 * turns. Entering a stage puts that stage's adapter from adapterFactory into the other list, then
 * slides it in. currentRecyclerView and adapter always describe the list being entered. The arrow
 * buttons and each question's OK click step one question at a time, crossing into the next or
 * previous stage at either end. Going forward from the last stage opens the summary screen.
 * onViewCreated must run before any navigation, because it resets the OverdraftApplication
 * singleton, builds the factory and registers the network listener.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import ie.calronia.api.models.CustomerData;
import ie.calronia.api.models.events.GetCustomerDataEvent;
import ie.calronia.ptsbandroid.adapters.questions.AdapterFactory;
import ie.calronia.ptsbandroid.adapters.questions.QuestionAdapter2;
import ie.calronia.ptsbandroid.base.utils.RecyclerViewSnapHelper;
import ie.calronia.ptsbandroid.base.view.PtsbImageButton;
import ie.calronia.ptsbandroid.base.view.PtsbStageView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.overdraft.OverdraftApplication;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.helpers.stores.AccountsListener;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationSummaryActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftIntroActivity;

public class OverdraftApplicationFragment extends CreditApplicationBaseFragment {
    /**
     * Points at whichever of the two lists was most recently given a stage adapter; the stage
     * change methods swap it between mRecyclerView1 and mRecyclerView2.
     */
    RecyclerView currentRecyclerView;
    QuestionAdapter2 adapter;
    /**
     * Passed to the adapter factory, so every question's OK button advances exactly like the down
     * button.
     */
    PtsbQuestionBaseView.OnOkClickListener questionClickListener;
    /**
     * Added to the LookupStore singleton in onViewCreated; it turns lookup loading into this
     * fragment's progress state.
     */
    AccountsListener networkListener;
    AdapterFactory adapterFactory;


    @BindDimen(R.dimen.credit_card_margin_content)
    int mMargin;

    @BindDimen(R.dimen.credit_card_button_bar_clearance)
    int mButtonsClearance;

    @BindView(R.id.vViewFlipper)
    ViewSwitcher mViewSwitcher;

    @BindAnim(R.anim.slide_in_right)
    Animation mPrevStepInAnim;

    @BindAnim(R.anim.slide_out_left)
    Animation mPrevStepOutAnim;

    @BindAnim(R.anim.slide_in_left)
    Animation mNextStepInAnim;

    @BindAnim(R.anim.slide_out_right)
    Animation mNextStepOutAnim;

    /**
     * Restored by Icepick across state saves, but onViewCreated always overwrites it from the
     * "cust_data" argument.
     */
    @State
    CustomerData mCustomerData;

    @BindView(R.id.vStageHeader)
    PtsbStageView mVStageHeader;

    @BindView(R.id.vRecyclerView1)
    RecyclerView mRecyclerView1;

    @BindView(R.id.vRecyclerView2)
    RecyclerView mRecyclerView2;

    @BindView(R.id.question_count)
    TextView mTvQuestionCount;

    @BindView(R.id.button_up)
    PtsbImageButton mBtnUp;

    @BindView(R.id.button_down)
    PtsbImageButton mBtnDown;

    /**
     * The customer data is stored as a parcelable under "cust_data", which onViewCreated reads
     * back. A null value is allowed; in that case no person uid is cached.
     */
    public static OverdraftApplicationFragment newInstance(CustomerData customerData) {
        OverdraftApplicationFragment creditFrag = new OverdraftApplicationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("cust_data", customerData);
        creditFrag.setArguments(bundle);
        return creditFrag;
    }

    /**
     * With 5 items and findFirstVisibleItemPosition() at 2 the target is 3. Once it reaches the
     * item count the target falls back to the last index.
     */
    private void scrollDownOne(LinearLayoutManager lm) {
        int newPosition = lm.findFirstVisibleItemPosition() < adapter.getItemCount() ? lm.findFirstVisibleItemPosition() + 1 : adapter.getItemCount() - 1;
        // Scrolls through SmoothScrollLayoutManager, so the move uses its slower, start-snapping
        // scroller.
        currentRecyclerView.smoothScrollToPosition(newPosition);
    }

    /**
     * Never below 0: findFirstVisibleItemPosition() of 0 or -1 both give 0.
     */
    private void scrollUpOne(LinearLayoutManager lm) {
        int newPosition = lm.findFirstVisibleItemPosition() > 0 ? lm.findFirstVisibleItemPosition() - 1 : 0;
        currentRecyclerView.smoothScrollToPosition(newPosition);
    }

    /**
     * The tapped view is ignored. An OK on the last question of a stage therefore goes to the next
     * stage, because clickDown sees the final position.
     */
    private void onQuestionClick(PtsbQuestionBaseView questionView) {
        clickDown();
    }

    /**
     * On the last stage, this opens the summary with the customer data and 2, leaving the header
     * and lists as they are. Otherwise it moves the header to the next stage and loads that
     * stage's adapter into the other list. It resets that list to the top, then slides forward.
     */
    private void goToNextStage() {
        // Always hide keyboard when step is changed
        ViewUtils.hideKeyboardWithFlags(getActivity(), 0);

        if (mVStageHeader != null) {
            if (mVStageHeader.isLastStage()) {

                CreditApplicationSummaryActivity.launchActivity(getActivity(), mCustomerData, 2);
            } else {

                //Activate next stage header and animate
                mVStageHeader.setActiveStage(mVStageHeader.getActiveStage() + 1);

                // The new stage goes into the list that is not current before showNext, so the
                // incoming view already holds its questions when the animation starts.
                if (currentRecyclerView == mRecyclerView1) {
                    currentRecyclerView = mRecyclerView2;
                    adapter = adapterFactory.getAdapter(mVStageHeader.getActiveStage());
                    currentRecyclerView.setAdapter(adapter);
                    currentRecyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    currentRecyclerView = mRecyclerView1;
                    adapter = adapterFactory.getAdapter(mVStageHeader.getActiveStage());
                    currentRecyclerView.setAdapter(adapter);
                    currentRecyclerView.getLayoutManager().scrollToPosition(0);
                }

                // Must follow the swap, because the counter reads the new currentRecyclerView and
                // adapter.
                updateQuestionCount();

                mViewSwitcher.setInAnimation(mNextStepInAnim);
                mViewSwitcher.setOutAnimation(mNextStepOutAnim);
                mViewSwitcher.showNext();

            }
        }
    }

    /**
     * Returns true only when it actually moved back. It returns false on stage 1 or when the
     * header is not bound, so handleBackPress callers can fall back to their own back handling.
     */
    private boolean goToPreviousStage() {
        // Always hide keyboard when step is changed
        ViewUtils.hideKeyboardWithFlags(getActivity(), 0);

        if (mVStageHeader != null) {

            if (!mVStageHeader.isFirstStage()) {

                //Activate previous stage header and animate
                mVStageHeader.setActiveStage(mVStageHeader.getActiveStage() - 1);

                if (currentRecyclerView == mRecyclerView1) {
                    currentRecyclerView = mRecyclerView2;
                    adapter = adapterFactory.getAdapter(mVStageHeader.getActiveStage());
                    currentRecyclerView.setAdapter(adapter);
                    currentRecyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    currentRecyclerView = mRecyclerView1;
                    adapter = adapterFactory.getAdapter(mVStageHeader.getActiveStage());
                    currentRecyclerView.setAdapter(adapter);
                    currentRecyclerView.getLayoutManager().scrollToPosition(0);
                }

                updateQuestionCount();

                mViewSwitcher.setInAnimation(mPrevStepInAnim);
                mViewSwitcher.setOutAnimation(mPrevStepOutAnim);
                mViewSwitcher.showPrevious();
                return true;
            }
        }
        return false;
    }

    /**
     * Up is disabled only on the first question of stage 1. Down is enabled while the first
     * visible item is above the last. With 5 items, position 3 enables it and position 4 disables
     * it. On the last question, advancing therefore comes from the question's OK click, not from
     * the down button.
     */
    private void updateButtonStates() {
        int scrollPosition = ((LinearLayoutManager) currentRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (scrollPosition == 0 && mVStageHeader.getActiveStage() == 1) {
            mBtnUp.setEnabled(false);
        } else {
            mBtnUp.setEnabled(true);
        }
        // A position of -1, meaning nothing is visible, is below itemCount - 1 whenever the list
        // has items, so down stays enabled.
        if (scrollPosition < currentRecyclerView.getAdapter().getItemCount() - 1) {
            mBtnDown.setEnabled(true);
        } else {
            mBtnDown.setEnabled(false);
        }
    }

    /**
     * The count is 1-based and its total comes from getMaxQuestions(), not the item count.
     * findFirstVisibleItemPosition() of 0 with 6 questions shows "Q 1 of 6". A value of -1 also
     * shows Q 1.
     */
    private void updateQuestionCount() {
        LinearLayoutManager lm = ((LinearLayoutManager) currentRecyclerView.getLayoutManager());
        mTvQuestionCount.setText(String.format("Q %d of %d", lm.findFirstVisibleItemPosition() == -1 ? 1 : lm.findFirstVisibleItemPosition() + 1, adapter.getMaxQuestions()));
    }

    /**
     * Back steps to the previous stage. It returns false on the first stage so the caller can
     * handle back itself.
     */
    public boolean handleBackPress() {
        return goToPreviousStage();
    }

    @OnClick(R.id.button_down)
    public void clickDown() {
        final LinearLayoutManager lm = ((LinearLayoutManager) currentRecyclerView.getLayoutManager());
        // On the last item of a stage this advances the stage instead of scrolling. With 5 items,
        // a first visible position of 4 calls goToNextStage.
        if (lm.findFirstVisibleItemPosition() == adapter.getItemCount() - 1) {
            goToNextStage();
        } else {
            // The scroll is posted so it runs after the current layout pass. The captured layout
            // manager belongs to the list that was current at click time.
            currentRecyclerView.post(() -> scrollDownOne(lm));
        }
    }

    @OnClick(R.id.button_up)
    public void clickUp() {
        final LinearLayoutManager lm = ((LinearLayoutManager) currentRecyclerView.getLayoutManager());
        // At position 0 this goes back a stage. On stage 1, goToPreviousStage returns false and
        // the click has no effect.
        if (lm.findFirstVisibleItemPosition() == 0) {
            goToPreviousStage();
        } else {
            currentRecyclerView.post(() -> scrollUpOne(lm));
        }
    }

    /**
     * A disabled toggle is re-enabled and then the host shows the overdraft cancel prompt,
     * regardless of the current stage.
     */
    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        if (!event.isEnabled()) {
            event.setEnabled(true);
            OverdraftIntroActivity.showCancelApplication(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view is discarded; the shared credit card application layout is inflated
        // instead.
        return inflater.inflate(R.layout.fragment_credit_card_application, container, false);
    }

    /**
     * Only an unhandled event with request code 20003 and HTTP 200 is used. It is marked handled
     * so other subscribers skip it, and the returned person uid replaces the one cached in
     * onViewCreated.
     */
    @Subscribe
    public void onGetCustomerDataEvent(GetCustomerDataEvent event) {
        if (!event.isAlreadyHandled()) {
            if (event.getRequestCode() == 20003 && event.getResponseCode() == 200) {
                //Event handled
                event.setAlreadyHandled(true);
                CustomerData customerData = event.getCustomerDataResponse().getValue().getData();
                OverdraftApplication.getInstance().setPersonUId(customerData.getPersonUid());
            }
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // A network timeout notification abandons the questionnaire and goes straight to the home
        // screen.
        if (event.getIndex() == PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the fragment resumes on stage 4, the adapter is fetched again from the factory, the
        // list scrolls to the top and the counter is refreshed. On other stages the list keeps its
        // position.
        int pos = mVStageHeader.getActiveStage();

        if (pos == 4) {
            adapter = adapterFactory.getAdapter(4);
            currentRecyclerView.setAdapter(adapter);
            currentRecyclerView.getLayoutManager().scrollToPosition(0);

            updateQuestionCount();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stages are numbered 1 to 4. updateButtonStates and the stage change methods rely on
        // stage 1 being first and isLastStage() being stage 4.
        mVStageHeader.setNumberStages(4);
        mVStageHeader.setActiveStage(1);
        mVStageHeader.setStageText(1, R.string.overdraft_application_stage_1);
        mVStageHeader.setStageText(2, R.string.credit_card_application_stage_2);
        mVStageHeader.setStageText(3, R.string.credit_card_application_stage_3);
        mVStageHeader.setStageText(4, R.string.credit_card_application_stage_4);

        // Both lists use the custom layout manager, so every smoothScrollToPosition call goes
        // through its slower scroller.
        mRecyclerView1.setLayoutManager(new SmoothScrollLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView2.setLayoutManager(new SmoothScrollLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        new RecyclerViewSnapHelper().attachToRecyclerView(mRecyclerView1);
        new RecyclerViewSnapHelper().attachToRecyclerView(mRecyclerView2);

        // One listener serves both lists. It refreshes the counter and buttons from
        // currentRecyclerView, not from the list that raised the event, and only once scrolling
        // settles.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateQuestionCount();
                    updateButtonStates();
                    // Hide keyboard
                    ViewUtils.hideKeyboardWithFlags(getActivity(), 0);
                }
            }
        };

        mRecyclerView1.addOnScrollListener(scrollListener);
        mRecyclerView2.addOnScrollListener(scrollListener);

        //Suppress animation to ensure smooth scrolling
        mRecyclerView1.setItemAnimator(null);
        mRecyclerView2.setItemAnimator(null);

        // Setup click listeners
        questionClickListener = questionView -> onQuestionClick(questionView);

        // Setup the progress listener for network events
        networkListener = new AccountsListener() {

            @Override
            public void onAccountsUpdated(int pProgressSize) {
            }

            @Override
            public void onAccountsStarted() {
                setProgressShowing(true);
            }

            @Override
            public void onAccountsLoaded() {
                setProgressShowing(false);
            }

            @Override
            public void onAccountsError(int pErrorCode) {
                if ((pErrorCode == 3000 ||
                        pErrorCode == 3001 ||
                        pErrorCode == 3002 ||
                        pErrorCode == 3003) &&
                        getPtsbActivity() != null) {
                    getPtsbActivity().handleNetworkErrorResponse(null, false);
                }
            }
        };

        // Register the listener
        LookupStore.getInstance().addListener(this.networkListener);
        mCustomerData = getArguments().getParcelable("cust_data");

        // Reset app state
        OverdraftApplication.resetInstance();

        // Cache personUID
        if (mCustomerData != null) {
            // The singleton is reset just before this line. Both this uid and the factory below
            // therefore use the fresh application instance.
            OverdraftApplication.getInstance().setPersonUId(mCustomerData.getPersonUid());
        }

        // The factory holds the application state, the click listener and the customer data. Stage
        // 1 always starts in mRecyclerView1.
        adapterFactory = AdapterFactory.create(getContext(), OverdraftApplication.getInstance(), questionClickListener, mCustomerData);
        currentRecyclerView = mRecyclerView1;
        adapter = adapterFactory.getAdapter(1);
        currentRecyclerView.setAdapter(adapter);
        updateQuestionCount();
        // Down starts disabled, and both arrow buttons are hidden here. Nothing in this class
        // shows them again, so stepping relies on question OK clicks and back presses.
        mBtnDown.setEnabled(false);
        mBtnUp.setVisibility(View.GONE);
        mBtnDown.setVisibility(View.GONE);

        // Enforce a slower animation duration
        mPrevStepInAnim.setDuration(500);
        mPrevStepOutAnim.setDuration(500);
        mNextStepInAnim.setDuration(500);
        mNextStepOutAnim.setDuration(500);

        // During a stage slide, the switcher and both lists are disabled and then re-enabled when
        // the slide ends.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mViewSwitcher.setEnabled(false);
                mViewSwitcher.setClickable(false);
                mRecyclerView1.setEnabled(false);
                mRecyclerView2.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewSwitcher.setEnabled(true);
                mViewSwitcher.setClickable(true);
                mRecyclerView1.setEnabled(true);
                mRecyclerView2.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };


        // Only the two in-animations carry the listener. They start and end together with their
        // out-animations, so each direction is covered once.
        mPrevStepInAnim.setAnimationListener(animationListener);
        mNextStepInAnim.setAnimationListener(animationListener);

        // Reset counter
        LookupStore.getInstance().resetCounter();
    }

    // Custom LinearLayoutManager with a slower smooth scroll
    private class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Each call builds a fresh LinearSmoothScroller aimed at the given position and starts it
         * on this layout manager.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                       RecyclerView.State state, final int position) {

            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Gives 50 ms per inch, twice the library default of 25. At densityDpi 160
                    // that is 0.3125 ms per pixel, so a 480 px row takes 150 ms.
                    float speed = 50f / displayMetrics.densityDpi;
                    return speed;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // Aligns the target item's top with the list's top. After the scroll,
                    // findFirstVisibleItemPosition() then reports the target, which the counter
                    // and button logic depend on.
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
