/*
 * Runs a currency-conversion margin calculator screen. onCreateView starts by observing and
 * fetching CMS content. A successful load calls bindContent, which fills the text, wires the
 * card-type, amount, currency-picker, swap and calculate controls, and builds the swap animations.
 * Each edit or selection calls checkAllFieldsReady, which enables Swap and Calculate only when the
 * inputs allow it. Calculate sends the raw amount, both currency keys and the card label to the
 * shared view model. onConversionResult then either shows the formatted result or clears the form
 * and shows an error dialog.
 */
package ie.calronia.ptsbandroid.features.fxmargincalculator.ui

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.responses.FxMarginCalculatorContentResponse
import ie.calronia.api.models.responses.FxMarginCalculatorRatesResponse
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment
import ie.calronia.ptsbandroid.base.view.field.PtsbBulletTextView
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView
import ie.calronia.ptsbandroid.binding.FragmentFxMarginCalculatorBinding
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.features.fxmargincalculator.data.repos.FxMarginCalculatorRepository
import ie.calronia.ptsbandroid.features.fxmargincalculator.ui.viewmodels.FxMarginCalculatorViewModel
import ie.calronia.ptsbandroid.helpers.MoneyFormatter
import ie.calronia.ptsbandroid.tracking.Analytics2
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment
import java.util.Date
import java.util.EnumMap

class FxMarginCalculatorFragment : EventBusFragment() {
    /**
     * Each label is used twice: as the CARD_TYPE analytics value and as the rate type name passed
     * to fetchMarkupForSelection.
     */
    enum class CardType2(val label: String) {
        DEBIT_CARD("Debit"),
        CREDIT_CARD("Credit"),
        ATM("Atm")
    }

    private var binding: FragmentFxMarginCalculatorBinding? = null

    /**
     * The view model is scoped to the host activity, so it is shared with anything else in that
     * activity that asks for the same type. It is built by CalculatorViewModelFactory.
     */
    private val viewModel: FxMarginCalculatorViewModel by activityViewModels(
        factoryProducer = {
            CalculatorViewModelFactory()
        }
    )

    /**
     * These tags let onPause find and dismiss any picker dialog left open on
     * parentFragmentManager.
     */
    private val convertFromPickerTag = "convert_from_picker"
    private val convertToPickerTag = "convert_to_picker"

    private var cardType: CardType2 = CardType2.DEBIT_CARD
    /**
     * Holds the amount with commas removed, for example "1234.5" for a field showing "1,234.5".
     * AmountTextWatcher.formatAndSet is the only code that writes it.
     */
    private var amount: String = ""

    /**
     * The same EnumMap is reused for every analytics event, so each logging site clears it first
     * to avoid leaking keys from an earlier event.
     */
    private var interactionParams: MutableMap<Analytics2.Param, String> = EnumMap(Analytics2.Param::class.java)

    /**
     * The analytics event is logged on every call, even when Calculate is disabled. The fetch only
     * runs when the button is enabled.
     */
    private fun onCalculateClicked() {
        val binding = requireBinding()
        interactionParams.clear()
        interactionParams[Analytics2.Param.SELECT] = getString(Analytics2.ButtonAction.CALCULATE.resId)
        interactionParams[Analytics2.Param.CARD_TYPE] = cardType.label
        interactionParams[Analytics2.Param.CONVERT_FROM] = binding.fieldConvertFrom.getValue()
        interactionParams[Analytics2.Param.CONVERT_TO] = binding.fieldConvertTo.getValue()
        interactionParams[Analytics2.Param.AMOUNT] = amount
        Analytics2.logEvent(Analytics2.Interaction.FX_MARGIN_CALCULATOR_INTERACTION, interactionParams)

        if (binding.btnCalculate.isEnabled) {
            // Rates are reset before observing, and a new observer is attached to ratesResult on
            // each enabled click.
            viewModel.resetRates()
            viewModel.ratesResult.observe(viewLifecycleOwner) {
                onConversionResult(binding, it)
            }

            val convertFromKey = binding.fieldConvertFrom.getKey()
            val convertToKey = binding.fieldConvertTo.getKey()
            val rateTypeName = cardType.label
            viewModel.fetchMarkupForSelection(amount, convertFromKey, convertToKey, rateTypeName)
        }
    }

