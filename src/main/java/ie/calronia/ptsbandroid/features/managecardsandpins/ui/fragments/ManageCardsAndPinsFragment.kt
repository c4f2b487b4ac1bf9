/*
 * Shows the user's cards in a swipeable carousel and offers four actions on the selected card:
 * view PIN, unblock PIN, report lost or stolen, and travel note. onCreate obtains two view models,
 * and onViewCreated wires the views and observers and then starts the card load. Each page
 * selection stores the current card in the card view model, and the menu actions read it from
 * there. The show* methods switch between four containers: the card-list loader, the PIN-request
 * overlay, the content and the empty message. SCA outcomes and API error events arrive through
 * base-class overrides and are routed back into revealPin, the content view or the empty state.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.Card
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent
import ie.calronia.api.models.responses.ValidationError
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar
import ie.calronia.ptsbandroid.base.view.ThreeLineMenuItem
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.cards.adapter.CardPagerAdapter
import ie.calronia.ptsbandroid.features.managecardsandpins.data.repos.ManageCardsRepo
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels.ManageCardsAndPinsViewModel
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels.ViewCardPinMaskedViewModel
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker
import ie.calronia.ptsbandroid.helpers.TextViewUtils
import ie.calronia.ptsbandroid.helpers.ViewUtils
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.TravelNoteActivity
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment
import me.relex.circleindicator.CircleIndicator3
import okhttp3.ResponseBody

class ManageCardsAndPinsFragment : ScaBaseFragment() {
    /**
     * Scoped to this fragment, so it holds the card list and the current selection for this screen
     * only.
     */
    private lateinit var cardViewModel: ManageCardsAndPinsViewModel
    /**
     * Scoped to the activity, so the same instance and its pinResponse outlive this fragment's
     * view while the PIN screen is shown.
     */
    private lateinit var pinMaskedViewModel: ViewCardPinMaskedViewModel

    /**
     * Overlay shown while a PIN request runs; the content stays visible but disabled underneath
     * it.
     */
    private lateinit var containerLoading: ConstraintProgressBar
    /**
     * Shown instead of the content while the card list itself is loading.
     */
    private lateinit var containerWiseMenLoading: ViewGroup
    private lateinit var containerContent: ViewGroup
    private lateinit var containerEmpty: ViewGroup
    private lateinit var indicator: CircleIndicator3
    private lateinit var viewPager2: ViewPager2
    private lateinit var adapter: CardPagerAdapter
    private lateinit var tvEmptyMessage: TextView

    /**
     * Ignores modelClass and always builds a ManageCardsAndPinsViewModel with a new
     * ManageCardsRepo, so the unchecked cast holds only when that class is requested.
     */
    class CardViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ManageCardsAndPinsViewModel(ManageCardsRepo()) as T
        }
    }

    /**
     * Same pattern as CardViewModelFactory, returning a ViewCardPinMaskedViewModel with its own
     * new ManageCardsRepo.
     */
    class PinMaskedViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ViewCardPinMaskedViewModel(ManageCardsRepo()) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cardViewModel = ViewModelProvider(
            this,
            CardViewModelFactory()
        ).get(
            ManageCardsAndPinsViewModel::class.java
        )
        pinMaskedViewModel =
            ViewModelProvider(this.requireActivity(), PinMaskedViewModelFactory()).get(
                ViewCardPinMaskedViewModel::class.java
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        return inflater.inflate(R.layout.fragment_manage_cards_and_pins, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the PIN screen, so the shared PIN view
        // model's timers start from scratch each time.
        pinMaskedViewModel.resetTimers()

        // Track screen view.
        Analytics2.logScreenView(
            activity!!,
            Analytics2.ScreenName.MANAGE_CARDS,
            Analytics2.ScreenClass.MANAGE_CARDS
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity!!.setTitle(R.string.manage_cards_title)

        // Each !! throws at once if the layout lacks the id, rather than failing later on a
        // lateinit access.
        containerLoading = view.findViewById(R.id.container_loading)!!
        containerWiseMenLoading = view.findViewById(R.id.container_wise_men_loading)!!
        containerContent = view.findViewById(R.id.container_content)!!
        containerEmpty = view.findViewById(R.id.container_empty)!!
        viewPager2 = view.findViewById(R.id.viewpager_cards)!!
        tvEmptyMessage = view.findViewById(R.id.tv_no_cards_message)!!

        pinMaskedViewModel.pinResponse.observe(viewLifecycleOwner) { handlePinImageResource(it) }

        // Must run before the card observer is registered, because handleCardsResource uses
        // adapter and indicator, which are lateinit and only assigned here.
        setupViewPager()
        bindMenuItems(view)

        cardViewModel.cardList.observe(viewLifecycleOwner) { handleCardsResource(it) }
        // The same prefixed page value is passed for both arguments.
        cardViewModel.loadCards(
            AnalyticsTracker.getInstance().getPrefixedPage(),
            AnalyticsTracker.getInstance().getPrefixedPage()
        )
    }

    /**
     * SUCCESS with a null or empty list shows the empty state. ERROR only logs, so the card-list
     * loader stays as it was. LOADING and any other status show that loader.
     */
    private fun handleCardsResource(cards: Resource<List<Card>>) {
        when (cards.getStatus()) {
            Resource.Status.SUCCESS -> {
                val data = cards.getData()
                if (data == null || data.isEmpty()) {
                    showEmptyState()
                } else {
                    showContent()
                    // With exactly one card there is nothing to page through, so the dots are
                    // hidden.
                    if (data.size == 1) {
                        indicator.visibility = View.GONE
                    }
                    adapter.setCards(cards.getData())
                }
            }

            Resource.Status.ERROR -> Logger.logError(this, "Errror getting cards", cards.getError())
            Resource.Status.LOADING -> showWiseMenLoading()
            else -> showWiseMenLoading()
        }
    }

    /**
     * Because pinResponse lives in the activity-scoped view model, an observer on a re-created
     * view receives its last value again. consume() is called straight after navigating for that
     * reason.
     */
    private fun handlePinImageResource(image: Resource<ResponseBody>) {
        when (image.getStatus()) {
            Resource.Status.SUCCESS -> {
                val safeArgs =
                    ManageCardsAndPinsFragmentDirections.directions.actionToViewCardPinMaskedFromManage(
                        cardViewModel.selectedCard!!
                    )
                requireView().findNavController().navigate(safeArgs)
                pinMaskedViewModel.pinResponse.consume()
            }

            Resource.Status.ERROR -> Logger.logError(this, "Error loading image")
            Resource.Status.LOADING -> showLoading()
            // COMPLETE hides the overlay and re-enables the content via showContent.
            Resource.Status.COMPLETE -> showContent()
            else -> showLoading()
        }
    }

    private fun bindMenuItems(view: View) {
        view.findViewById<ThreeLineMenuItem>(R.id.mi_view_pin)!!
            .setOnClickListener { onViewPinClick() }
        view.findViewById<ThreeLineMenuItem>(R.id.mi_unblock__pin)!!
            .setOnClickListener { onUnblockPinClick(view) }
        view.findViewById<ThreeLineMenuItem>(R.id.mi_lost_stolen)!!
            .setOnClickListener { onLostStolenClick(view) }
        view.findViewById<ThreeLineMenuItem>(R.id.mi_travel_note)!!
            .setOnClickListener { onTravelNoteClick() }
    }

    /**
     * A selected card with pinRevealAvailable is required; with no selection or the flag off, only
     * the unavailable dialog is shown.
     */
    private fun onViewPinClick() {
        val card = cardViewModel.selectedCard
        if (card != null && card.pinRevealAvailable) {
            revealPin()
        } else {
            showPinRevealUnavailableDialog()
        }
    }

    /**
     * Re-reads the selection because it is also called from handleScaOutcome. It does nothing when
     * there is no selected card or the card has no token.
     */
    private fun revealPin() {
        val card = cardViewModel.selectedCard

        if (card != null) {
            val cardToken = card.token
            if (cardToken != null) {
                pinMaskedViewModel.loadCardPinImage(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    cardToken
                )
            }
        }
    }

    /**
     * Uses the same pinRevealAvailable flag as the view-PIN action to gate unblocking. The card is
     * passed to the destination as a navigation argument.
     */
    private fun onUnblockPinClick(root: View) {
        val card = cardViewModel.selectedCard
        if (card != null && card.pinRevealAvailable) {
            val safeArgs =
                ManageCardsAndPinsFragmentDirections.directions.actionToUnblockCardPinFromManage(card)
            root.findNavController().navigate(safeArgs)
            unregisterEventBus()
        } else {
            showPinRevealUnavailableDialog()
        }
    }

    /**
     * Navigates by action id with no card argument, so the destination does not depend on the
     * carousel selection.
     */
    private fun onLostStolenClick(root: View) {
        root.findNavController()
            .navigate(R.id.action_destManageCardsAndPinsFragment_to_destLostStolenCardFragment)
        unregisterEventBus()
    }

    /**
     * Opens a separate activity rather than a navigation destination; like the other leaving
     * actions, it then calls unregisterEventBus.
     */
    private fun onTravelNoteClick() {
        Logger.logDebug(this, "Clicked4");
        startActivity(
            Intent(
                context,
                TravelNoteActivity::class.java
            )
        )
        unregisterEventBus()
    }

    /**
     * Configure the paging and transformations for the card images
     */
    private fun setupViewPager() {
        adapter = CardPagerAdapter()
        val pageMargin = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offset = resources.getDimensionPixelOffset(R.dimen.offset)

        viewPager2.setAdapter(adapter)
        // Turning off padding and child clipping lets neighbouring pages draw outside their own
        // bounds, so they can peek in at the sides.
        viewPager2.setClipToPadding(false)
        viewPager2.clipChildren = false
        // Keeps up to three pages laid out on each side, so the peeking neighbours exist before
        // they are scrolled to.
        viewPager2.setOffscreenPageLimit(3)
        viewPager2.setPageTransformer { page, position -> transformPage(offset, pageMargin, page, position) }
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var firstPageSelection = true

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Runs on every selection, including the first, so selectedCard is set as soon as
                // the first card is shown.
                cardViewModel.selectCard(position)

                // Avoid tracking the initial page selection (the first card).
                if (!firstPageSelection) {
                    Analytics2.logEvent(
                        Analytics2.Interaction.MANAGE_CARDS_CAROUSEL_INTERACTION,
                        mapOf(
                            Analytics2.Param.MANAGE_CARDS_CARD to cardViewModel.selectedCard!!.artwork.getCode()
                        )
                    )
                }

                firstPageSelection = false
            }
        })

        // Looked up here, not in onViewCreated, because the indicator must be bound after the
        // pager has its adapter. The data observer keeps the dot count in step with later setCards
        // calls.
        indicator = requireView().findViewById(R.id.vp_indicator)!!
        indicator.setViewPager(viewPager2)
        adapter.registerAdapterDataObserver(indicator.getAdapterDataObserver())
    }

    /**
     * Transforms the view pager2 adapter pages so the image sits in the middle and images to the left and right are
     * partially visible. Also factoring for RTL layout
     *
     * @param offset     the position offset value
     * @param pageMargin the pages margins
     * @param page       the view pager page
     * @param position   the position of the page
     */
    private fun transformPage(offset: Int, pageMargin: Int, page: View, position: Float) {
        // Pages live inside ViewPager2's internal RecyclerView, so the grandparent is the pager;
        // the cast throws if the page is hosted anywhere else.
        val pager =
            page.parent.parent as ViewPager2

        // Pulls each page toward the centre in proportion to its distance. For example, with
        // offset 20 px and pageMargin 10 px, the page at position 1 moves by -50 px, the one at -1
        // by +50 px, and the centred page (0) not at all.
        val translation = position * -(2 * offset + pageMargin)

        if (pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            // In RTL, later pages lie to the left, so the sign is flipped to still pull them
            // toward the centre.
            if (ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                page.setTranslationX(-translation)
            } else {
                page.setTranslationX(translation)
            }
        } else {
            page.setTranslationY(translation)
        }

        // Posted so the measurement runs after the current layout or scroll pass, not in the
        // middle of it.
        page.post { adjustPagerHeight(page) }
    }

    /**
     * Adjust the pager height. This called each time the pager pages are transformed so the pager is
     * always exactly the right height to fit single card image
     *
     * @param view the pager view object
     */
    private fun adjustPagerHeight(view: View) {
        // Measuring at the exact width with an unspecified height gives the page's natural content
        // height.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Updating only when the height differs avoids re-requesting layout on every scroll frame.
        // The cast below assumes the pager's parent is a ConstraintLayout.
        if (viewPager2.getLayoutParams().height != view.measuredHeight) {
            val lp = viewPager2.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.height = view.measuredHeight
            viewPager2.setLayoutParams(lp)
        }
    }

    private fun showContent() {
        containerLoading.visibility = View.GONE
        containerWiseMenLoading.visibility = View.GONE
        containerContent.visibility = View.VISIBLE
        containerEmpty.visibility = View.GONE
        // Undoes the disabling applied by showLoading.
        ViewUtils.setEnabledRecursively(containerContent, true)
    }

    private fun showEmptyState() {
        // Links are cleared and re-applied on every call, and any link click dials the support
        // number from resources, whatever URL the link holds.
        TextViewUtils.clearLinks(tvEmptyMessage)
        TextViewUtils.setLinkable(tvEmptyMessage)
        tvEmptyMessage.setMovementMethod(object : LinkClickMovementMethod() {
            override fun onLinkClick(url: String) {
                ptsbActivity.callSupport(getString(R.string.manage_cards_no_cards_message_phone))
            }
        })

        containerLoading.visibility = View.GONE
        containerWiseMenLoading.visibility = View.GONE
        containerContent.visibility = View.GONE
        containerEmpty.visibility = View.VISIBLE
    }

    private fun showLoading() {
        containerLoading.visibility = View.VISIBLE
        containerWiseMenLoading.visibility = View.GONE
        // Leaves containerContent and containerEmpty visibility unchanged and only disables the
        // content under the overlay.
        ViewUtils.setEnabledRecursively(containerContent, false)
    }

    private fun showPinRevealUnavailableDialog() {
        val alertDialog = AlertErrorDialog.newInstanceWithCode(
            AlertErrorDialog.IconType.ALERT,
            getString(R.string.manage_cards_pin_reveal_not_available_alert_heading),
            getString(R.string.manage_cards_pin_reveal_not_available_alert_message),
            0
        )
        alertDialog.show(activity!!.supportFragmentManager, "error_dialog")
    }

    private fun showWiseMenLoading() {
        containerLoading.visibility = View.GONE
        containerWiseMenLoading.visibility = View.VISIBLE
        containerContent.visibility = View.GONE
        containerEmpty.visibility = View.GONE
    }

    /**
     * Hides only the overlay and re-enables the content, leaving the other containers as they are.
     * It is used by setLoading(false) and by a failed SCA.
     */
    private fun showContentOnly() {
        containerLoading.visibility = View.GONE
        ViewUtils.setEnabledRecursively(containerContent, true)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) showLoading() else showContentOnly()
    }

    /**
     * A successful SCA repeats the PIN request for the card that is selected now.
     */
    override fun handleScaOutcome(scaOutcome: Boolean) {
        if (scaOutcome) revealPin() else showContentOnly()
    }

    override fun handleApiErrorResponse(event: ApiErrorResponseReceivedEvent?) {
        // Only the first validation error is checked. showEmptyState touches views, so it is run
        // on the UI thread in case the event is delivered on another thread.
        val validationErrors: List<ValidationError>? = event?.getErrorData()?.getValidationErrors()
        // Validation error 6474 shows the empty state instead of the default error handling
        if (validationErrors?.firstOrNull()?.getId() == 6474) {
            requireActivity().runOnUiThread { showEmptyState() }
        } else {
            super.handleApiErrorResponse(event)
        }
    }
}
