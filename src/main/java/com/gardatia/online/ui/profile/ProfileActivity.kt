/*
 * Loads the signed-in user's profile into an edit form, validates the user's edits and sends them
 * to the server, with every network call gated behind a login-session check. Each request first
 * goes to SessionHelper with a request code, and onSessionRunning routes that code back to
 * getUserData or saveProfile. Responses arrive as LiveData in LOADING, ERROR or SUCCESS states,
 * which toggle the loading bar and the submit button. Successful responses replace AppData.TOKEN
 * and AppData.dataUser. After a save the profile is fetched again, and the activity closes once
 * that fetch succeeds.
 */
package com.gardatia.online.ui.profile

import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.api.Resource
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsSaveProfile
import com.gardatia.online.api.response.DataUserDetail
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import kotlinx.android.synthetic.main.activity_profile.*

/** Session request code for loading the user details*/
private const val REQUEST_GET_USER_DETAIL = 100

/** Session request code for saving the profile*/
private const val REQUEST_SAVE_PROFILE = 101

class ProfileActivity : AppCompatActivity(), SessionHelper.SessionListener {

    private lateinit var viewModel: ProfileViewModel
    private lateinit var sessionHelper: SessionHelper
    /**
     * Set only after a successful save, so that the next successful fetch in getUserData shows the
     * confirmation and finishes instead of only refreshing the form.
     */
    private var isProfileUpdated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        /** Initialize views, view model, click listeners and validate login session*/
        val helperAccount = HelperAccount(
            serviceProfile = RetrofitBuilder.SERVICE_PROFILE,
            serviceGetUserData = RetrofitBuilder.SERVICE_GET_USER_DETAIL
        )
        // The factory hands helperAccount to the view model, and the provider keeps the same
        // instance across configuration changes.
        viewModel = ViewModelProvider(this, ProfileViewModelFactory(helperAccount)).get(ProfileViewModel::class.java)

