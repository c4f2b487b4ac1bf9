/*
 * Runs the screens of an account application and login flow. Each network action posts loading to
 * its own ResourceLiveData, then calls ApplicationRepository on the IO dispatcher inside
 * viewModelScope, and posts either the repository's answer or the caught Throwable. The
 * applicant's data lives in the FinApplicationForm singleton, which the save methods write and the
 * request methods read, so a save must happen before any request that depends on it. For example,
 * saveEcApplication has to run before submitApplication or updateApplicant, since both read the
 * application reference it stores. The entered digits are held in digitsState and mirrored as a
 * six-character string in the singleton, and saveState and restoreState carry the digits and the
 * progress flag through SavedStateHandle.
 */
package ie.calronia.ptsbandroid.account.login.viewmodel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ie.calronia.api.models.general.finacle.FinAddress
import ie.calronia.api.models.general.servicemesh.SMAddress
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse
import ie.calronia.api.models.responses.finacle.FinCreateECApplicationResponse
import ie.calronia.api.models.responses.finacle.FinMainApplicantResponse
import ie.calronia.api.models.responses.finacle.FinRetailApplicationResponse
import ie.calronia.api.models.responses.finacle.FinSubmitResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerDetailsResponse
import ie.calronia.api.models.responses.servicemesh.SMGetCustomerEligibilityResponse
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm
import ie.calronia.ptsbandroid.features.application.model.IdDocumentType
import ie.calronia.ptsbandroid.features.application.account.data.repo.ApplicationRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Locale

/**
 * The handle is kept only for saveState and restoreState; every repository call goes through repo.
 */
class AccountApplicationViewModel(state: SavedStateHandle, val repo: ApplicationRepository) : ViewModel() {

    private val savedState = state

    /**
     * Starts as true, so an observer sees progress on before any call to setProgressState.
     */
    val progressState= MutableLiveData(true)
    init {
        Uri.parse("tel:123123123")
    }
    // Input pin digits
    val digitsState = MutableLiveData<PinDigits>()
    init {
        ResourceLiveData<String>()
    }
    /**
     * Each result moves from loading to success or error. The var results are swapped for new
     * instances by the reset methods, so a screen must read the property again after a reset
     * rather than keep the old reference.
     */
    var otpRequestResult = ResourceLiveData<Boolean>()
    val otpValidateResult = ResourceLiveData<Boolean>()
    val otpResendResult = ResourceLiveData<Boolean>()
    var retailApplicationResult = ResourceLiveData<FinRetailApplicationResponse>()
    var mainApplicantResult = ResourceLiveData<FinMainApplicantResponse>()
    var submitResult = ResourceLiveData<FinSubmitResponse>()
    var customerDetailsResult = ResourceLiveData<SMGetCustomerDetailsResponse>()
    var customerEligibilityResult = ResourceLiveData<SMGetCustomerEligibilityResponse>()
    val ecApplicationResult = ResourceLiveData<FinCreateECApplicationResponse>()
    var preLaunchCheckerResult = ResourceLiveData<PreLaunchCheckerInfoResponse>()

    /** Return the finacle access_token */
    val accessToken get() = FinApplicationForm.getInstance()?.salutation

    /** Load the pin digits */
    fun loadDigits(): PinDigits? = FinApplicationForm.getInstance()!!
        .applicationStatus?.let {
            // Splits the stored string into its first six single characters. For example, "482913"
            // becomes PinDigits(4, 8, 2, 9, 1, 3). When applicationStatus is null, let skips this
            // block and digitsState keeps its current value.
            digitsState.value = PinDigits(
                it.substring(0, 1).toInt(),
                it.substring(1, 2).toInt(),
                it.substring(2, 3).toInt(),
                it.substring(3, 4).toInt(),
                it.substring(4, 5).toInt(),
                it.substring(5, 6).toInt())
        }.run {
            // run executes on both branches, so the method returns whatever digitsState holds
            // after the optional update. It returns null only when nothing has been loaded or
            // saved.
            return digitsState.value
        }