    /**
     * The loading flag passed to setFieldsEnabled is inverted here. LOADING passes true, which
     * disables the controls and shows the spinner. SUCCESS and ERROR pass false, which restores
     * them.
     */
    private fun onConversionResult(binding: FragmentFxMarginCalculatorBinding, resource: Resource<*>?) {
        when (resource!!.status) {
            Resource.Status.LOADING -> setFieldsEnabled(true)
            Resource.Status.SUCCESS -> {
                setFieldsEnabled(false)
                viewModel.ratesResult.consume()

                // Calculate stays disabled after a result until an input change runs
                // checkAllFieldsReady again.
                binding.btnCalculate.isEnabled = false

                showResult()
            }
            // On error the whole form is reset: amount, both currencies and Calculate. The dialog
            // is then opened with dismissOnly true, so the user stays on the screen.
            Resource.Status.ERROR -> {
                setFieldsEnabled(false)

                binding.etTransactionAmount.setEditText("")

                binding.fieldConvertFrom.clearSelection()
                binding.fieldConvertTo.clearSelection()

                binding.btnCalculate.isEnabled = false

                showErrorDialog(true)
            }
            else -> {}
        }
    }

    /**
     * Handles the CMS content live data. An error here opens the dialog with dismissOnly false, so
     * pressing OK finishes the activity.
     */
    private fun onRatesResult(resource: Resource<*>?) {
        when (resource!!.status) {
            Resource.Status.LOADING -> setContentLoading(true)
            Resource.Status.SUCCESS -> {
                setContentLoading(false)
                viewModel.cmsContent.consume()
                bindContent()
            }
            Resource.Status.ERROR -> showErrorDialog(false)
            else -> {}
        }
    }

    /**
     * These lateinit animations are only created in setupSwapAnimation at the end of bindContent.
     * That is also where the swap listener is attached, so they exist before swapCurrencies can
     * run.
     */
    private lateinit var convertToFadeAnimation: ObjectAnimator

    private lateinit var convertFromFadeAnimation: ObjectAnimator

    private lateinit var swapButtonRotateAnimation: RotateAnimation

    /**
     * Exchanges key, label and icon between the two currency fields. A blank key on one side
     * clears the other side instead of copying it.
     */
    private fun swapCurrencies() {
        interactionParams.clear()
        interactionParams[Analytics2.Param.SELECT] = getString(Analytics2.ButtonAction.SWAP_CURRENCY.resId)
        Analytics2.logEvent(Analytics2.Interaction.FX_MARGIN_CALCULATOR_INTERACTION, interactionParams)

        val binding = requireBinding()
        binding.containerResults.visibility = View.GONE

        binding.btnSwap.isEnabled = false

        // Both sides are read before either field is changed, because setting one first would
        // overwrite the value that still has to be copied.
        val convertFromKey = binding.fieldConvertFrom.getKey()
        val convertFromValue = binding.fieldConvertFrom.getValue()
        val convertFromDrawable = binding.fieldConvertFrom.getIcon()

        val convertToKey = binding.fieldConvertTo.getKey()
        val convertToValue = binding.fieldConvertTo.getValue()
        val convertToDrawable = binding.fieldConvertTo.getIcon()

        if (convertFromKey.isNullOrBlank()) {
            binding.fieldConvertTo.clearSelection()
        } else {
            binding.fieldConvertTo.setSelection(convertFromKey, convertFromValue, convertFromDrawable)
        }
        if (convertToKey.isNullOrBlank()) {
            binding.fieldConvertFrom.clearSelection()
        } else {
            binding.fieldConvertFrom.setSelection(convertToKey, convertToValue, convertToDrawable)
        }

        binding.btnSwap.startAnimation(swapButtonRotateAnimation)
        convertFromFadeAnimation.start()
        convertToFadeAnimation.start()

        // checkAllFieldsReady may enable Swap. It is disabled again straight after, and only the
        // rotate animation's end callback re-enables it, so repeated taps cannot start another
        // swap mid-animation.
        checkAllFieldsReady()
        binding.btnSwap.isEnabled = false
    }

    /**
     * Exactly one of the three card icons ends up selected, and the old result is hidden because
     * it belonged to the previous card type.
     */
    private fun setCardType(type: CardType2) {
        cardType = type

        val binding = requireBinding()
        binding.containerResults.visibility = View.GONE

        binding.ivDebitCardTransaction.isSelected = type == CardType2.DEBIT_CARD
        binding.ivCreditCardTransaction.isSelected = type == CardType2.CREDIT_CARD
        binding.ivAtmTransaction.isSelected = type == CardType2.ATM

        checkAllFieldsReady()
    }

