/*
 * Holds the option lists for an account-application form and the results of address lookups,
 * loading each from an AddressDataSource on the IO dispatcher and publishing it through its own
 * ResourceLiveData. Every request method posts a loading state, launches a coroutine in
 * viewModelScope, stores the repository result in a field and posts it as success, or posts the
 * caught Throwable as an error. Most list requests use the LiveData's current value as a cache
 * gate: they fetch only when nothing has been posted yet or the last post was an error, and
 * otherwise re-post the stored field. The country and phone-code lists also get reordered copies
 * built after loading, and small helpers map between a NamedItem key and its value.
 */
package ie.calronia.ptsbandroid.account.login.viewmodel

import androidx.collection.ArrayMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ie.calronia.api.models.responses.finacle.AutoCompleteAddressSearch
import ie.calronia.api.models.responses.servicemesh.SMAddressLookupResponse
import ie.calronia.ptsbandroid.features.application.account.data.repo.AddressDataSource
import ie.calronia.ptsbandroid.model.NamedItem
import ie.calronia.ptsbandroid.resource.Resource
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The repository is the only data source; each loaded list is kept in a field so later requests
 * can re-post it without another fetch.
 */
class AccountApplicationLookupsViewModel(val repo: AddressDataSource) : ViewModel() {

    internal var nationalities: ArrayList<NamedItem>? = null

    /**
     * Reordered copy of countries with Ireland first and the UK second, rebuilt by sortCountries
     * each time countries load; only this class can replace it.
     */
    internal var countriesIrelandFirst: ArrayList<NamedItem>? = null
        private set

    internal var phoneCodes: ArrayList<NamedItem>? = null

    /**
     * Reordered copy of phoneCodes with the Irish code first and the UK code next, built by
     * sortPhoneCodes; it has no LiveData, so callers read the field directly.
     */
    internal var phoneCodesSorted: ArrayList<NamedItem>? = null
        private set

    /**
     * Copy of countries without Ireland and the USA and with the UK first, rebuilt by
     * filterCountries after each countries load.
     */
    internal var countriesFiltered: ArrayList<NamedItem>? = null
        private set

    internal var maritalStatuses: ArrayList<NamedItem>? = null

    internal var residentialStatuses: ArrayList<NamedItem>? = null

    internal var employmentStatuses: ArrayList<NamedItem>? = null

    internal var occupations: ArrayList<NamedItem>? = null

    internal var industrySectors: ArrayList<NamedItem>? = null

    internal var sourcesOfFunds: ArrayList<NamedItem>? = null

    internal var reasonsForOpening: ArrayList<NamedItem>? = null

    internal var monthlyLodgements: ArrayList<NamedItem>? = null

    internal var identityVerifications: ArrayList<NamedItem>? = null

    /**
     * Filled only by buildNumbers; it stays null until that has run.
     */
    internal var numbers: ArrayList<NamedItem>? = null
        private set

    /**
     * Proof-of-address document options as returned by repo.loadProofDocuments, a map from a
     * string key to its list of options.
     */
    var addressDocuments: ArrayMap<String, ArrayList<NamedItem>>? = null

    /**
     * Last text given to setSearchText, also published through searchTextResult.
     */
    private var searchText: String = ""

    /**
     * Latest autocomplete response; each search call overwrites it when its coroutine finishes.
     */
    var addressSearch: AutoCompleteAddressSearch? = null

    // For Eir Code lookup only
    var eirCodeLookupResponse: SMAddressLookupResponse? = null

    internal var titles: ArrayList<NamedItem>? = null

    internal var genders: ArrayList<NamedItem>? = null

    internal var countries: ArrayList<NamedItem>? = null

    /**
     * One LiveData per lookup; its current status is what the request methods check to choose
     * between fetching and re-posting the cached field.
     */
    val titlesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val gendersResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val countriesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val nationalitiesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val countriesSortedResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val phoneCodesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val maritalStatusesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val residentialStatusesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val employmentStatusesResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val occupationsResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val industrySectorsResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val sourcesOfFundsResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val reasonForOpeningResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val monthlyLodgementsResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val countriesFilteredResult: ResourceLiveData<List<NamedItem>> = ResourceLiveData()
    val identityVerificationResult: ResourceLiveData<ArrayList<NamedItem>?> = ResourceLiveData()
    val addressDocumentsResult: ResourceLiveData<ArrayMap<String, ArrayList<NamedItem>>?> = ResourceLiveData()
    val searchTextResult: ResourceLiveData<String> = ResourceLiveData()
    val addressSearchResult: ResourceLiveData<AutoCompleteAddressSearch?> = ResourceLiveData()
    val eirCodeLookupResult: ResourceLiveData<SMAddressLookupResponse?> = ResourceLiveData()