    @OptIn(DelicateCoroutinesApi::class)
    fun logout() {
        // Outlives this view model, which is cleared before the activity's onDestroy logs out.
        // Started undispatched, so the revoke request holds the token before the caller clears
        // the tokens; the answer is awaited on the IO dispatcher, not on the calling thread. Any
        // failure is logged and swallowed, so logout never throws.
        GlobalScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            try {
                repo.revokeAccessToken()
            }catch (e: Exception){
                Logger.e("Ptsb","Error revoking access token (DP logout)")
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeps the entered digits and the progress flag in the SavedStateHandle, so they outlive the
     * process. The rest of the application lives in the FinApplicationForm singleton.
     */
    fun saveState() {
        // PinDigits is Parcelable, which is what lets SavedStateHandle store it; a null value is
        // stored as null.
        savedState.set(KEY_DIGITS, digitsState.value)
        savedState.set(KEY_PROGRESS, progressState.value)
    }

    /**
     * Puts back what saveState kept. A value never saved leaves its LiveData as it is.
     */
    fun restoreState() {
        savedState.get<PinDigits>(KEY_DIGITS)?.let { digitsState.value = it }
        savedState.get<Boolean>(KEY_PROGRESS)?.let { progressState.value = it }
    }

    /**
     * Replaces every resettable result and clears the digits, so nothing of this application is
     * shown by the next screen. Observers must observe the new results again.
     */
    fun reset() {
        // ecApplicationResult, otpValidateResult and otpResendResult are val properties, so reset
        // leaves them and their last posted values in place.
        resetMainApplicantResult()
        resetRetailApplicationResult()
        resetCustomerDetailsResult()
        resetCustomerEligibilityResult()
        resetOtpRequestResult()
        resetPreLaunchCheckerResult()
        resetSubmitResult()
        digitsState.value = null
    }

    fun resetMainApplicantResult() {
        // The old instance keeps its last value and its observers, and later posts reach only the
        // new instance.
        mainApplicantResult = ResourceLiveData()
    }

    fun resetRetailApplicationResult() {
        retailApplicationResult = ResourceLiveData()
    }

    fun resetCustomerDetailsResult() {
        customerDetailsResult = ResourceLiveData()
    }

    fun resetCustomerEligibilityResult() {
        customerEligibilityResult = ResourceLiveData()
    }

    fun resetOtpRequestResult() {
        otpRequestResult = ResourceLiveData()
    }

    fun resetPreLaunchCheckerResult() {
        preLaunchCheckerResult = ResourceLiveData()
    }

    fun resetSubmitResult() {
        submitResult = ResourceLiveData()
    }

    /** Save the details from [FinCreateECApplicationResponse] */
    fun saveEcApplication(response: FinCreateECApplicationResponse) {
        // applicationReference, set here, is the value later read with !! by submitApplication and
        // updateApplicant.
        FinApplicationForm.getInstance()!!
            .apply {
                parentApplicationId = response.applicationDetails.applicationData.parentApplicationId
                applicationReference = response.applicationDetails.applicationData.applicationReferenceNumber
                applicant.customerDetailId = response.applicationDetails.applicationData.applicantDetails.mainApplicant.customerDetailId
                applicant.contactEmailListId = response.applicationDetails.applicationData.applicantDetails.mainApplicant.contactEmailListId
                applicant.addressDetailId = response.applicationDetails.applicationData.applicantDetails.mainApplicant.addressDetailId
                applicant.contactPhoneListId = response.applicationDetails.applicationData.applicantDetails.mainApplicant.contactPhoneListId
                applicant.contactDetailId = response.applicationDetails.applicationData.applicantDetails.mainApplicant.contactDetailId
            }
    }

    /** Save the details from [SMGetCustomerDetailsResponse] */
    fun saveCustomerDetails(customerDetails: SMGetCustomerDetailsResponse) {

        // Writes into the shared singleton, so these values are seen by every later request that
        // reads the form.
        FinApplicationForm.getInstance()!!.apply {

            customerDetails.data.party.person.title?.let {
                preferredLanguage = it
                title = it.uppercase(Locale.getDefault())
            }

            firstName = customerDetails.data.party.person.firstName
            middleName = customerDetails.data.party.person.middleName
            lastName = customerDetails.data.party.person.lastName

            customerDetails.data.party.person.genderType?.let {
                nationality = it
                // contains is case-sensitive. "Male" maps to "M", and "Female" maps to "F" because
                // it holds "male", not "Male". Any other non-null value also maps to "F", and a
                // null gender leaves the stored gender unchanged.
                gender = if (it.contains("Male")) "M" else "F"
            }
            customerDetails.data.party.person.birthDate?.let {
                // Runs only when birthDate is non-null, so a missing date keeps whatever
                // dateOfBirth already held.
                dateOfBirth = FinApplicationForm.toDisplayDate(it)
            }

            phoneNumber = customerDetails.data.party.postalAddress.partyContactProfile.mobileSubscriberNumber

            // Branch & code
            branchId = customerDetails.data.party.branch.branchId
            countryOfBirth = customerDetails.data.party.person.countryOfBirth
            nationalityCode = customerDetails.data.party.person.nationality


            motherMaidenName = customerDetails.data.party.person.motherMaidenName

            // Replaces the whole home address; the sixth argument is always passed as null.
            applicant.homeAddress = FinAddress(
                customerDetails.data.party.postalAddress.addressLine1,
                customerDetails.data.party.postalAddress.addressLine2,
                customerDetails.data.party.postalAddress.addressLine3,
                customerDetails.data.party.postalAddress.addressLine4,
                customerDetails.data.party.postalAddress.addressLine5,
                null,
                customerDetails.data.party.postalAddress.eircode,
                customerDetails.data.party.postalAddress.county)

            customerDetails.data.party.postalAddress.partyContactProfile.addressSinceDate?.let {
                // Set only when the profile has a date; otherwise residingFromDate keeps what the
                // new FinAddress was built with.
                applicant.homeAddress.residingFromDate = it
            }
        }
    }

    /** Store user reference */
    fun storeCustomerReference(reference: String?) {
        FinApplicationForm.getInstance()!!.channelCode = reference
    }

    /** Store the id document type */
    fun storeDocType(docType: String) {
        // Read back by userId.
        FinApplicationForm.getInstance()!!.applicationDate = docType
    }

    /** Store the id document type */
    fun storeDocTypeCode(docTypeCode: String) {
        // The code is mapped through IdDocumentType before it is stored; idDocumentType reads it
        // back.
        FinApplicationForm.getInstance()!!.currentStep = IdDocumentType.Companion.fromFinCode(docTypeCode)
    }

    /**
     * postValue can be called from any thread, and the value reaches observers on the main thread
     * later.
     */
    fun setProgressState(state: Boolean) {
        progressState.postValue(state)
    }

    /** Save the mobile number */
    fun saveMobileNumber(mobileNumber: String?) {
        // The number is written to the form first. repo.saveCardNumber runs only while
        // isDetailsLocked is false, and in that case a null number throws from !! on the calling
        // thread.
        FinApplicationForm.getInstance()!!.apply {
            salutation = mobileNumber
            if (!isDetailsLocked)
                repo.saveCardNumber(mobileNumber!!)
        }
    }

    /** Save the pin digits */
    fun saveDigits(digits: PinDigits) {
        // Setting value directly requires the main thread, unlike setProgressState.
        digitsState.value = digits
        // toString joins the six digits with no separator, giving the six-character string that
        // loadDigits parses back. For example, PinDigits(1, 2, 3, 4, 5, 6) is stored as "123456".
        FinApplicationForm.getInstance()!!.applicationStatus = digits.toString()
    }

    /** Submit the application */
    fun submitApplication() {
        // Loading is posted before the coroutine starts, so observers see it before any result.
        submitResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If no reference has been saved, the !! throws inside the try, and the
                // NullPointerException reaches submitResult as an error.
                val data = repo.submitApplication(
                    FinApplicationForm.getInstance()!!.applicationReference!!,
                    FinApplicationForm.getInstance()!!)
                submitResult.postSuccess(data)
            } catch (e: Throwable) {
                e.printStackTrace()
                submitResult.postError(e)
            }
        }
    }

