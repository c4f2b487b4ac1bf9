/*
 * Shows a payment-consent summary for one of five transfer kinds and lets the user confirm or
 * cancel it through the shared view model. onCreateView inflates a fresh binding, and
 * onDestroyView drops it. onViewCreated reads viewModel.consentInfoResponse and maps its concrete
 * response class to a TransferType. It then fills the account fields, header and footer, and
 * appends label/value rows to llPaymentInfo in a fixed order for that type. The response must
 * already be set when the view is created, because each branch casts it to the class its type came
 * from, and onResume refreshes the capture title through loadData.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.nearform.ptsb.business24.R
import ie.calronia.api.models.responses.app2app.ConsentInfoResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoDPResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoIPResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoSOResponse
import ie.calronia.api.models.responses.app2app.PISPConsentInfoSPResponse
import ie.calronia.ptsbandroid.binding.PispTransferBinding
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel

class A2APISPTransferFragment : A2ABaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; view code reaches it through
     * requireBinding rather than reading this field directly.
     */
    private var binding: PispTransferBinding? = null

    /**
     * Throws if used while binding is null. It is set in onCreateView and cleared in onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * Overwritten in onViewCreated before any branch reads it, so this starting value is replaced
     * for every created view.
     */
    private var transferType = TransferType.INTERNATIONAL

    init {
        A2AFragmentHelper()
    }

    /**
     * The clicked view is ignored; the cancel outcome is handed entirely to the view model, and no
     * navigation is done here.
     */
    private fun onBackClick(view: View?) {
        viewModel.onTransferCancelled()
    }

    /**
     * Requires the host activity to be A2AAuthActivity, or the cast throws. Navigation goes up
     * first, then the view model is told of the confirmation; if navController is null, navigation
     * is skipped but the confirmation still happens.
     */
    private fun onConfirmClick(view: View?) {
        (requireActivity() as A2AAuthActivity).navController?.navigateUp()
        viewModel.onTransferConfirmed()
    }

    /**
     * Called from onResume, so the title and navigation behaviour are set again each time the
     * fragment resumes, passing the current root view.
     */
    override fun loadData() {
        navViewModel.setCapture(R.string.a2a_pisp_transfer_title, CaptureViewModel.NavigationBehaviour.NONE, view, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Each call inflates a new binding. llPaymentInfo therefore starts as inflated, and
        // rows added in onViewCreated don't pile up when the view is recreated.
        binding = PispTransferBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    /**
     * Dropping the binding lets the old view hierarchy be released while the fragment instance
     * itself stays alive, for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        loadData()
        showApplicationError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nullable cast lets a missing response through to the when, where null matches no
        // class and falls into the else branch as INTERNATIONAL; a non-null value of any other
        // class throws here.
        val consentInfoResponse = viewModel.consentInfoResponse.value as ConsentInfoResponse?
        transferType = when (consentInfoResponse) {
            is PISPConsentInfoDPResponse -> {
                val dpResponse = viewModel.consentInfoResponse.value as PISPConsentInfoDPResponse
                // One DP response class covers two screens; isInternalTransfer picks the header
                // string and whether the personal note and reference rows can appear.
                if (dpResponse.isInternalTransfer) {
                    TransferType.DOMESTIC_INTERNAL
                } else {
                    TransferType.DOMESTIC_EXTERNAL
                }
            }

            is PISPConsentInfoSOResponse -> {
                TransferType.STANDING_ORDER
            }

            is PISPConsentInfoSPResponse -> {
                TransferType.DOMESTIC_SCHEDULED
            }

            else -> {
                // Every class not matched above, null included, is treated as international, so
                // the later cast to PISPConsentInfoIPResponse must hold for it.
                TransferType.INTERNATIONAL
            }
        }

        // Builds one label/value row. Rows appear in the order they are added to
        // llPaymentInfo.
        fun createDetailRow(labelText: String, valueText: String, highlight: Boolean): View {
            // Each row spans the parent width and is pushed down from the previous one by the
            // margin_plus_third top margin.
            val row = LinearLayoutCompat(requireContext()).apply {
                orientation = LinearLayoutCompat.HORIZONTAL

                val rowLayoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
                rowLayoutParams.setMargins(
                    0,
                    resources.getDimensionPixelSize(R.dimen.margin_plus_third),
                    0,
                    0
                )
                layoutParams = rowLayoutParams
            }

            // Width 0 with weight 0.5 gives the label and the value an equal half of the row each;
            // both views share this params object.
            val fieldLayoutParams = LinearLayoutCompat.LayoutParams(
                0,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                0.5f
            )

            // ContextThemeWrapper applies Ptsb_Application_Text as the theme for the TextView, and
            // 0 means no default style attribute is looked up.
            val label = TextView(
                ContextThemeWrapper(
                    requireContext(),
                    R.style.Ptsb_Application_Text
                ),
                null,
                0
            ).apply {
                layoutParams = fieldLayoutParams

                text = labelText
            }

            row.addView(label)

            val value = TextView(
                ContextThemeWrapper(
                    requireContext(),
                    R.style.Ptsb_Application_Text
                ),
                null,
                0
            ).apply {
                layoutParams = fieldLayoutParams

                // The value is right-aligned within its half and always bold, so values line up
                // along the row's end edge.
                gravity = Gravity.END
                typeface = Typeface.DEFAULT_BOLD

                text = valueText
            }

            row.addView(value)

            return row
        }

        // This cast needs a non-null PISPConsentInfoResponse; without one, onViewCreated throws
        // before any field below is filled.
        val consentInfo = viewModel.consentInfoResponse.value as PISPConsentInfoResponse

        with(requireBinding) {
            // A null account or field sets null text, which a TextView shows as empty.
            tvFromAccountTitle.text = consentInfo.fromAccount?.name
            tvFromAccountNumber.text = consentInfo.fromAccount?.account

            tvToAccountTitle.text = consentInfo.toAccount?.name
            tvToAccountNumber.text = consentInfo.toAccount?.iban

            // Only a non-null supportText replaces the footer text from the layout; the footer's
            // visibility is decided separately in each branch below.
            consentInfo.supportText?.let { tvFooter.text = it }

            when (transferType) {
                TransferType.DOMESTIC_INTERNAL -> {
                    // Smart-casts consentInfo for the rest of this branch; it holds because
                    // DOMESTIC_INTERNAL is only chosen for a DP response.
                    consentInfo as PISPConsentInfoDPResponse

                    tvHeader.text = getString(
                        R.string.a2a_pisp_transfer_domestic_internal_header,
                        viewModel.getProviderName()
                    )

                    // The amount is rounded to two decimals using the default locale, so 12.5
                    // becomes €12.50 where the decimal separator is a dot. It is the only row for
                    // internal transfers.
                    llPaymentInfo.addView(
                        createDetailRow(
                            getString(R.string.a2a_pisp_transfer_amount_label),
                            String.format("€%.2f", consentInfo.amount),
                            false
                        )
                    )

                    tvFooter.visibility = View.VISIBLE
                }

                TransferType.DOMESTIC_EXTERNAL -> {
                    // Same DP cast as the internal branch, since DOMESTIC_EXTERNAL also only comes
                    // from a DP response.
                    consentInfo as PISPConsentInfoDPResponse

                    tvHeader.text = getString(
                        R.string.a2a_pisp_transfer_domestic_external_header,
                        viewModel.getProviderName()
                    )

                    llPaymentInfo.addView(
                        createDetailRow(
                            getString(R.string.a2a_pisp_transfer_amount_label),
                            String.format("€%.2f", consentInfo.amount),
                            false
                        )
                    )

                    // Optional rows are added only when non-null and not blank, so a note of only
                    // spaces is left out. The row order is amount, note, then reference.
                    consentInfo.personalNote?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_personal_note_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.reference?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_reference_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    tvFooter.visibility = View.VISIBLE
                }

                TransferType.INTERNATIONAL -> {
                    // Reached for any response not matched earlier, so this cast throws unless the
                    // response is an IP response.
                    consentInfo as PISPConsentInfoIPResponse

                    tvHeader.text = getString(
                        R.string.a2a_pisp_transfer_international_header,
                        viewModel.getProviderName()
                    )

                    // The total-to-pay header block and its divider are made visible only in this
                    // branch; other types keep the layout's own visibility for them.
                    llInternationalTransferHeaderContainer.visibility = View.VISIBLE

                    // Unlike the domestic amounts, totalToPay is inserted through %s with no
                    // two-decimal rounding, so it shows exactly as its string form reads.
                    tvTotalToPayValue.text = String.format("€%s", consentInfo.totalToPay)

                    internationalTransferHeaderDivider.visibility = View.VISIBLE

                    // International rows skip only null values, so an empty string still adds a
                    // row with a blank value. The order is amount, exchange rate, charges,
                    // beneficiary amount, charge type, payment details, country, then currency.
                    consentInfo.amountTransferred?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_amount_to_transfer_label),
                                String.format("€%s", it),
                                false
                            )
                        )
                    }

                    consentInfo.exchangeRate?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_exchange_rate_label),
                                it,
                                false
                            )
                        )
                    }

                    consentInfo.transferCharges?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_charges_label),
                                String.format("€%s", it),
                                false
                            )
                        )
                    }

                    // Shown as the amount followed by the currency in brackets; for example, 95.20
                    // and USD give "95.20 (USD)".
                    consentInfo.beneficiaryAmount?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_beneficiary_amount_label),
                                String.format("%s (%s)", it, consentInfo.currency),
                                true
                            )
                        )
                    }

                    consentInfo.chargeType?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_charge_type_label),
                                it,
                                true
                            )
                        )
                    }

                    consentInfo.paymentDetails?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_payment_details_label),
                                it,
                                false
                            )
                        )
                    }

                    consentInfo.destinationCountry?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_destination_country_label),
                                it,
                                false
                            )
                        )
                    }

                    consentInfo.currency?.let {
                        llPaymentInfo.addView(
                            createDetailRow(
                                getString(R.string.a2a_pisp_transfer_currency_label),
                                it,
                                false
                            )
                        )
                    }

                    tvFooter.visibility = View.VISIBLE
                }

                TransferType.STANDING_ORDER -> {
                    // DOMESTIC_STANDING_ORDER is only chosen for an SO response, so this cast
                    // matches the class the type came from.
                    consentInfo as PISPConsentInfoSOResponse

                    tvHeader.text = getString(
                        R.string.a2a_pisp_transfer_standing_order_header,
                        viewModel.getProviderName()
                    )

                    // Standing orders use the same two-decimal euro format as the domestic
                    // amounts, followed by up to six optional rows that each must be non-blank.
                    llPaymentInfo.addView(
                        createDetailRow(
                            getString(R.string.a2a_pisp_transfer_amount_label),
                            String.format("€%.2f", consentInfo.amount),
                            false
                        )
                    )

                    // Frequency, number of payments and first payment date are passed through as
                    // the raw strings from the response, with no parsing or formatting.
                    consentInfo.frequency?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_frequency_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.noOfPayments?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_number_of_payments_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.firstPaymentDate?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_first_payment_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.personalMessage?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_personal_message_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.reference?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_reference_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.standingOrderName?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_standing_order_name_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    // Standing orders are the only type that hides the footer, even when
                    // supportText replaced its text above.
                    tvFooter.visibility = View.GONE
                }

                TransferType.DOMESTIC_SCHEDULED -> {
                    // DOMESTIC_SCHEDULED is only chosen for an SP response, so this cast matches
                    // the class the type came from.
                    consentInfo as PISPConsentInfoSPResponse

                    tvHeader.text = getString(
                        R.string.a2a_pisp_transfer_domestic_scheduled_header,
                        viewModel.getProviderName()
                    )

                    llPaymentInfo.addView(
                        createDetailRow(
                            getString(R.string.a2a_pisp_transfer_amount_label),
                            String.format("€%.2f", consentInfo.amount),
                            false
                        )
                    )

                    consentInfo.personalNote?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_personal_note_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    consentInfo.reference?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_reference_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    // The payment date comes last, after the note and reference, and is shown as
                    // the raw string from the response.
                    consentInfo.paymentDate?.let {
                        if (it.isNotBlank()) {
                            llPaymentInfo.addView(
                                createDetailRow(
                                    getString(R.string.a2a_pisp_transfer_payment_date_label),
                                    it,
                                    false
                                )
                            )
                        }
                    }

                    tvFooter.visibility = View.VISIBLE
                }
            }

            // Listeners are attached after the rows on each fresh binding, so a recreated view
            // gets its own handlers.
            btnConfirm.setOnClickListener {
                onConfirmClick(it)
            }

            btnCancel.setOnClickListener {
                onBackClick(it)
            }
        }
    }

    /**
     * Picks which branch of onViewCreated renders the consent; each value is tied to one response
     * class, except the DP class, which is split into internal and external.
     */
    enum class TransferType {
        INTERNATIONAL,
        DOMESTIC_INTERNAL,
        DOMESTIC_EXTERNAL,
        DOMESTIC_SCHEDULED,
        STANDING_ORDER
    }
}