    fun reset() {
    }

    // Drops Ireland and the USA and moves the UK to the top
    private fun filterCountries() {

        // Does nothing while countries is still null, so this only makes sense after a successful
        // load.
        countries?.let { countryList ->
            countriesFiltered = ArrayList(countryList.size)

            countriesFiltered?.let { filteredCountries ->
                countryList.forEach { country ->
                    if (!country.key.equals(IRELAND_ALPHA3) && !country.key.equals(USA_ALPHA3)) {
                        if (country.key.equals(UK_ALPHA3)) {
                            // Any UK entry is inserted at index 0 as it is met, and all other kept
                            // entries keep their source order; for IRL, FRA, GBR, USA, DEU the
                            // result is GBR, FRA, DEU.
                            filteredCountries.add(0, country)
                        } else {
                            filteredCountries.add(country)
                        }
                    }
                }

                // Runs on the IO coroutine that loaded countries, after countriesResult has
                // already been posted.
                countriesFilteredResult.postSuccess(filteredCountries)
            }
        }
    }

    /**
     * Builds countriesIrelandFirst in a single pass over countries and posts it to
     * countriesSortedResult; the UK goes to index 1 only if Ireland is already at index 0 when the
     * UK entry is reached.
     */
    private fun sortCountries() {

        countries?.let { countryList ->
            countriesIrelandFirst = ArrayList(countryList.size)

            countriesIrelandFirst?.let { filteredCountries ->
                countryList.forEach { country ->
                    if (country.key.equals(IRELAND_ALPHA3)) {
                        // Ireland always goes to the front, which pushes an earlier UK entry to
                        // index 1.
                        filteredCountries.add(0, country)
                    } else {
                        if (country.key.equals(UK_ALPHA3)) {
                            // Covers both orders: for FRA, GBR, IRL, DEU the UK goes to index 0,
                            // giving GBR, FRA, then IRL is put in front, giving IRL, GBR, FRA,
                            // DEU; for IRL, FRA, GBR the UK goes to index 1 behind Ireland, giving
                            // IRL, GBR, FRA.
                            if (filteredCountries.size > 0) {
                                if (filteredCountries[0].key.equals(IRELAND_ALPHA3)) {
                                    filteredCountries.add(1, country)
                                } else {
                                    filteredCountries.add(0, country)
                                }
                            } else {
                                filteredCountries.add(0, country)
                            }
                        } else {
                            filteredCountries.add(country)
                        }
                    }
                }

                countriesSortedResult.postSuccess(filteredCountries)
            }
        }
    }

    /**
     * Same placement rule as sortCountries, matched on dialling codes: "353" goes first and "44"
     * second whatever their order in phoneCodes, and every other entry keeps its source order.
     */
    private fun sortPhoneCodes() {

        phoneCodes?.let { countryList ->
            phoneCodesSorted = ArrayList(countryList.size)

            phoneCodesSorted?.let { filteredCountries ->
                countryList.forEach { country ->
                    if (country.key.equals(IRELAND_PHONE_CODE)) {
                        filteredCountries.add(0, country)
                    } else {
                        if (country.key.equals(UK_PHONE_CODE)) {
                            if (filteredCountries.size > 0) {
                                if (filteredCountries[0].key.equals(IRELAND_PHONE_CODE)) {
                                    filteredCountries.add(1, country)
                                } else {
                                    filteredCountries.add(0, country)
                                }
                            } else {
                                filteredCountries.add(0, country)
                            }
                        } else {
                            filteredCountries.add(country)
                        }
                    }
                }
            }
        }
    }