    private fun setupAmountField(view: PtsbFieldEditView)
    {
        // The two InputType values are distinct bits, so adding them gives the same value as
        // OR-ing them.
        view.editTextView.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
        view.editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
        view.editTextView.setOnFocusChangeListener(::onAmountFocusChange)
        // The watcher receives this fragment so it can write amount and call checkAllFieldsReady.
        view.addTextWatcher(AmountTextWatcher(view, this))
    }

    /**
     * Only gaining focus matters here. It hides the previous result, since the amount is about to
     * change.
     */
    private fun onAmountFocusChange(view: View, hasFocus: Boolean)
    {
        if (hasFocus) {
            val binding = requireBinding()
            binding.containerResults.visibility = View.GONE
            checkAllFieldsReady()
        }
    }

    private fun setupSwapAnimation()
    {
        // Rotates the swap button 0 to 180 degrees about its centre in 200 ms. fillAfter keeps the
        // rotated pose. The end listener is what re-enables the button after a swap.
        swapButtonRotateAnimation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 200
            fillAfter = true
            interpolator = LinearInterpolator()

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) { }
                override fun onAnimationEnd(animation: Animation) { requireBinding().btnSwap.isEnabled = true }
                override fun onAnimationRepeat(animation: Animation) { }
            })
        }

        // Fades each currency field's content container from transparent to opaque, so the swapped
        // values visibly reappear.
        convertToFadeAnimation = ObjectAnimator.ofFloat(requireBinding().fieldConvertTo.getContentContainer(), "alpha", 0f, 1f)
        convertFromFadeAnimation = ObjectAnimator.ofFloat(requireBinding().fieldConvertFrom.getContentContainer(), "alpha", 0f, 1f)

        convertToFadeAnimation.duration = 200
        convertFromFadeAnimation.duration = 200
    }

    /**
     * Precondition: cmsContent must hold a successful resource whose data is a
     * FxMarginCalculatorContentResponse, because both are force-unwrapped and cast below.
     */
    private fun bindContent()
    {
        val binding = requireBinding()

        // Initial state: Debit icon selected, to match cardType's default, with Swap and Calculate
        // off until checkAllFieldsReady finds valid inputs.
        binding.ivDebitCardTransaction.isSelected = true
        binding.btnSwap.isEnabled = false
        binding.btnCalculate.isEnabled = false

        binding.containerDebitCardTransaction.setOnClickListener(::onDebitCardClicked)
        binding.containerCreditCardTransaction.setOnClickListener(::onCreditCardClicked)
        binding.containerAtmTransaction.setOnClickListener(::onAtmClicked)

        setupAmountField(binding.etTransactionAmount)
        binding.fieldConvertFrom.setOnClickListener { view -> showConvertFromPicker(binding, view) }
        binding.btnSwap.setOnClickListener(::onSwapClicked)
        binding.fieldConvertTo.setOnClickListener { view -> showConvertToPicker(binding, view) }

        binding.btnCalculate.setOnClickListener(::onCalculateButtonClicked)

        val resource = viewModel.cmsContent.value!!
        val contentResponse = resource.data!! as FxMarginCalculatorContentResponse
        binding.tvAdditionalInformationHeader.text = contentResponse.additionalDetailsTitle

        binding.tvAdditionalInformationSummary1.text = contentResponse.additionalDetailsSummary1

        // Each bullet string becomes its own PtsbBulletTextView appended to the container. Calling
        // bindContent again would append a second set.
        for (bulletText in contentResponse.additionalDetailsBullets1) {
            val bullet = PtsbBulletTextView(requireContext(), null).apply {
                setText(bulletText)
                setTextSize(R.dimen.font_size_small)
                setPadding(0, resources.getDimensionPixelSize(R.dimen.margin_one_third), 0, 0)
            }

            binding.containerBullets1.addView(bullet)
        }

        binding.tvAdditionalInformationSummary2.text = contentResponse.additionalDetailsSummary2

        for (bulletText in contentResponse.additionalDetailsBullets2) {
            val bullet = PtsbBulletTextView(requireContext(), null).apply {
                setText(bulletText)
                setTextSize(R.dimen.font_size_small)
                setPadding(0, resources.getDimensionPixelSize(R.dimen.margin_one_third), 0, 0)
            }

            binding.containerBullets2.addView(bullet)
        }

        // This runs last so the lateinit animations are ready before the first swap.
        setupSwapAnimation()
    }

    private fun onCreditCardClicked(view: View) {
        setCardType(CardType2.CREDIT_CARD)
    }

    private fun onAtmClicked(view: View) {
        setCardType(CardType2.ATM)
    }

    /**
     * The picker list omits the currency already chosen in the From field, so From and To cannot
     * be set to the same key.
     */
    private fun showConvertToPicker(binding: FragmentFxMarginCalculatorBinding, view: View)
    {
        binding.containerResults.visibility = View.GONE
        val selectedKey = binding.fieldConvertFrom.getKey()
        ListPickerFragment.newInstanceWithTitleId(viewModel.removeCurrencyByKey(selectedKey), R.string.fx_margin_calculator_choose_currency_label).apply {
            setOptionListener { key, value, drawable ->
                onConvertToPicked(binding, key, value, drawable)
            }
        }.show(parentFragmentManager, convertToPickerTag)
    }

    private fun onConvertToPicked(binding: FragmentFxMarginCalculatorBinding, key: String?, value: String?, drawable: Drawable?)
    {
        binding.fieldConvertTo.setSelection(key, value, drawable)
        checkAllFieldsReady()
    }

    private fun onSwapClicked(view: View) {
        swapCurrencies()
    }

    /**
     * This mirrors showConvertToPicker: the To field's current key is removed from the list.
     */
    private fun showConvertFromPicker(binding: FragmentFxMarginCalculatorBinding, view: View)
    {
        binding.containerResults.visibility = View.GONE
        val selectedKey = binding.fieldConvertTo.getKey()
        ListPickerFragment.newInstanceWithTitleId(viewModel.removeCurrencyByKey(selectedKey), R.string.fx_margin_calculator_choose_currency_label).apply {
            setOptionListener { key, value, drawable ->
                onConvertFromPicked(binding, key, value, drawable)
            }
        }.show(parentFragmentManager, convertFromPickerTag)
    }

    private fun onConvertFromPicked(binding: FragmentFxMarginCalculatorBinding, key: String?, value: String?, drawable: Drawable?)
    {
        binding.fieldConvertFrom.setSelection(key, value, drawable)
        checkAllFieldsReady()
    }

    private fun onDebitCardClicked(view: View) {
        setCardType(CardType2.DEBIT_CARD)
    }

    private fun onCalculateButtonClicked(view: View) {
        onCalculateClicked()
    }

    /**
     * The exact text "0" is rejected with an error and disables Calculate. The early return leaves
     * Swap's enabled state unchanged in that case.
     */
    private fun checkAllFieldsReady()
    {
        val binding = requireBinding()

        if (binding.etTransactionAmount.getText() == "0") {
            binding.etTransactionAmount.setErrorState(getText(R.string.fx_margin_calculator_transaction_amount_error))
            binding.btnCalculate.isEnabled = false
            return
        }
        else
        {
            binding.etTransactionAmount.resetState()
        }

        // Swap is usable when either side has a currency, because swapCurrencies handles a blank
        // side by clearing the opposite field.
        binding.btnSwap.isEnabled =  binding.fieldConvertFrom.getKey().isNotBlank()
                || binding.fieldConvertTo.getKey().isNotBlank()

        // Calculate needs all three inputs. For example, amount "100", From set and To blank gives
        // false.
        binding.btnCalculate.isEnabled =
            binding.etTransactionAmount.getText().toString().isNotBlank()
                && binding.fieldConvertFrom.getKey().isNotBlank()
                && binding.fieldConvertTo.getKey().isNotBlank()
    }

    /**
     * Passing true disables the card containers, amount field, Swap, both currency fields and
     * Calculate, and swaps the button text for a spinner. Passing false reverses all of these.
     */
    private fun setFieldsEnabled(loading: Boolean)
    {
        val binding = requireBinding()

        binding.btnCalculate.isEnabled = !loading
        binding.tvBtnText.visibility = if (loading) View.GONE else View.VISIBLE
        binding.pbButtonSpinner.visibility = if (loading) View.VISIBLE else View.GONE

        binding.containerDebitCardTransaction.isEnabled = !loading
        binding.containerCreditCardTransaction.isEnabled = !loading
        binding.containerAtmTransaction.isEnabled = !loading
        binding.etTransactionAmount.editTextView.isEnabled = !loading
        binding.btnSwap.isEnabled = !loading
        binding.fieldConvertFrom.isEnabled = !loading
        binding.fieldConvertTo.isEnabled = !loading
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. dismissOnly decides whether OK
     * just closes the dialog or finishes the activity.
     */
    private fun showErrorDialog(dismissOnly: Boolean)
    {
        val builder = AlertDialog.Builder(requireActivity()).apply {
            setTitle(getString(R.string.fx_margin_calculator_error_alert_title))
            setMessage(getString(R.string.fx_margin_calculator_error_alert_message))
            setPositiveButton(getString(R.string.ok)) { dialogInterface, which ->
                onErrorDialogDismissed(dismissOnly, dialogInterface, which)
            }
            setCancelable(false)
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun onErrorDialogDismissed(dismissOnly: Boolean, dialogInterface: DialogInterface?, which: Int)
    {
        if (dismissOnly) {
            dialogInterface?.dismiss()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * The loading and calculator containers are always shown one at a time, never both.
     */
    private fun setContentLoading(loading: Boolean)
    {
        val binding = requireBinding()
        binding.containerCalculator.visibility = if (loading) View.GONE else View.VISIBLE
        binding.containerLoading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Reads the current ratesResult, which must be non-null with FxMarginCalculatorRatesResponse
     * data. The markup and reference rate are taken from the first benchmark entry.
     */
    private fun showResult()
    {
        val binding = requireBinding()
        val resource = viewModel.ratesResult.value!!

        val ratesResponse = resource.data as FxMarginCalculatorRatesResponse

        // The converted amount is floored by MoneyFormatter and then followed by the target
        // currency key.
        val amountText = "${MoneyFormatter.formatFloorAmount(ratesResponse.data.toAmountWithAdditionalFee)} ${ratesResponse.data.toCurrencyKey}"
        binding.tvTransactionTotal.text = amountText

        val currentRatesText = "1 ${ratesResponse.data.fromCurrencyKey} = ${ratesResponse.data.fxRateWithAdditionalFee} ${ratesResponse.data.toCurrencyKey}"
        binding.tvExchangeRateValue.text = currentRatesText

        val markupText = "+${ratesResponse.data.benchmarks[0].markupWithAdditionalFee}%"
        binding.tvMarkupValue.text = markupText

        val conversionRateText = getString(R.string.fx_margin_calculator_result_current_conversion_rate) + " " + ratesResponse.data.benchmarks[0].benchmarkFxRate
        binding.tvEcbConversionRate.text = conversionRateText

        // lastUpdatedVisaRate is multiplied by 1000 because Date takes milliseconds, so the value
        // is treated as seconds. For example, 1,000 becomes 1,000,000 ms. The pattern uses a
        // 12-hour clock followed by the AM/PM marker.
        val updatedText = getString(R.string.fx_margin_calculator_result_last_updated) + " " + DateFormat.format("dd/MM/yyyy 'at' hh:mma", Date(ratesResponse.data.lastUpdatedVisaRate * 1000))
        binding.tvEcbLastUpdated.text = updatedText

        binding.containerResults.visibility = View.VISIBLE
        // Posting defers the scroll until the now-visible results container has been laid out, so
        // its position is current.
        binding.containerCalculator.post {
            scrollToResult(binding)
        }
    }

    /**
     * On API 29 and above the scroll view brings the additional-information header into view.
     * Older versions scroll to 100 px above the results container's y.
     */
    private fun scrollToResult(binding: FragmentFxMarginCalculatorBinding)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            binding.containerCalculator.scrollToDescendant(binding.tvAdditionalInformationHeader)
        } else {
            binding.containerCalculator.smoothScrollTo(0, binding.containerResults.y.toInt() - 100)
        }
    }

    /**
     * Throws if called while binding is null, which is the case before onCreateView assigns it.
     */
    private fun requireBinding(): FragmentFxMarginCalculatorBinding
    {
        return binding!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // inflate the layout using view binding...
        binding = FragmentFxMarginCalculatorBinding.inflate(inflater, container, false)

        // The callback is tied to the view lifecycle, so it is removed with the view. Back logs a
        // HOME selection and then finishes the activity rather than popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                interactionParams.clear()
                interactionParams[Analytics2.Param.SELECT] = getString(Analytics2.ButtonAction.HOME.resId)
                Analytics2.logEvent(Analytics2.Interaction.FX_MARGIN_CALCULATOR_INTERACTION, interactionParams)
                requireActivity().finish()
            }
        })

        // bind view model to fragment...
        viewModel.cmsContent.observe(viewLifecycleOwner) {
            onRatesResult(it)
        }

        // The fetch is started after the observer is attached, so its LOADING state is seen by
        // onRatesResult.
        viewModel.fetchCmsContent()

        // return the root view
        return requireBinding().root
    }

    /**
     * Open currency pickers are dismissed when the screen pauses, which stops a picker callback
     * from running against a screen that is no longer active.
     */
    override fun onPause()
    {
        super.onPause()

        val convertFromPicker = parentFragmentManager.findFragmentByTag(this.convertFromPickerTag)
        convertFromPicker?.run {
            (convertFromPicker as ListPickerFragment).dismiss()
        }

        val convertToPicker = parentFragmentManager.findFragmentByTag(this.convertToPickerTag)
        convertToPicker?.run {
            (convertToPicker as ListPickerFragment).dismiss()
        }
    }

    override fun onResume()
    {
        super.onResume()

        Analytics2.logScreenView(requireActivity(), Analytics2.ScreenName.FX_MARGIN_CALCULATOR, Analytics2.ScreenClass.FX_MARGIN_CALCULATOR)
    }

    /**
     * The factory ignores modelClass and always builds a FxMarginCalculatorViewModel with a new
     * repository, which the unchecked cast then returns as T.
     */
    private class CalculatorViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FxMarginCalculatorViewModel(
                FxMarginCalculatorRepository()
            ) as T
        }
    }

    /**
     * Filters and reformats amount input. Edits are accepted only at the end of the text and
     * within digit limits. Any rejected edit restores the text and cursor saved in
     * beforeTextChanged.
     */
    private class AmountTextWatcher(private val view: PtsbFieldEditView, private val fragment: FxMarginCalculatorFragment) : TextWatcher {
        /**
         * Set while this watcher changes the text itself, so the resulting callbacks do not
         * validate or save state again.
         */
        private var suppressChanges = false
        private var previousText: String = ""
        private var selectionBeforeChange: Int = 0

        private fun formatAndSet()
        {
            suppressChanges = true

            // Commas from earlier formatting are stripped before reformatting. The cursor is then
            // moved to the end, where the next edit must happen.
            fragment.amount = view.getText().toString().replace(",", "")
            val formattedAmount = MoneyFormatter.formatFloorAmount(fragment.amount)

            view.setText(formattedAmount)
            view.editTextView.setSelection(view.getText().length)
            suppressChanges = false
        }

        private fun restorePreviousText() {
            suppressChanges = true
            view.setText(previousText)
            view.editTextView.setSelection(selectionBeforeChange)
            suppressChanges = false
        }

        override fun afterTextChanged(s: Editable) {
            if (!suppressChanges) {
                val text = view.getText().toString()
                // An edit away from the end of the text, such as typing in the middle of "1,234",
                // is reverted at once.
                if (view.editTextView.selectionStart != text.length) {
                    restorePreviousText()
                    return
                }

                // validation...
                var succeeded = true
                // Empty text skips validation and formatting but still updates the buttons, which
                // disables Calculate.
                if (text.isNotEmpty()) {
                    val parts = text.split(".")
                    if (parts.isNotEmpty())
                    {
                        // With a decimal point, the integer digits may be at most 12 and the
                        // fraction at most 2. For example, "1234.567" fails because "567" has 3
                        // digits.
                        if (parts.size >= 2) {
                            succeeded = parts[0].replace(",", "").length <= 12
                            if (parts.size >= 2 && parts[1].length > 2) {
                                succeeded = false
                            }
                        } else {
                            // Without a point, up to 15 digits are allowed once commas are
                            // removed. For example, "1,234,567,890,123" has 13 digits and passes.
                            succeeded = parts[0].replace(",", "").length <= 15
                        }
                    }

                    if (succeeded) {
                       formatAndSet()
                    } else {
                        restorePreviousText()
                    }
                }

                fragment.checkAllFieldsReady()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (!suppressChanges) {
                previousText = s.toString()
                // selectionStart can be -1 when there is no selection, so it is clamped to 0 to
                // give a valid cursor position to restore later.
                selectionBeforeChange = view.editTextView.selectionStart
                if (selectionBeforeChange < 0) {
                    selectionBeforeChange = 0
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // do nothing...
        }
    }
}
