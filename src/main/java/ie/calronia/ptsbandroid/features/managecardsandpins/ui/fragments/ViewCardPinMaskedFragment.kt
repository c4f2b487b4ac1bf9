/*
 * Shows a card's PIN as an image that stays masked unless the display button is held down, and
 * ends the screen when the view model reports a timeout. The selected card comes from navigation
 * arguments and fills the heading. The view model is shared at activity scope and is created
 * before the views are looked up. It starts a loaded timer when it is set up and a viewed timer on
 * each press. Its loadedState and viewedState LiveData call handlers that disable the button, show
 * a dialog and navigate back when that dialog is dismissed.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.Card
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.features.managecardsandpins.data.repos.ManageCardsRepo
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels.ViewCardPinMaskedViewModel
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.activities.WebViewActivity
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment

class ViewCardPinMaskedFragment: PtsbBaseFragment() {

    private lateinit var card: Card
    private lateinit var toolbar: ActionBar
    private lateinit var viewModel: ViewCardPinMaskedViewModel
    /**
     * The navArgs delegate is lazy: getArgs() resolves the fragment's arguments into
     * ViewCardPinMaskedFragmentArgs the first time it is read.
     */
    private val viewModelDelegate = navArgs<ViewCardPinMaskedFragmentArgs>()
    /**
     * Lets onResume tell the first resume after creation apart from later returns to this screen.
     */
    private var firstResume = true

    // define flow specific views
    private lateinit var btnDisplay: Button
    private lateinit var groupMasked: Group
    private lateinit var groupUnMasked: Group
    private lateinit var ivPin: ImageView
    /**
     * Nullable, but every use dereferences it with !!, so setupViews must run before any mask,
     * show or timeout call.
     */
    private var spaceToolbar: View? = null
    private lateinit var tvHeading: TextView
    private lateinit var tvMessage1: TextView

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_view_card_pin, menu)
        // Android only calls this because onViewCreated calls setHasOptionsMenu(true).
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_card_pin_masked, container, false)
        return view
    }

    /**
     * Help opens the PIN help page in WebViewActivity and returns true to consume the item; any
     * other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.Help -> {
                Logger.log(
                    this,
                    "Help! pinurl:https://bank.example/app-content/mobile-app-pin-help/ loginurl: https://bank.example/app-content/mobile-app-internal-help/")
                val intent = Intent(activity!!, WebViewActivity::class.java).apply {
                    putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.manage_cards_view_pin_help_title))
                    putExtra(WebViewActivity.EXTRA_URL, "https://bank.example/app-content/mobile-app-pin-help/")
                }
                startActivity(intent)
                // Called right after startActivity, so the help page slides up from the bottom
                // while this screen holds in place.
                activity!!.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (firstResume) {
            firstResume = false
        } else {
            // Skipped on the first resume. On later resumes the view model is asked to stop timers
            // that finished while the screen was not in the foreground.
            viewModel.stopFinishedTimers()
        }

        Analytics2.logScreenView(
            activity!!,
            Analytics2.ScreenName.VIEW_CARD_PIN,
            Analytics2.ScreenClass.MANAGE_CARDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.setTitle(R.string.view_card_pin_title)
        setHasOptionsMenu(true)
        // Runs before the views are looked up. LiveData only delivers to observers once the view
        // lifecycle is started, so the handlers find the views ready.
        setupViewModel()
        // Must be assigned before setupViews, which reads the account description and last digits
        // for the heading.
        card = getArgs().selectedCard

        Logger.log(this, "card:" + card)
        setupViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        val container = view!!.findViewById<ViewGroup>(R.id.container_content)

        // Assumes the host is an AppCompatActivity with a support action bar; otherwise the cast
        // or the !! throws.
        toolbar = (activity as AppCompatActivity).supportActionBar!!
        tvHeading = view!!.findViewById(R.id.tv_heading)!!

        val msg = resources.getString(R.string.view_card_pin_heading)
        // Fills the heading's format placeholders in order with the account description and then
        // the last four digits.
        val parsedMsg = String.format(msg, card.accountDescription, card.accountLast4Digits)
        tvHeading.text = parsedMsg

        tvMessage1 = view!!.findViewById(R.id.tv_message_1)!!
        tvMessage1.text = resources.getString(R.string.view_card_pin_message_1)

        // set height of a space (used to fix toolbar in correct position)
        spaceToolbar = view!!.findViewById(R.id.space_toolbar)
        // The space takes the toolbar's height. When showPin hides the toolbar and makes the space
        // visible, the content does not jump up.
        spaceToolbar!!.layoutParams.height = toolbar.height

        // handle button down and up
        btnDisplay = view!!.findViewById(R.id.btn_display_pin)!!
        // A touch listener is used instead of a click listener, so the PIN shows only while the
        // finger is down. Because each handled event returns true, the button's own pressed state
        // is set by hand.
        btnDisplay.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // button down - ensure button's pressed drawable displays during hold
                    view.isPressed = true
                    // reveal pin image and button up drawable
                    showPin()
                    true
                }
                // CANCEL is treated like UP, so the PIN is masked again if a parent view takes
                // over the gesture.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.isPressed = false
                    // mask pin image and clear button pressed drawable
                    maskPin()
                    true
                }
                else -> false
            }
        }

        // initial state
        ivPin = view!!.findViewById(R.id.iv_pin)!!
        groupMasked = view!!.findViewById(R.id.group_masked)!!
        groupMasked.visibility = View.VISIBLE
        groupUnMasked = view!!.findViewById(R.id.group_unmasked)!!
        groupUnMasked.visibility = View.INVISIBLE
    }

    /**
     * A false value is ignored; only true triggers the loaded timeout handling.
     */
    private fun handleLoadedTimeout(data: Boolean) {
        if (data) {
            showLoadedTimeoutDialog()
        }
    }

    private fun handleTimeout(data: Boolean) {
        if (data) {
            showTimeoutDialog()
        }
    }

    private fun getArgs(): ViewCardPinMaskedFragmentArgs {
        return viewModelDelegate.value
    }

    /**
     * Undoes showPin's view changes but leaves the viewed timer that showPin started running.
     */
    private fun maskPin() {
        toolbar.show()
        spaceToolbar!!.visibility = View.GONE
        groupMasked.visibility = View.VISIBLE
        groupUnMasked.visibility = View.INVISIBLE
        ivPin.setImageResource(R.drawable.ic_pin_mask)
    }

    private fun setupViewModel() {
        // create viewModel for the activity
        val factory = ViewModelFactory()
        // Scoped to the activity, so the timers and PIN image outlive a recreated fragment view.
        // The provider asks the factory only when the activity holds no instance yet.
        viewModel = ViewModelProviders.of(requireActivity(), factory)[ViewCardPinMaskedViewModel::class.java]
        // Called on every onViewCreated, so returning to this view restarts the loaded timer.
        viewModel.startLoadedTimer()
        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and are not stacked on later views.
        viewModel.viewedState.observe(viewLifecycleOwner, Observer { handleTimeout(it) })
        viewModel.loadedState.observe(viewLifecycleOwner, Observer { handleLoadedTimeout(it) })
    }

    private fun showLoadedTimeoutDialog() {
        // replace content's with only timeout info and disable display button
        toolbar.show()
        spaceToolbar!!.visibility = View.GONE
        groupMasked.visibility = View.VISIBLE
        groupUnMasked.visibility = View.INVISIBLE
        ivPin.setImageResource(R.drawable.ic_pin_timeout_logo)
        // Disabling the button stops any further reveal while the dialog is shown.
        btnDisplay.isEnabled = false

        val alertDialog = InfoDialog.newInstanceWithButton(getString(R.string.view_card_pin_alert_timeout_loaded_title),
            getString(R.string.view_card_pin_alert_timeout_loaded_message), getString(R.string.ok),
            593, false)
        alertDialog.setOnDismissListener {
            // The view may already be gone when the dialog is dismissed; in that case no
            // navigation happens.
            view?.let {
                Navigation.findNavController(it)
                    .popBackStack(R.id.destManageCardsAndPinsFragment, false)
            }
        }
        alertDialog.show(activity!!.supportFragmentManager, "alert_dialog")
        Analytics2.logEvent(Analytics2.Interaction.VIEW_PIN_LOADED_TIMEOUT)
    }

    private fun showPin() {
        // Every press starts the viewed timer again.
        viewModel.startViewedTimer()
        toolbar.hide()
        spaceToolbar!!.visibility = View.VISIBLE
        groupMasked.visibility = View.INVISIBLE
        groupUnMasked.visibility = View.VISIBLE
        // Shows the bitmap held by the view model; the masked drawable is set again by maskPin.
        ivPin.setImageBitmap(viewModel.pinImage)
        Analytics2.logEvent(Analytics2.Interaction.VIEW_PIN_SHOW_PIN)
    }

    private fun showTimeoutDialog() {
        // replace content's with only timeout info and disable display button
        toolbar.show()
        spaceToolbar!!.visibility = View.GONE
        groupMasked.visibility = View.VISIBLE
        groupUnMasked.visibility = View.INVISIBLE
        ivPin.setImageResource(R.drawable.ic_pin_timeout_logo)
        btnDisplay.isEnabled = false

        val alertDialog = InfoDialog.newInstanceWithButton(getString(R.string.view_card_pin_alert_timeout_title),
            getString(R.string.view_card_pin_alert_timeout_message), getString(R.string.ok),
            100, false)
        // Unlike the loaded timeout, this pops only the current destination.
        alertDialog.setOnDismissListener { view?.let { Navigation.findNavController(it).popBackStack() } }
        alertDialog.show(activity!!.supportFragmentManager, "alert_dialog")
        Analytics2.logEvent(Analytics2.Interaction.VIEW_PIN_TIMEOUT)
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a ViewCardPinMaskedViewModel with a new
            // ManageCardsRepo, cast unchecked to the requested type.
            return ViewCardPinMaskedViewModel(ManageCardsRepo()) as T
        }
    }
}