    fun requestTitles() {
        // Fetches only when no value has been posted yet or the last one was an error; while a
        // load is in flight the status is loading, so the else branch re-posts the titles field,
        // which is still null and posts nothing, and no second fetch starts.
        if ((titlesResult.value == null) || (titlesResult.value?.status == Resource.Status.ERROR)) {
            titlesResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    // Fills titles from repo.loadSalaryRanges; if the returned list is not an
                    // ArrayList the cast throws a ClassCastException, which the catch below posts
                    // as an error.
                    titles = repo.loadSalaryRanges() as ArrayList<NamedItem>

                    titles?.let {
                        titlesResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    titlesResult.postError(throwable)
                }
            }
        } else {
            // Re-posts the cached list so a newly attached observer or a repeat call gets a
            // success again without another fetch.
            titles?.let {
                titlesResult.postSuccess(it)
            }
        }
    }

    fun requestVerifyIdentity() {
        // The gate here checks only for a null value, so once an error has been posted this method
        // goes to the else branch and does not fetch again.
        if (identityVerificationResult.value == null) {
            identityVerificationResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    identityVerifications = repo.loadIdentityDocuments() as ArrayList<NamedItem>

                    identityVerifications?.let {
                        identityVerificationResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    identityVerificationResult.postError(throwable)
                }
            }
        } else {
            identityVerifications?.let {
                identityVerificationResult.postSuccess(it)
            }
        }
    }

    /**
     * Linear scan that returns the value of the first item whose key equals key; returns null when
     * items is null or nothing matches.
     */
    fun lookupValue(key: String?, items: List<NamedItem>?): String? {
        items?.forEach {
            if (it.key == key) {
                return it.value
            }
        }

        return null
    }

    /**
     * Takes addressId before transactionId and passes them to eirCodeLookup in the opposite order,
     * so callers of the two methods must not mix up the argument order.
     */
    fun lookupEirCode(addressId: String, transactionId: String, eirCode: String?) {
        eirCodeLookup(transactionId, addressId, eirCode)
    }

    /**
     * Reverse of lookupValueIn: returns the key of the first option whose value matches, or an
     * empty string when none does.
     */
    fun findKey(value: String?, options: ArrayList<NamedItem>): String {
        for (option in options) {
            if (option.value == value) {
                return option.key
            }
        }

        return ""
    }

    /**
     * Same scan as lookupValue, but it takes a non-null list and returns an empty string instead
     * of null when there is no match.
     */
    fun lookupValueIn(key: String?, options: ArrayList<NamedItem>): String {
        for (option in options) {
            if (option.key == key) {
                return option.value
            }
        }

        return ""
    }

    fun requestAddressDocuments() {
        // As with identity documents, only an unset LiveData triggers a fetch; after an error the
        // else branch re-posts addressDocuments if it holds a map.
        if (addressDocumentsResult.value == null) {
            addressDocumentsResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    addressDocuments = repo.loadProofDocuments()

                    addressDocuments?.let {
                        addressDocumentsResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    addressDocumentsResult.postError(throwable)
                }
            }
        } else {
            addressDocuments?.let {
                addressDocumentsResult.postSuccess(it)
            }
        }
    }


    /**
     * No cache gate: each call posts loading and starts a new fetch, and results are posted in
     * completion order, so with overlapping calls addressSearch holds whichever response finished
     * last.
     */
    fun autoCompleteAddressSearch(text: String) {
        addressSearchResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                addressSearch = repo.autoCompleteAddress(text)

                addressSearch?.let {
                    addressSearchResult.postSuccess(it)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                addressSearchResult.postError(throwable)
            }
        }
    }

    fun requestCountries() {
        // Only countriesResult is checked, but all three country LiveData are moved to loading,
        // filled and failed together, so they share this state.
        if ((countriesResult.value == null) || (countriesResult.value?.status == Resource.Status.ERROR)) {
            countriesResult.postLoading()
            countriesFilteredResult.postLoading()
            countriesSortedResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    // Country lists come from repo.loadCountryOfBirth.
                    countries = repo.loadCountryOfBirth()

                    countries?.let {
                        countriesResult.postSuccess(it)
                        // Order matters: both derived lists are built from the countries field
                        // assigned just above, so they are only rebuilt after a successful load.
                        filterCountries()
                        sortCountries()
                    }
                } catch (throwable: Throwable) {
                    // The same throwable is posted to all three country results, so observers of
                    // the filtered or sorted list see the failure too.
                    throwable.printStackTrace()
                    countriesFilteredResult.postError(throwable)
                    countriesResult.postError(throwable)
                    countriesSortedResult.postError(throwable)
                }
            }
        } else {
            // The derived lists are null only if no load has succeeded yet, in which case nothing
            // is re-posted for them.
            countries?.let {
                countriesResult.postSuccess(it)
            }

            countriesFiltered?.let {
                countriesFilteredResult.postSuccess(it)
            }

            countriesIrelandFirst?.let {
                countriesSortedResult.postSuccess(it)
            }
        }
    }

    /**
     * Phone codes come from repo.loadCountryOfCitizenship; only phoneCodesResult is published, and
     * the sorted copy is refreshed quietly afterwards.
     */
    fun requestCountryPhoneCodes() {
        if ((phoneCodesResult.value == null) || (phoneCodesResult.value?.status == Resource.Status.ERROR)) {
            phoneCodesResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    phoneCodes = repo.loadCountryOfCitizenship()

                    phoneCodes?.let {
                        phoneCodesResult.postSuccess(it)
                        // Runs after the success post, so an observer that reads phoneCodesSorted
                        // straight away on that success may still see the previous copy or null.
                        sortPhoneCodes()
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    phoneCodesResult.postError(throwable)
                }
            }
        } else {
            phoneCodes?.let {
                phoneCodesResult.postSuccess(it)
            }
        }
    }

    /**
     * Not cached: every call posts loading, asks the repository to look up the address for the
     * given IDs and Eircode, then stores the response and posts it, or posts the error.
     */
    fun eirCodeLookup(transactionId: String, addressId: String, eirCode: String?) {
        eirCodeLookupResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                eirCodeLookupResponse = repo.lookupAddress(transactionId, addressId, eirCode)

                eirCodeLookupResponse?.let {
                    eirCodeLookupResult.postSuccess(it)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                eirCodeLookupResult.postError(throwable)
            }
        }
    }

    // Options "0" to "20" inclusive
    fun buildNumbers() {
        // Calling this again replaces the list rather than appending; nothing is posted, so
        // callers read numbers after calling it.
        numbers = ArrayList(20)
        var i = 0
        while (i <= 20) {
            numbers!!.add(NamedItem(i.toString(), i.toString()))
            i++
        }
    }

    /**
     * Employment options come from repo.loadEmploymentTypes, with the usual gate: fetch when unset
     * or after an error, otherwise re-post.
     */
    fun requestEmploymentStatuses() {
        if ((employmentStatusesResult.value == null) || (employmentStatusesResult.value?.status == Resource.Status.ERROR)) {
            employmentStatusesResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    employmentStatuses = repo.loadEmploymentTypes()
                    employmentStatuses?.let {
                        employmentStatusesResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    employmentStatusesResult.postError(throwable)
                }
            }
        } else {
            employmentStatuses?.let {
                employmentStatusesResult.postSuccess(it)
            }
        }
    }

    /**
     * Gender options come from repo.loadGenderCodes, using the same fetch-or-re-post gate.
     */
    fun requestGenders() {
        if ((gendersResult.value == null) || (gendersResult.value?.status == Resource.Status.ERROR)) {
            gendersResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    genders = repo.loadGenderCodes()

                    genders?.let {
                        gendersResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    gendersResult.postError(throwable)
                }
            }
        } else {
            genders?.let {
                gendersResult.postSuccess(it)
            }
        }
    }

    /**
     * Industry options come from repo.loadIndustryCodes, using the same gate.
     */
    fun requestIndustrySectors() {
        if ((industrySectorsResult.value == null) || (industrySectorsResult.value?.status == Resource.Status.ERROR)) {
            industrySectorsResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    industrySectors = repo.loadIndustryCodes()

                    industrySectors?.let {
                        industrySectorsResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    industrySectorsResult.postError(throwable)
                }
            }
        } else {
            industrySectors?.let {
                industrySectorsResult.postSuccess(it)
            }
        }
    }

    /**
     * Marital status options come from repo.loadMaritalStatuses, using the same gate.
     */
    fun requestMaritalStatuses() {
        if ((maritalStatusesResult.value == null) || (maritalStatusesResult.value?.status == Resource.Status.ERROR)) {
            maritalStatusesResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    maritalStatuses = repo.loadMaritalStatuses()

                    maritalStatuses?.let {
                        maritalStatusesResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    maritalStatusesResult.postError(throwable)
                }
            }
        } else {
            maritalStatuses?.let {
                maritalStatusesResult.postSuccess(it)
            }
        }
    }

    /**
     * Lodgement options come from repo.loadLodgementCodes, using the same gate.
     */
    fun requestMonthlyLodgements() {
        if ((monthlyLodgementsResult.value == null) || (monthlyLodgementsResult.value?.status == Resource.Status.ERROR)) {
            monthlyLodgementsResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    monthlyLodgements = repo.loadLodgementCodes()

                    monthlyLodgements?.let {
                        monthlyLodgementsResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    monthlyLodgementsResult.postError(throwable)
                }
            }
        } else {
            monthlyLodgements?.let {
                monthlyLodgementsResult.postSuccess(it)
            }
        }
    }

    /**
     * Fetches when unset or after an error; in any other state the method does nothing, so the
     * last posted value is left as it is.
     */
    fun requestNationalities() {
        if ((nationalitiesResult.value == null) || (nationalitiesResult.value?.status == Resource.Status.ERROR)) {
            nationalitiesResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    nationalities = repo.loadNationalities()

                    nationalities?.let {
                        nationalitiesResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    nationalitiesResult.postError(throwable)
                }
            }
        }
    }

    /**
     * Occupation options come from repo.loadOccupationCodes, using the same gate.
     */
    fun requestOccupations() {
        if ((occupationsResult.value == null) || (occupationsResult.value?.status == Resource.Status.ERROR)) {
            occupationsResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    occupations = repo.loadOccupationCodes()

                    occupations?.let {
                        occupationsResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    occupationsResult.postError(throwable)
                }
            }
        } else {
            occupations?.let {
                occupationsResult.postSuccess(it)
            }
        }
    }

    /**
     * Stores the list in reasonsForOpening and publishes it on reasonForOpeningResult, with the
     * usual fetch-or-re-post gate.
     */
    fun requestReasonForOpening() {
        if ((reasonForOpeningResult.value == null) || (reasonForOpeningResult.value?.status == Resource.Status.ERROR)) {
            reasonForOpeningResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    reasonsForOpening = repo.loadResidentialOwnership()

                    reasonsForOpening?.let {
                        reasonForOpeningResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    reasonForOpeningResult.postError(throwable)
                }
            }
        } else {
            reasonsForOpening?.let {
                reasonForOpeningResult.postSuccess(it)
            }
        }
    }

    /**
     * Residential status options come from repo.loadResidenceTypes, using the same gate.
     */
    fun requestResidentialStatuses() {
        if ((residentialStatusesResult.value == null) || (residentialStatusesResult.value?.status == Resource.Status.ERROR)) {
            residentialStatusesResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    residentialStatuses = repo.loadResidenceTypes()

                    residentialStatuses?.let {
                        residentialStatusesResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    residentialStatusesResult.postError(throwable)
                }
            }
        } else {
            residentialStatuses?.let {
                residentialStatusesResult.postSuccess(it)
            }
        }
    }

    /**
     * Source-of-funds options come from repo.loadSourceOfIncome, using the same gate.
     */
    fun requestSourceOfFunds() {
        if ((sourcesOfFundsResult.value == null) || (sourcesOfFundsResult.value?.status == Resource.Status.ERROR)) {
            sourcesOfFundsResult.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                try {

                    sourcesOfFunds = repo.loadSourceOfIncome()

                    sourcesOfFunds?.let {
                        sourcesOfFundsResult.postSuccess(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    sourcesOfFundsResult.postError(throwable)
                }
            }
        } else {
            sourcesOfFunds?.let {
                sourcesOfFundsResult.postSuccess(it)
            }
        }
    }

    /**
     * Stores the text and always posts it as a success, including an empty string, so observers
     * are told when the search box is cleared.
     */
    fun setSearchText(text: String) {
        searchText = if (text.isNotEmpty()) {
            text
        } else {
            ""
        }

        searchTextResult.postSuccess(searchText)
    }

    /**
     * The single-letter codes and the Irish dialling code are exposed read-only through getters,
     * while the UK code and the country codes used for reordering stay private.
     */
    companion object {
        private const val PRIMARY_CODE = "X"
        private const val SECONDARY_CODE = "U"
        private const val TERTIARY_CODE = "R"
        private const val QUATERNARY_CODE = "H"

        private const val IRELAND_PHONE_CODE = "353"
        private const val UK_PHONE_CODE = "44"

        private const val IRELAND_ALPHA3 = "IRL"
        private const val UK_ALPHA3 = "GBR"
        private const val USA_ALPHA3 = "USA"

        val primaryCode: String
            get() = PRIMARY_CODE

        val secondaryCode: String
            get() = SECONDARY_CODE

        val tertiaryCode: String
            get() = TERTIARY_CODE

        val quaternaryCode: String
            get() = QUATERNARY_CODE

        val irelandPhoneCode: String
            get() = IRELAND_PHONE_CODE
    }
}