        // The name field is never editable here, but its current text is still sent in the save
        // request.
        name.isEnabled = false
        // A tap does not save directly: it validates the session first, and saveProfile runs only
        // from onSessionRunning.
        submit.setOnClickListener { validateLoginSession(REQUEST_SAVE_PROFILE) }
        // This must be assigned before validateLoginSession below, because that call reads this
        // lateinit field.
        sessionHelper = SessionHelper(this, this, this, this)
        // This is the initial load; if AppData.dataLogin is null, nothing is requested and the
        // form stays empty.
        validateLoginSession(REQUEST_GET_USER_DETAIL)
    }

    override fun onResume() {
        super.onResume()
    }

    /** Close activity when the home button is selected*/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Show loading bar*/
    private fun showLoading() {
        loading.visibility = View.VISIBLE
        // Submit is disabled while a request is loading, so taps during that time are ignored.
        submit.isEnabled = false
    }

    /** Hide loading bar*/
    private fun hideLoading() {
        loading.visibility = View.GONE
        submit.isEnabled = true
    }

    /** Set profile details on views and enable editing only where data is not available*/
    private fun setProfile() {
        // If dataUser is null, the fields keep their previous text, and the lock checks below read
        // whatever the views hold.
        AppData.dataUser?.let {
            name.setText(it.name)
            nominee.setText(it.nominee)
            email.setText(it.email)
            contact.setText(it.mobileNo)
            bankName.setText(it.bankName)
            ifscCode.setText(it.ifscCode)
            accountNumber.setText(it.accountNo)
            accountHolder.setText(it.accountHolderName)
        }
        /** Set editable fields*/
        if (nominee.text.toString().trim().isNotEmpty())
            nominee.isEnabled = false
        if (contact.text.toString().trim().isNotEmpty())
            contact.isEnabled = false
        // The four bank fields lock as a group only when all of them are filled; if even one is
        // empty, all four stay editable.
        if (bankName.text.toString().trim().isNotEmpty() && ifscCode.text.toString().trim().isNotEmpty() && accountNumber.text.toString().trim().isNotEmpty() && accountHolder.text.toString().trim().isNotEmpty()) {
            bankName.isEnabled = false
            ifscCode.isEnabled = false
            accountNumber.isEnabled = false
            accountHolder.isEnabled = false
        }
    }

    /** Save profile data to the server*/
    private fun saveProfile() {
        /** Validate nominee name*/
        val nomineeText = nominee.text.toString().trim()
        // Validation stops at the first failing field and sets only that field's error; with
        // nominee and contact both empty, only the nominee error appears.
        if (nomineeText.isEmpty()) {
            nominee.error = getString(R.string.alert_enter_nominee)
            return
        }
        /** Validate email*/
        val emailText = email.text.toString().trim()
        // Email is optional: an empty value passes, and a non-empty value must match
        // Patterns.EMAIL_ADDRESS.
        if (emailText.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            email.error = getString(R.string.alert_invalid_email)
            return
        }
        /** Validate contact number*/
        val contactText = contact.text.toString().trim()
        if (contactText.isEmpty()) {
            contact.error = getString(R.string.alert_enter_contact_number)
            return
        }
        /** Validate bank name*/
        val bankNameText = bankName.text.toString().trim()
        if (bankNameText.isEmpty()) {
            bankName.error = getString(R.string.alert_enter_bank_name)
            return
        }
        /** Validate ifsc code*/
        val ifscCodeText = ifscCode.text.toString().trim()
        if (ifscCodeText.isEmpty()) {
            ifscCode.error = getString(R.string.alert_enter_ifsc_code)
            return
        }
        /** Validate account number*/
        val accountNumberText = accountNumber.text.toString().trim()
        if (accountNumberText.isEmpty()) {
            accountNumber.error = getString(R.string.alert_enter_acc_no)
            return
        }
        /** Validate account holder name*/
        val accountHolderText = accountHolder.text.toString().trim()
        if (accountHolderText.isEmpty()) {
            accountHolder.error = getString(R.string.alert_enter_acc_holder_name)
            return
        }
        /** Create request params and send edit profile request to server*/
        AppData.dataUser?.let {
            val paramsSaveProfile = ParamsSaveProfile(it.userId, name.text.toString().trim(), nomineeText, emailText, contactText, bankNameText, ifscCodeText, accountNumberText, accountHolderText)
            viewModel.saveProfile(paramsSaveProfile).observe(this, Observer { resource: Resource<Any>? ->
                resource ?: return@Observer
                when (resource.status) {
                    Status.LOADING -> showLoading()
                    Status.ERROR -> hideLoading()
                    Status.SUCCESS -> {
                        hideLoading()
                        // A null payload ends handling with the loading bar already hidden; a
                        // response with isSuccess false also changes nothing visible.
                        val response: Response<DataUserDetail> = resource.data as Response<DataUserDetail>? ?: return@Observer
                        if (response.isSuccess) {
                            // The returned token replaces the stored one before the follow-up
                            // fetch.
                            AppData.TOKEN = response.bearer_token
                            isProfileUpdated = true
                            /** Get updated profile details*/
                            getUserData()
                        }
                    }
                }
            })
        }
    }

    /** Send a request to get user details*/
    private fun getUserData() {
        // The user id comes from dataLogin here, whereas saveProfile takes it from dataUser.
        AppData.dataLogin?.let {
            viewModel.getUserData(it.userId).observe(this, Observer { resource: Resource<Any>? ->
                resource ?: return@Observer
                when (resource.status) {
                    Status.LOADING -> showLoading()
                    Status.ERROR -> hideLoading()
                    Status.SUCCESS -> {
                        hideLoading()
                        val response: Response<DataUserDetail> = resource.data as Response<DataUserDetail>? ?: return@Observer
                        if (response.isSuccess) {
                            AppData.TOKEN = response.bearer_token
                            setUserData(response)
                            // On the initial load the flag is false, so the activity stays open;
                            // after a save it closes only once the refreshed data has been stored.
                            if (isProfileUpdated) {
                                Toast.makeText(this, R.string.profile_updated, Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    }
                }
            })
        }
    }

    /** Save user details*/
    private fun setUserData(userDetails: Response<DataUserDetail>) {
        // The generically typed payload is converted to a DataUserDetail by a round trip through
        // JSON; if the result is null, AppData.dataUser and the form are left unchanged.
        val gson = Gson()
        val jsonString: String = gson.toJson(userDetails.data)
        val dataUserDetail: DataUserDetail? = gson.fromJson(jsonString, DataUserDetail::class.java)
        dataUserDetail?.let {
            AppData.dataUser = it
            setProfile()
        }
    }

    /** Initiate a request to check validation of current login*/
    private fun validateLoginSession(requestCode: Int) {
        // Without login data there is no session check and so no callback, which means both the
        // initial load and a submit tap do nothing.
        AppData.dataLogin?.let {
            sessionHelper.validateLoginSession(it.userId, it.loginLogId, requestCode)
        }
    }

    /** Callback invoked, when login is valid*/
    override fun onSessionRunning(requestCode: Int) {
        // Request codes other than these two constants are ignored.
        when (requestCode) {
            REQUEST_GET_USER_DETAIL -> {
                getUserData()
            }
            REQUEST_SAVE_PROFILE -> {
                saveProfile()
            }
        }
    }
}
