/*
 * Fetches reference data for an account application form: address lookups and autocomplete from
 * the service-mesh client, and lookup codes and proof-document lists from the Finacle client,
 * turned into option lists. Each public suspend method first calls ensureAccessToken and makes one
 * request. If that request raises an HttpException with code 401 or 403, the method calls
 * refreshAccessToken and repeats the same request once; any other HTTP error, or a failure on the
 * repeat, reaches the caller. Lookup codes become Option items via toOptions. Retail document
 * responses are split into identity-proof items and other proof documents grouped by description,
 * and some lists are reordered by the fixed code arrays below.
 */
package ie.calronia.ptsbandroid.features.application.account.data.repo

import android.content.Context
import androidx.collection.ArrayMap
import app.net.adapter.Result
import welravo.repository.BaseDPRepository
import app.api.services.FinacleService
import app.api.services.ServiceMeshClient
import ie.calronia.api.models.requests.servicemesh.SMAddressAutoCompleteRequest
import ie.calronia.api.models.requests.servicemesh.SMAddressLookupRequest
import ie.calronia.api.models.responses.finacle.AutoCompleteAddressSearch
import ie.calronia.api.models.responses.finacle.FinLookupCode
import ie.calronia.api.models.responses.finacle.FinProofDocumentData
import ie.calronia.api.models.responses.finacle.FinRetailDocumentsResponse
import ie.calronia.api.models.responses.servicemesh.SMAddressLookupResponse
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.model.NamedItem as Option
import retrofit2.HttpException
import retrofit2.Response
import kotlin.random.Random

open class AddressDataSource(context: Context) : BaseDPRepository(context)
{
	/**
	 * Matched by exact equality against a document description; only that group is reordered by
	 * utilityProviderCodes.
	 */
	private val utilityBillType = "Utility bill"
	/**
	 * Matched as a substring, so any description containing it counts as identity proof and is
	 * excluded from groupProofDocuments but kept by filterIdentityDocuments.
	 */
	private val identityProofType = "Identity proof"
	/**
	 * Only toSortedOptions uses this order, and only loadSalaryRanges calls that; option titles
	 * found here sort by their index, e.g. "MR" (0) before "DR" (4).
	 */
	private val titleCodes = arrayOf("MR", "MRS", "MS", "MISS", "DR")
	/**
	 * Preferred order for the identity document list built by filterIdentityDocuments.
	 */
	private val identityDocumentCodes = arrayOf("PP", "IPC", "IEDL", "UKDL")
	/**
	 * Preferred order for the utility bill options in groupProofDocuments.
	 */
	private val utilityProviderCodes = arrayOf("BGE", "EIR", "ELECT", "ENERG", "SKY", "SSEAR", "VIRME", "VFONE")

	/**
	 * On success returns the response body. A 422 validation failure is returned, not thrown, as a
	 * response with only errorCode and errorMessage set, so callers must check those fields before
	 * reading address data.
	 */
	open suspend fun lookupAddress(houseNumber: String, building: String, postcode: String?): SMAddressLookupResponse
	{
		ensureAccessToken()
		try {
			// The request is built with building before houseNumber, the reverse of this method's
			// parameter order.
			val requestBody = SMAddressLookupRequest(building, houseNumber, postcode)

			// Each attempt sends a freshly generated reference.
			val result = ServiceMeshClient.INSTANCE.api.lookupAddress(generateReference(), requestBody)

			when (result)
			{
				is Result.Success  -> {
					return result.data
				}

				is Result.Failure  -> {
					Logger.debug(this.toString(), "Failure: {$result.errorResponse}")

					// Any non-422 failure, including 401 or 403, is thrown as an HttpException
					// carrying that code; the catch below then decides whether to refresh and
					// retry.
					if (result.errorResponse!!.code() == 422)
					{
						// validation error
						try
						{
							return SMAddressLookupResponse().apply {
								// If the error body lacks either field, the !! throws and the
								// catch rethrows the original 422 response as an HttpException,
								// which the outer catch passes on because 422 is not 401 or 403.
								this.errorCode = result.errorObject!!.errorCode!!
								this.errorMessage = result.errorObject!!.errorMessage!!
							}
						}
						catch (ex: Exception)
						{
							Logger.debug(this.toString(), ex.message)

							throw HttpException(result.errorResponse as Response<*>)
						}
					}
					else
					{
						// Un handled error
						throw HttpException(result.errorResponse as Response<*>)
					}
				}

				is Result.NetworkError -> {
					Logger.error(this.toString(), "NetworkError", result.throwable)
					// The throwable is rethrown as is, so it triggers the retry only if it is
					// itself an HttpException with code 401 or 403.
					throw result.throwable
				}
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				// Only one refresh and one retry happen; exceptions from the repeated request are
				// not caught here and go straight to the caller.
				refreshAccessToken()

				// Retry once!
				val requestBody = SMAddressLookupRequest(building, houseNumber, postcode)
				// The repeat builds a new request and a new reference, not the ones from the first
				// attempt.
				val result = ServiceMeshClient.INSTANCE.api.lookupAddress(generateReference(), requestBody)

				when (result)
				{
					is Result.Success  -> {
						return result.data
					}

					is Result.Failure  -> {
						Logger.debug(this.toString(), "Failure: {$result.errorResponse}")

						if (result.errorResponse!!.code() == 422)
						{
							// validation error
							try
							{
								return SMAddressLookupResponse().apply {
									this.errorCode = result.errorObject!!.errorCode!!
									this.errorMessage = result.errorObject!!.errorMessage!!
								}
							}
							catch (ex: Exception)
							{
								Logger.debug(this.toString(), ex.message)
								// With no enclosing catch at this point, a 422 without a complete
								// error body reaches the caller as an HttpException.
								throw HttpException(result.errorResponse as Response<*>)
							}
						}
						else
						{
							// Un handled error
							throw HttpException(result.errorResponse as Response<*>)
						}
					}

					is Result.NetworkError -> {
						Logger.error(this.toString(), "NetworkError", result.throwable)
						throw result.throwable
					}
				}
			}
			else
			{
				// Full error
				throw e
			}
		}
	}

