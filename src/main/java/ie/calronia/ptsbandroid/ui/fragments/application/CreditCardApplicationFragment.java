/*
 * Drives a four-stage credit card application questionnaire. Each stage's questions come from a
 * QuestionFactory adapter built on a freshly reset CreditCardForm. Two RecyclerViews take turns as
 * mCurrentRecyclerView: each stage change swaps them, loads the new stage's adapter, resets it to
 * the first question and flips the ViewSwitcher with a slide animation. Moving past the last
 * question of stage 4 opens the summary screen. Scrolling is done one question at a time by the
 * down/up handlers and a snap helper, and the counter and button states are refreshed whenever
 * scrolling stops.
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
import ie.calronia.ptsbandroid.adapters.questions.QuestionAdapter2;
import ie.calronia.ptsbandroid.adapters.questions.QuestionFactory;
import ie.calronia.ptsbandroid.base.utils.RecyclerViewSnapHelper;
import ie.calronia.ptsbandroid.base.view.PtsbImageButton;
import ie.calronia.ptsbandroid.base.view.PtsbStageView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.overdraft.CreditCardForm;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.helpers.stores.AccountsListener;
import ie.calronia.ptsbandroid.helpers.stores.LookupStore;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationSummaryActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;

public class CreditCardApplicationFragment extends CreditApplicationBaseFragment {

    @BindView(R.id.vStageHeader)
    PtsbStageView mVStageHeader;
    @BindView(R.id.vRecyclerView1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.vRecyclerView2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.button_up)
    PtsbImageButton mBtnUp;
    @BindView(R.id.button_down)
    PtsbImageButton mBtnDown;
    @BindView(R.id.question_count)
    TextView mTvQuestionCount;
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

    @BindDimen(R.dimen.credit_card_margin_content)
    int mMargin;
    @BindDimen(R.dimen.credit_card_button_bar_clearance)
    int mButtonsClearance;

    /**
     * Saved by Icepick, but onViewCreated reloads it from the "cust_data" argument every time, so
     * the argument value wins.
     */
    @State
    CustomerData mCustomerData;

    PtsbQuestionBaseView.OnOkClickListener mQuestionListener;
    AccountsListener mApiListener;
    /**
     * Always one of mRecyclerView1 or mRecyclerView2. It switches to the other list on each stage
     * change, and all scrolling and counting go through it.
     */
    RecyclerView mCurrentRecyclerView;
    /**
     * The adapter for the active stage. updateQuestionCount reads its getMaxQuestions, so it must
     * be replaced before the counter is refreshed.
     */
    QuestionAdapter2 mAdapter;
    QuestionFactory mAdapterFactory;

    public static CreditCardApplicationFragment newInstance(CustomerData customerData) {
        CreditCardApplicationFragment fragment = new CreditCardApplicationFragment();
        Bundle args = new Bundle();
        args.putParcelable("cust_data", customerData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * clickDown calls this only when the first visible item is not the last one, so the target is
     * the next item. For example, with 5 items and item 2 showing, it scrolls to 3.
     */
    private void scrollNextItem(LinearLayoutManager linearLayoutManager) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        mCurrentRecyclerView.smoothScrollToPosition(firstVisibleItem < mAdapter.getItemCount() ?
                firstVisibleItem + 1 :
                mAdapter.getItemCount() - 1);
    }

    private void scrollPreviousItem(LinearLayoutManager linearLayoutManager) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        // Clamped so the first question never scrolls to -1.
        mCurrentRecyclerView.smoothScrollToPosition(firstVisibleItem > 0 ? firstVisibleItem - 1 : 0);
    }

    private void onQuestionClicked(PtsbQuestionBaseView baseView) {
        clickDown();
    }

    /**
     * On the last stage this opens the summary with the collected customer data instead of
     * advancing. Otherwise it raises the stage, swaps lists, loads that stage's adapter, starts at
     * question one, refreshes the counter and slides the switcher forward.
     */
    private void goToNextStage() {
        ViewUtils.hideKeyboardWithFlags(getActivity(), 0);
        if (mVStageHeader != null) {
            if (mVStageHeader.isLastStage()) {
                CreditApplicationSummaryActivity.launchActivity(getActivity(), mCustomerData, 1);
            } else {
                mVStageHeader.setActiveStage(mVStageHeader.getActiveStage() + 1);
                mCurrentRecyclerView = (mCurrentRecyclerView == mRecyclerView1) ? mRecyclerView2 : mRecyclerView1;
                mAdapter = mAdapterFactory.getHandler(mVStageHeader.getActiveStage());
                mCurrentRecyclerView.setAdapter(mAdapter);
                mCurrentRecyclerView.getLayoutManager().scrollToPosition(0);
                updateQuestionCount();
                mViewSwitcher.setInAnimation(mNextStepInAnim);
                mViewSwitcher.setOutAnimation(mNextStepOutAnim);
                mViewSwitcher.showNext();
            }
        }
    }

    /**
     * Mirrors goToNextStage in the other direction. It returns true only when it actually moved
     * back, so false on stage 1 or with no header view.
     */
    private boolean goToPreviousStage() {
        ViewUtils.hideKeyboardWithFlags(getActivity(), 0);
        if (mVStageHeader != null && !mVStageHeader.isFirstStage()) {
            mVStageHeader.setActiveStage(mVStageHeader.getActiveStage() - 1);
            mCurrentRecyclerView = (mCurrentRecyclerView == mRecyclerView1) ? mRecyclerView2 : mRecyclerView1;
            mAdapter = mAdapterFactory.getHandler(mVStageHeader.getActiveStage());
            mCurrentRecyclerView.setAdapter(mAdapter);
            mCurrentRecyclerView.getLayoutManager().scrollToPosition(0);
            updateQuestionCount();
            mViewSwitcher.setInAnimation(mPrevStepInAnim);
            mViewSwitcher.setOutAnimation(mPrevStepOutAnim);
            mViewSwitcher.showPrevious();
            return true;
        }
        return false;
    }

    /**
     * Up is disabled only on the first question of stage 1, because on any later stage Up at item
     * 0 steps back a stage. Down is enabled while a later item exists in the current list.
     */
    private void updateButtonStates() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mCurrentRecyclerView.getLayoutManager();
        int visibleItems = layoutManager.findFirstVisibleItemPosition();
        if (visibleItems == 0 && mVStageHeader.getActiveStage() == 1) {
            mBtnUp.setEnabled(false);
        } else {
            mBtnUp.setEnabled(true);
        }
        if (visibleItems < mCurrentRecyclerView.getAdapter().getItemCount() - 1) {
            mBtnDown.setEnabled(true);
        } else {
            mBtnDown.setEnabled(false);
        }

    }

    /**
     * Before the first layout pass the position is NO_POSITION, so "Q 1" is shown. Otherwise the
     * display is one-based: first visible 2 with 8 questions gives "Q 3 of 8". The total comes
     * from getMaxQuestions, not from the item count.
     */
    private void updateQuestionCount() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mCurrentRecyclerView.getLayoutManager();
        mTvQuestionCount.setText(String.format("Q %d of %d",
                (layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) ?
                        1 :
                        layoutManager.findFirstVisibleItemPosition() + 1,
                mAdapter.getMaxQuestions()));
    }

    /**
     * Returns whether Back was used to step back a stage, so the caller can tell if it still has
     * to handle the press itself.
     */
    public boolean handleBackPressed() {
        return goToPreviousStage();
    }

    /**
     * Also reached when a question's OK is clicked, through onQuestionClicked. On the last item it
     * changes stage; otherwise the scroll is posted so it runs after the list's pending layout
     * work.
     */
    @OnClick
    public void clickDown() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCurrentRecyclerView.getLayoutManager();
        if (linearLayoutManager.findFirstVisibleItemPosition() == mAdapter.getItemCount() - 1) {
            goToNextStage();
        } else {
            mCurrentRecyclerView.post(() -> scrollNextItem(linearLayoutManager));
        }
    }

    /**
     * On the first item Up steps back a stage, and the stage 1 case is a no-op inside
     * goToPreviousStage.
     */
    @OnClick
    public void clickUp() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCurrentRecyclerView.getLayoutManager();
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            goToPreviousStage();
        } else {
            mCurrentRecyclerView.post(() -> scrollPreviousItem(linearLayoutManager));
        }
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState toggleState) {
        // Only a disabled toggle is a cancel request. Re-enabling it marks the event as handled
        // before the cancel flow starts.
        if (!toggleState.isEnabled()) {
            toggleState.setEnabled(true);
            CreditCardIntroActivity.showCancelApplication(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_credit_card_application, container, false);
        return view;
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex selectableIndex) {
        // Only the network-timeout result leaves the questionnaire; any other index is ignored.
        if (selectableIndex.getIndex() == PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload the questions of the last stage when coming back to it
        if (mVStageHeader.getActiveStage() == 4) {
            mAdapter = mAdapterFactory.getHandler(4);
            mCurrentRecyclerView.setAdapter(mAdapter);
            mCurrentRecyclerView.getLayoutManager().scrollToPosition(0);
            updateQuestionCount();
        }

        // Logged on every resume, including returns from the summary screen.
        Analytics2.logScreenView(
                getActivity(),
                ScreenName.CREDIT_CARD_APPLICATION,
                ScreenClass.PRODUCT_APPLICATION
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is set up first because later steps read its active stage.
        mVStageHeader.setNumberStages(4);
        mVStageHeader.setActiveStage(1);
        mVStageHeader.setStageText(1, R.string.credit_card_application_stage_1);
        mVStageHeader.setStageText(2, R.string.credit_card_application_stage_2);
        mVStageHeader.setStageText(3, R.string.credit_card_application_stage_3);
        mVStageHeader.setStageText(4, R.string.credit_card_application_stage_4);
        mRecyclerView1.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView2.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Each list gets its own snap helper, so scrolling settles on one question.
        new RecyclerViewSnapHelper().attachToRecyclerView(mRecyclerView1);
        new RecyclerViewSnapHelper().attachToRecyclerView(mRecyclerView2);

        // One listener serves both lists. The counter, buttons and keyboard are updated only when
        // scrolling stops, not on every frame.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The counter and buttons update only once the scroll has settled on an item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateQuestionCount();
                    updateButtonStates();
                    ViewUtils.hideKeyboardWithFlags(getActivity(), 0);
                }
            }
        };

        mRecyclerView1.addOnScrollListener(scrollListener);
        mRecyclerView2.addOnScrollListener(scrollListener);

        // Item animators are removed from both lists so that replacing adapters between stages
        // does not animate items.
        mRecyclerView1.setItemAnimator(null);
        mRecyclerView2.setItemAnimator(null);

        mQuestionListener = new PtsbQuestionBaseView.OnOkClickListener() {
            @Override
            public void onOkClicked(PtsbQuestionBaseView questionView) {
                onQuestionClicked(questionView);
            }
        };

        // Ties the progress indicator to LookupStore's load lifecycle. Only error codes 3000 to
        // 3003 are passed to the activity's network error handling, and that only while the
        // fragment is attached; other codes are ignored.
        mApiListener = new AccountsListener() {
            @Override
            public void onAccountsLoaded() {
                setProgressShowing(false);
            }

            @Override
            public void onAccountsError(int errorCode) {
                if ((errorCode == 3000) ||
                        (errorCode == 3001) ||
                        (errorCode == 3002) ||
                        (errorCode == 3003)) {
                    if (getPtsbActivity() != null) {
                        getPtsbActivity().handleNetworkErrorResponse(null, false);
                    }
                }
            }

            @Override
            public void onAccountsStarted() {
                setProgressShowing(true);
            }

            @Override
            public void onAccountsUpdated(int codeType) {

            }

        };

        LookupStore.getInstance().addListener(mApiListener);

        mCustomerData = getArguments().getParcelable("cust_data");
        // The shared form is reset before the factory is created, so the new adapters start from
        // an empty form. The person id is set only when customer data was passed in.
        CreditCardForm.resetInstance();
        if (mCustomerData != null) {
            CreditCardForm.getInstance().setPersonUId(mCustomerData.getPersonUid());
        }
        mAdapterFactory = QuestionFactory.create(getContext(), CreditCardForm.getInstance(), mQuestionListener, mCustomerData);
        // The questionnaire always starts on the first list at stage 1; later stage changes
        // alternate from here.
        mCurrentRecyclerView = mRecyclerView1;
        mAdapter = mAdapterFactory.getHandler(1);
        mCurrentRecyclerView.setAdapter(mAdapter);
        updateQuestionCount();
        mBtnDown.setEnabled(false);

        mBtnUp.setVisibility(View.GONE);

        mBtnDown.setVisibility(View.GONE);

        // All four slide animations last 500 ms.
        mPrevStepInAnim.setDuration(500);
        mPrevStepOutAnim.setDuration(500);
        mNextStepInAnim.setDuration(500);
        mNextStepOutAnim.setDuration(500);

        // While an incoming slide runs, the switcher and both lists are disabled. The listener is
        // attached only to the two in-animations, so their start and end bracket each stage
        // transition.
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
        mPrevStepInAnim.setAnimationListener(animationListener);
        mNextStepInAnim.setAnimationListener(animationListener);

        LookupStore.getInstance().resetCounter();
    }

    /**
     * Swaps the default smooth scroll for one with a fixed per-pixel speed and start alignment,
     * used by the posted smoothScrollToPosition calls above.
     */
    private class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

        public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                //This controls the direction in which smoothScroll looks
                //for your view
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                //This returns the milliseconds it takes to
                //scroll one pixel.
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Speed scales with screen density. At 480 dpi this gives about 0.104 ms per
                    // pixel, so a 1000 px scroll takes roughly 104 ms.
                    return 50f / (float) displayMetrics.densityDpi;
                }

                // Align the target item with the start of the list
                @Override
                protected int getVerticalSnapPreference() {
                    // -1 is LinearSmoothScroller.SNAP_TO_START.
                    return -1;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