    /**
     * Passes the same false that the default argument of updateApplicant already supplies.
     */
    fun updateApplicantDefault() {
        updateApplicant(false)
    }

    fun updateApplicant(createAddress: Boolean = false) {
        mainApplicantResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // createAddress is passed straight to the repository together with the reference
                // and the whole form.
                val result = repo.updateApplicant(FinApplicationForm.getInstance()!!.applicationReference!!, FinApplicationForm.getInstance()!!, createAddress)
                mainApplicantResult.postSuccess(result)
            } catch (e: Throwable) {
                e.printStackTrace()
                mainApplicantResult.postError(e)
            }
        }
    }

    /** Save the residential address */
    fun saveResidentialAddress(address: SMAddress, residingSinceDate: DateTime) {
        // The address goes into the form before updateApplicant starts, because the request reads
        // it from the form.
        FinApplicationForm.getInstance()!!.applyHomeAddress(address, residingSinceDate)
        updateApplicant(false)
    }

    /** Request an OTP to be sent */
    fun requestOtp() {
        otpRequestResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The whole form is passed, so the OTP request uses whatever the save methods
                // stored before it.
                val data = repo.requestOTP(FinApplicationForm.getInstance()!!)
                otpRequestResult.postSuccess(data)
            } catch (e: Throwable) {
                e.printStackTrace()
                otpRequestResult.postError(e)
            }
        }
    }

    /** Resend the OTP */
    fun resendOtp() {
        otpResendResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Shares the form with requestOtp but posts to its own otpResendResult, so a
                // resend never changes the request result.
                val data = repo.resendOTP(FinApplicationForm.getInstance()!!)
                otpResendResult.postSuccess(data)
            } catch (e: Throwable) {
                e.printStackTrace()
                otpResendResult.postError(e)
            }
        }
    }

    /** Validate the OTP */
    fun validateOtp(otp: String) {
        otpValidateResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A false or null result is posted as a false success, which the screen shows as
                // a rejected code.
                otpValidateResult.postSuccess(repo.validateOTP(FinApplicationForm.getInstance()!!, otp) == true)
            } catch (e: Throwable) {
                e.printStackTrace()
                otpValidateResult.postError(e)
            }
        }
    }

    /**
     * Unlike the other requests, a failure here is posted without printing a stack trace.
     */
    fun checkApiAvailable() {
        preLaunchCheckerResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repo.fetchPreLaunchInfo()
                preLaunchCheckerResult.postSuccess(data)
            } catch (e: Throwable) {
                preLaunchCheckerResult.postError(e)
            }
        }
    }

    /** Checks if user has application */
    fun checkHasApplication(userId: String, inclRejected: Boolean) {
        // The repository's answer is posted as it stands; this method does not check whether any
        // application is present.
        retailApplicationResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repo.getApplicationList(userId, inclRejected)
                retailApplicationResult.postSuccess(data)
            } catch (e: Throwable) {
                e.printStackTrace()
                retailApplicationResult.postError(e)
            }
        }
    }

    /** Clear the pin digits */
    fun clearDigits() {
        // Clears both copies, so a later loadDigits finds no string and returns null.
        digitsState.value = null
        FinApplicationForm.getInstance()!!.apply {
            applicationStatus = null
        }
    }

    /** Returns the stored user reference */
    val storedNumber: String? get() = FinApplicationForm.getInstance()?.channelCode

    /** Returns the stored doc code */
    val userId get() = FinApplicationForm.getInstance()!!.applicationDate

    /** Returns the info code for view setup */
    val idDocumentType get() = FinApplicationForm.getInstance()!!.currentStep

    /** Create an EC application */
    fun createEcApplication() {
        // The response is not written back here; the caller passes it to saveEcApplication to
        // store the returned ids.
        ecApplicationResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repo.createECApplication(FinApplicationForm.getInstance()!!)
                ecApplicationResult.postSuccess(data)
            } catch (e: Throwable) {
                e.printStackTrace()
                ecApplicationResult.postError(e)
            }
        }
    }

    /** Disable login */
    fun disableLogin(userId: String) {
        // No LiveData tracks this call, so the caller is never told whether it succeeded, and a
        // failure is only printed.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repo.disableLogin(userId)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /** Fetches the customer details of the logged in user */
    fun getExistingCustomerDetails() {
        customerDetailsResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repo.fetchCustomerDetails().also {
                    // A null answer counts as a failure and is posted as a bare Throwable with no
                    // message.
                    if (it != null) {
                        customerDetailsResult.postSuccess(it)
                    } else {
                        customerDetailsResult.postError(Throwable())
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                customerDetailsResult.postError(e)
            }
        }
    }

    /** Fetches the eligibility for the logged in user */
    fun getExistingCustomerEligibility() {
        customerEligibilityResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repo.fetchCustomerEligibility().also {
                    if (it != null) {
                        customerEligibilityResult.postSuccess(it)
                    } else {
                        customerEligibilityResult.postError(Throwable())
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                customerEligibilityResult.postError(e)
            }
        }
    }

    /** Fetches the eligibility for the given cif */
    fun getNewCustomerEligibility(cif: String) {
        // Posts to the same customerEligibilityResult as getExistingCustomerEligibility, so when
        // both are in flight, whichever posts last decides what observers see.
        customerEligibilityResult.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repo.fetchEligibilityByNumber(cif).also {
                    if (it != null) {
                        customerEligibilityResult.postSuccess(it)
                    } else {
                        customerEligibilityResult.postError(Throwable())
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                customerEligibilityResult.postError(e)
            }
        }
    }


    /**
     * Keys under which saveState stores its values and restoreState reads them back.
     */
    private companion object {
        const val KEY_DIGITS = "digits"
        const val KEY_PROGRESS = "progress"
    }

    /** Class containing password digits. */
    class PinDigits(
        val firstDigit: Int,
        val secondDigit: Int,
        val thirdDigit: Int,
        val fourthDigit: Int,
        val fifthDigit: Int,
        val sixthDigit: Int
    ) : Parcelable {
        /**
         * Produces the six-character string that saveDigits stores and loadDigits parses.
         */
        override fun toString(): String {
            return "$firstDigit$secondDigit$thirdDigit$fourthDigit$fifthDigit$sixthDigit"
        }

        /**
         * Two instances are equal only when all six digits match in position.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PinDigits) return false

            if (firstDigit != other.firstDigit) return false
            if (secondDigit != other.secondDigit) return false
            if (thirdDigit != other.thirdDigit) return false
            if (fourthDigit != other.fourthDigit) return false
            if (fifthDigit != other.fifthDigit) return false
            if (sixthDigit != other.sixthDigit) return false

            return true
        }

        /**
         * Folds the digits in order with the multiplier 31. For PinDigits(1, 2, 3, 4, 5, 6): 1,
         * 33, 1026, 31810, 986115, 30569571.
         */
        override fun hashCode(): Int {
            var result = firstDigit
            result = 31 * result + secondDigit
            result = 31 * result + thirdDigit
            result = 31 * result + fourthDigit
            result = 31 * result + fifthDigit
            result = 31 * result + sixthDigit
            return result
        }

        /**
         * Zero means the parcel contains no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel, because the fields are
         * stored by position and not by name.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeInt(firstDigit)
                writeInt(secondDigit)
                writeInt(thirdDigit)
                writeInt(fourthDigit)
                writeInt(fifthDigit)
                writeInt(sixthDigit)
            }
        }

        companion object CREATOR : Parcelable.Creator<PinDigits> {
            /**
             * Reads the six ints back in the order writeToParcel wrote them.
             */
            override fun createFromParcel(parcel: Parcel): PinDigits {
                return with(parcel) {
                    PinDigits(
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt())
                }
            }

            /**
             * Used by the platform to build arrays of this type; the slots start out null.
             */
            override fun newArray(size: Int): Array<PinDigits?> {
                return arrayOfNulls(size)
            }
        }

    }
}