	/**
	 * Returns the non-identity proof documents keyed by their description. An HttpException from
	 * unwrapApiResult with code 401 or 403 causes one token refresh and one repeat of the same
	 * request.
	 */
	open suspend fun loadProofDocuments(): ArrayMap<String, ArrayList<Option>>
	{
		ensureAccessToken()

		try {
			// The same argument (6) is passed here and in loadIdentityDocuments, so both methods
			// read one kind of retail document response.
			return unwrapApiResult(FinacleService.INSTANCE.api.getRetailDocuments(6)).let {
				groupProofDocuments(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				return unwrapApiResult(FinacleService.INSTANCE.api.getRetailDocuments(6)).let {
					groupProofDocuments(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	/**
	 * Same refresh-and-retry pattern; this and each lookup loader below differ only in the
	 * LookupCode requested and in how the codes are mapped to options.
	 */
	open suspend fun loadCountryOfBirth(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			return unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.CNTB)).let {
				toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				return unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.CNTB)).let {
					toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadCountryOfCitizenship(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			return unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.CNTC)).let {
				toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				return unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.CNTC)).let {
					toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadEmploymentTypes(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			// The return inside let leaves loadEmploymentTypes itself, since let is inline.
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DEMP)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DEMP)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadGenderCodes(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.GEN)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.GEN)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	/**
	 * Returns only identity-proof options, as one list sorted by identityDocumentCodes.
	 */
	open suspend fun loadIdentityDocuments(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			return unwrapApiResult(FinacleService.INSTANCE.api.getRetailDocuments(6)).let {
				filterIdentityDocuments(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				return unwrapApiResult(FinacleService.INSTANCE.api.getRetailDocuments(6)).let {
					filterIdentityDocuments(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadIndustryCodes(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.INDS)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.INDS)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadMaritalStatuses(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DMAR)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DMAR)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadLodgementCodes(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.LODG)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorized
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.LODG)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadNationalities(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.NTNL)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorized
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.NTNL)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadOccupationCodes(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.OCP)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.OCP)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadResidentialOwnership(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.ROAO)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.ROAO)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadResidenceTypes(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.RES)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.RES)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	open suspend fun loadSourceOfIncome(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DSIN)).let {
				return toOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DSIN)).let {
					return toOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	/**
	 * Unlike the other lookup loaders, reorders the options by titleCodes through toSortedOptions.
	 */
	open suspend fun loadSalaryRanges(): ArrayList<Option>
	{
		ensureAccessToken()

		try {
			unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DSAL)).let {
				return toSortedOptions(it)
			}
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				refreshAccessToken()
				unwrapApiResult(FinacleService.INSTANCE.api.getLookupCodes(FinacleService.LookupCode.DSAL)).let {
					return toSortedOptions(it)
				}
			}
			else
			{
				throw e
			}
		}
	}

	/**
	 * A null response gives an empty map, but a response whose applicationDetails is null throws
	 * at the !! below. Descriptions containing identityProofType are skipped.
	 */
	private fun groupProofDocuments(retailDocumentsResponse: FinRetailDocumentsResponse?): ArrayMap<String, ArrayList<Option>>
	{
		val results = ArrayMap<String, ArrayList<Option>>()

		retailDocumentsResponse?.let { response ->

			response.applicationDetails!!.forEach {
				// Filter out the document identity proof items
				if (!it.documentDescription.contains(identityProofType))
				{
					// When a description repeats, the later item's options are appended unsorted,
					// after the earlier list. For example, a second "Utility bill" item lands
					// after the provider-sorted first one.
					if (results[it.documentDescription] != null)
					{
						(results[it.documentDescription] as ArrayList<Option>).addAll(it.addDocumentOptions())
					}
					else
					{
						val key = it.documentDescription
						var list: ArrayList<Option>

						// Only the first item with exactly this description gets the provider-code
						// ordering.
						if (it.documentDescription == utilityBillType)
						{
							list = it.appendDocumentOptions(utilityProviderCodes)
						}
						else
						{
							list = it.addDocumentOptions()
						}

						results[key] = list
					}
				}
			}
		}

		return results
	}

	/**
	 * Every matching item appends into the same results list, and each append re-sorts the whole
	 * list so far. The final order therefore covers options from all identity-proof items, not
	 * just the last.
	 */
	private fun filterIdentityDocuments(retailDocumentsResponse: FinRetailDocumentsResponse?): ArrayList<Option>
	{
		val results = arrayListOf<Option>()

		retailDocumentsResponse?.let { response ->
			response.applicationDetails!!.forEach {
				// Filter IN the document identity proof items
				if (it.documentDescription.contains(identityProofType))
				{
					it.appendDocumentOptions(identityDocumentCodes, results)
				}
			}
		}

		return results
	}

	/**
	 * A null input gives an empty list; otherwise the list is sized to the input and keeps the
	 * server's order, one option per code.
	 */
	private fun toOptions(lookups: List<FinLookupCode>?) :ArrayList<Option>
	{
		val count = lookups?.size ?: 0

		val results = ArrayList<Option>(count)

		lookups?.forEach {
			results.add(Option(it.cmCode, it.codeDescription))
		}

		return results
	}

	/**
	 * A null input gives an empty list. Otherwise the mapped options are sorted in place by each
	 * title's index in titleCodes; a title not in the array compares as equal to any other.
	 */
	private fun toSortedOptions(lookups: List<FinLookupCode>?) :ArrayList<Option>
	{
		var sortedResults : ArrayList<Option> = arrayListOf()

		lookups?.let {
			sortedResults = toOptions(lookups)
			sortedResults.sortWith(Comparator { x, y ->
				val xValue = titleCodes.indexOf(x.title)
				val yValue = titleCodes.indexOf(y.title)
				when
				{
					xValue == -1 || yValue == -1 -> 0
					xValue > yValue              -> 1
					yValue > xValue              -> -1
					else                   -> 0
				}
			})
		}

		return sortedResults
	}

	/**
	 * No priority codes, so the options keep the order in which codeDescription lists them.
	 */
	private fun FinProofDocumentData.addDocumentOptions() = appendDocumentOptions(null, arrayListOf<Option>())
	/**
	 * Sorts by the given codes into a new list.
	 */
	private fun FinProofDocumentData.appendDocumentOptions(priorityCodes: Array<String>?) :ArrayList<Option> = appendDocumentOptions(priorityCodes, arrayListOf())

	/**
	 * Adds this item's codeDescription entries to results and, if priorityCodes is given, re-sorts
	 * all of results, including entries added earlier. The same list is returned; codeDescription
	 * must be non-null or the !! throws.
	 */
	private fun FinProofDocumentData.appendDocumentOptions(priorityCodes: Array<String>?, results: ArrayList<Option>) :ArrayList<Option>
	{
		codeDescription!!.forEach {
			results.add(Option(it.cmCode, it.codeDescription))
		}

		if (priorityCodes != null)
		{
			results.sortWith(Comparator { x, y ->
				val xValue = priorityCodes.indexOf(x.title)
				val yValue = priorityCodes.indexOf(y.title)
				when
				{
					// Either title missing from priorityCodes makes the pair compare equal;
					// otherwise the lower index goes first.
					xValue == -1 || yValue == -1 -> 0
					xValue > yValue              -> 1
					yValue > xValue              -> -1
					else                   -> 0
				}
			})
		}

		return results
	}

	/**
	 * nextLong's upper bound is exclusive, so the value ranges from 1000000000 to 9999999998 and
	 * is always ten digits long.
	 */
	private fun generateReference(): String
	{
		val random = Random
		return random.nextLong(1000000000L, 9999999999L).toString()
	}

	/**
	 * Follows the same refresh-and-retry pattern; the result is whatever unwrapResponse returns,
	 * which the return type allows to be null.
	 */
	open suspend fun autoCompleteAddress(addressToSearch: String): AutoCompleteAddressSearch?
	{
		ensureAccessToken()

		try {
			return unwrapResponse(ServiceMeshClient.INSTANCE.api.autoCompleteAddress(generateReference(), SMAddressAutoCompleteRequest(addressToSearch)))
		}
		catch (e: HttpException)
		{
			// Unauthorised
			if (e.code() == 401 || e.code() == 403)
			{
				// The repeat builds a new request and a new reference.
				refreshAccessToken()
				return unwrapResponse(ServiceMeshClient.INSTANCE.api.autoCompleteAddress(generateReference(), SMAddressAutoCompleteRequest(addressToSearch)))
			}
			else
			{
				throw e
			}
		}
	}

}
