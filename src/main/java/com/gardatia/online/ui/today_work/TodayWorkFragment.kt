/*
 * Runs a daily captcha-typing job screen: it checks on every resume whether the user's agreement
 * is downloaded, and it validates the login session before handling any button. The start button
 * checks the login data in AppData.dataLogin and then fetches today's captcha details. Each submit
 * goes through SessionHelper with code 101, after which saveAndNext posts the typed value, and the
 * reply drives a chain that refreshes the counts and loads the next captcha. The fields
 * systemCaptcha, rightCaptcha, wrongCaptcha and isRunning are shared across these callbacks. Every
 * successful reply stores a new bearer token in AppData.TOKEN.
 */
package com.gardatia.online.ui.today_work

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.gardatia.online.BuildConfig
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperTodayWork
import com.gardatia.online.api.request_params_wrapper.ParamsInsertCaptcha
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.response.DataCaptcha
import com.gardatia.online.api.response.DataCaptchaDetail
import com.gardatia.online.api.response.DataInsertCaptcha
import com.gardatia.online.api.response.DataIsAgreementDownloaded
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import com.gardatia.online.data.AppPreference
import com.gardatia.online.ui.login.LoginActivity
import com.gardatia.online.ui.work_history.WorkHistoryActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SessionHelper reports a valid session back through onSessionRunning, passing along the request
 * code it was given.
 */
class TodayWorkFragment : Fragment(), SessionHelper.SessionListener {
    val TAG: String = TodayWorkFragment::class.java.simpleName
    private lateinit var viewModel: TodayWorkViewModel
    private lateinit var sessionHelper: SessionHelper
    /**
     * Filled from AppData.dataLogin in onCreateView; if that is null they keep these defaults, an
     * empty string or zero.
     */
    private var loggedInDate = ""
    /**
     * The captcha currently on screen; while it is empty, saveAndNext does nothing.
     */
    private var systemCaptcha = ""
    private var userId = 0
    private var captchaType = ""
    private var noOfCaptcha = 0
    /**
     * Today's totals as the server reports them; each reply overwrites them instead of adding to
     * them locally.
     */
    private var rightCaptcha = 0
    private var wrongCaptcha = 0
    private var captchaLength = 0
    /**
     * Blocks a second insert while one is pending; it is cleared on ERROR or SUCCESS but not on
     * LOADING.
     */
    private var isRunning = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Resizes the window when the keyboard opens, so the captcha input stays visible.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Hands the ViewModel its helpers, built from the Retrofit services that cover captcha,
        // work history, logout and the agreement check.
        val viewModelFactory = TodayWorkViewModelFactory(
            HelperTodayWork(
                RetrofitBuilder.SERVICE_GET_CAPTCHA_DETAILS,
                RetrofitBuilder.SERVICE_GET_CAPTCHA,
                RetrofitBuilder.SERVICE_INSERT_CAPTCHA,
                RetrofitBuilder.SERVICE_TODAY_WORK_HISTORY
            ),
            HelperAccount(
                serviceLogout = RetrofitBuilder.SERVICE_LOGOUT,
                serviceIsAgreementDownloaded = RetrofitBuilder.SERVICE_ISAGREEMENT_DOWNLOADED
            )
        )
        viewModel = ViewModelProvider(this, viewModelFactory)[TodayWorkViewModel::class.java]
        // This fragment is both the lifecycle owner and the listener, so session results come back
        // to onSessionRunning.
        sessionHelper = SessionHelper(this,viewLifecycleOwner,requireActivity(),this)
        AppData.dataLogin?.let {
            userId = it.userId
            loggedInDate = it.currentDate
            captchaType = it.captchaType
            captchaLength = it.captchaLength
            noOfCaptcha = it.noOfCaptcha
        }
        // Only inflation happens here; view lookups wait for onViewCreated, because `view` is
        // still null at this point.
        return inflater.inflate(R.layout.fragment_todaywork, container, false)
    }
    /**
     * Asks the server whether this user's agreement has been downloaded; since onResume calls it,
     * coming back from the browser checks again.
     */
    private fun callIsAgreementDownloaded() {

        viewModel.isAgreementDownloaded(userId).observe(viewLifecycleOwner) { resource ->
            if (resource != null) {

                when (resource.status) {
                    Status.LOADING -> {
                        view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE

                    }
                    Status.ERROR -> {
                        view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                        // On failure the bankDetails text is shown, and the start layout keeps its
                        // current visibility.
                        view?.findViewById<TextView>(R.id.bankDetails)?.visibility = View.VISIBLE

                    }
                    Status.SUCCESS -> {
                        view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE

                        Log.e(TAG,"Response get ${resource}")


                        resource.data?.let {
                            Log.e(TAG,"Response get ${it}")

                            if(it.isSuccess)
                            {
                                // The Gson round trip turns the generic reply into
                                // DataIsAgreementDownloaded, whose data carries the flag.
                                val response = Gson().fromJson(Gson().toJson(it), DataIsAgreementDownloaded::class.java)

                                if(response.data.isAgreementDownloaded) {

                                    view?.findViewById<View>(R.id.startWorkLayout)?.visibility = View.VISIBLE
                                }
                                else
                                {
                                    // Without a downloaded agreement the start panel is hidden and
                                    // the browser opens the build-configured download address with
                                    // "?Msg=true" appended.
                                    view?.findViewById<View>(R.id.startWorkLayout)?.visibility = View.GONE
                                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.DownloadAgreement + "?Msg=true"))

                                    startActivity(browserIntent)
                                }
                                Log.e(TAG,"response get ${response.data}")

                            }
                            else
                            {

                            Log.e(TAG,"response  Fail  ${it.isSuccess}")


                            }



                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the start panel showing; the job panel appears only once setCaptchaCount has
        // a captcha.
        view.findViewById<View>(R.id.startWorkLayout).visibility = View.VISIBLE
        view.findViewById<View>(R.id.jobWorkLayout).visibility = View.GONE
        // Called here rather than in onCreateView because it finds the input through `view`, which
        // is set only after inflation returns.
        disableCopyPasteCutSelect()
        view.findViewById<Button>(R.id.startWork).setOnClickListener {
            startWork()
        }
        view.findViewById<Button>(R.id.todayWorkHistoryOuter).setOnClickListener {
            // Both buttons first validate the session; onSessionRunning then dispatches code 101
            // to saveAndNext and 102 to the history screen.
            validateSession(102)
        }
        view.findViewById<Button>(R.id.saveAndNext).setOnClickListener {
            validateSession(101)
        }
        view.findViewById<Button>(R.id.todayWorkHistory).setOnClickListener {
            validateSession(102)
        }

    }

    override fun onResume() {
        super.onResume()
        callIsAgreementDownloaded()

        // Code 100 matches no branch in onSessionRunning, so nothing in this fragment follows a
        // successful check on resume.
        validateSession(100)
    }
    /**
     * Disabling saveAndNext during a call keeps it from being tapped again until hideLoading turns
     * it back on.
     */
    private fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.loading)
            ?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.saveAndNext)
            ?.isEnabled = false
    }
    private fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.loading)
            ?.visibility = View.GONE
        view?.findViewById<Button>(R.id.saveAndNext)
            ?.isEnabled = true
    }
    /**
     * Blocks the text-selection action mode on the captcha input, so text can't be copied, cut or
     * pasted into it; returning false from onCreateActionMode cancels the mode.
     */
    private fun disableCopyPasteCutSelect() {
        view?.findViewById<EditText>(R.id.inputCaptcha)?.setTextIsSelectable(false)
        view?.findViewById<EditText>(R.id.inputCaptcha)?.customSelectionActionModeCallback =
            object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    return false
                }

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    // Clearing the menu also removes any items in case preparation still happens.
                    menu?.clear()
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) {
                }
            }
    }
    /**
     * Checks run in order, and the first one that fails sets the error text and stops. Only when
     * all pass is getCaptchaDetails called. For example, with workStatus true, an expiry date set,
     * a job start already past, an unexpired plan and todayIsHoliday true, the user sees
     * alert_holiday.
     */
    private fun startWork() {
        AppData.dataLogin?.let {
            var isValid = true
            // True only when both dates parse and the current date is strictly after the expiry
            // date; equal timestamps count as not expired.
            val isPlanExpired = if (!it.expiryDate.isNullOrEmpty()) {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val expDate = sdf.parse(it.expiryDate)
                expDate?.let { ed ->
                    val cDate = sdf.parse(it.currentDate)
                    cDate != null && cDate > ed
                } ?: false
            } else false
            // true while the job start date still lies after the current date
            val isWorkStartLate = if (!it.jobStartDate.isNullOrEmpty()) {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val sDate = sdf.parse(it.jobStartDate)
                sDate?.let { jsd ->
                    val cDate = sdf.parse(it.currentDate)
                    cDate != null && jsd > cDate
                } ?: false
            } else false
            if (!it.workStatus) {
                view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.alert_no_work)
                isValid = false
            } else if (it.expiryDate.isNullOrEmpty() || isWorkStartLate) {
                view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.alert_no_work)
                isValid = false
            } else if (isPlanExpired) {
                view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.plan_expired)
                isValid = false
            } else if (it.todayIsHoliday) {
                view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.alert_holiday)
                isValid = false
            } else if (it.todayIsWeekend) {
                view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.alert_holiday)
                isValid = false
            }
            if (isValid) {
                getCaptchaDetails()
            }

        }
    }
    /**
     * Fetches today's state for this user, captcha type and length; an error just hides the loader
     * and shows no message.
     */
    private fun getCaptchaDetails() {
        viewModel.getCaptchaDetails(userId, captchaType, captchaLength)
            .observe(viewLifecycleOwner) { resource ->
                if (resource != null) {
                    when (resource.status) {
                        Status.LOADING -> showLoading()
                        Status.ERROR -> hideLoading()
                        Status.SUCCESS -> {
                            hideLoading()
                            resource.data?.let {
                                if (it.isSuccess) {
                                    // Later calls use this token, so it is stored before the
                                    // details are applied.
                                    AppData.TOKEN = it.bearer_token
                                    setFirstCaptchaDetails(it)
                                }
                            }
                        }
                    }
                }
            }
    }
    private fun setFirstCaptchaDetails(response: Response<DataCaptchaDetail>) {
        // Converts the generic response data into DataCaptchaDetail through a Gson round trip.
        val dataCaptchaDetail = Gson().fromJson(Gson().toJson(response.data), DataCaptchaDetail::class.java)
        dataCaptchaDetail?.let {
            rightCaptcha = it.rightCaptcha
            wrongCaptcha = it.wrongCaptcha
            // The Sunday check uses the date the server sent, not the device clock.
            if(!validateDate(it.currentDate)){
                setStartWorkLayout()
            }else{
                setCaptchaCount(it.systemCaptcha)
            }
        }
    }
    /**
     * Formats the parsed date as an English weekday name, so the match does not depend on the
     * device locale. It returns false only for Sunday and sets the error text as a side effect. If
     * parsing gives null, day stays empty and the result is true.
     */
    private fun validateDate(currentDate: String?): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val dateFormatWeek = SimpleDateFormat("EEEE", Locale.ENGLISH)
        var day = ""
        sdf.parse(currentDate)?.let { dateFormatWeek.format(it) }
            ?.let {
                day = it
            }
        if (day.equals("Sunday", true)) {
            view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.alert_sunday)
            return false
        }
         return true
    }
    private fun setCaptchaCount(newCaptcha: String) {
        view?.findViewById<TextView>(R.id.totalCaptcha)?.text = noOfCaptcha.toString()
        view?.findViewById<TextView>(R.id.right)?.text = rightCaptcha.toString()
        view?.findViewById<TextView>(R.id.wrong)?.text = wrongCaptcha.toString()
        view?.findViewById<TextView>(R.id.attempted)?.text = (rightCaptcha + wrongCaptcha).toString()
        // For example, with a target of 50, 30 right and 5 wrong, attempted shows 35 and remaining
        // shows 15.
        val remaining = noOfCaptcha - (rightCaptcha + wrongCaptcha)
        view?.findViewById<View>(R.id.startWorkLayout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.jobWorkLayout)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.remainingCaptcha)?.text = remaining.toString()
        // Storing the new captcha here is what lets saveAndNext run.
        systemCaptcha = newCaptcha
        view?.findViewById<TextView>(R.id.captcha)?.text = systemCaptcha
        var filterArray = arrayOf<InputFilter>()
        // Caps the input at captchaLength characters; the filter is appended to the filters the
        // input already has.
        val lengthFilter = InputFilter.LengthFilter(captchaLength)
        filterArray += lengthFilter
        view?.findViewById<EditText>(R.id.inputCaptcha)?.let {
            it.filters = it.filters + filterArray
        }
        // When nothing is left, only the captcha card is hidden, and the counts stay visible in
        // the job layout.
        if (remaining <= 0) {
            view?.findViewById<CardView>(R.id.captchaLayout)?.visibility = View.GONE
        }

    }
    private fun setStartWorkLayout() {
        view?.findViewById<View>(R.id.startWorkLayout)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.jobWorkLayout)?.visibility = View.GONE
    }
    /**
     * Runs only while a captcha is showing and no insert is pending. The trimmed input is compared
     * to systemCaptcha exactly, so case matters.
     */
    private fun saveAndNext() {
        if (systemCaptcha.isNotEmpty()) {
            if (!isRunning) {
                val filledCaptcha = view?.findViewById<EditText>(R.id.inputCaptcha)?.text.toString().trim()
                if (filledCaptcha.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.alert_enter_captcha, Toast.LENGTH_SHORT).show()
                    return
                }
                isRunning = true
                val isRightCaptcha = filledCaptcha == systemCaptcha
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                // The submit moment, with milliseconds, in the device's default locale.
                val captchaStartTime = sdf.format(Date())
                AppData.dataLogin?.let {
                    val planId = it.planId
                    val planLogId = it.planLogId
                    // The totals sent include this attempt: with 10 right and 2 wrong, a correct
                    // entry sends 11 and 2. The fields themselves change only once
                    // setRightWrongCaptcha reads the reply.
                    val right = if (isRightCaptcha) rightCaptcha + 1 else rightCaptcha
                    val wrong = if (!isRightCaptcha) wrongCaptcha + 1 else wrongCaptcha
                    viewModel.insertCaptcha(
                        ParamsInsertCaptcha(
                            planId,
                            planLogId,
                            systemCaptcha,
                            filledCaptcha,
                            isRightCaptcha,
                            it.userId,
                            loggedInDate,
                            captchaStartTime,
                            noOfCaptcha,
                            right,
                            wrong
                        )
                    ).observe(viewLifecycleOwner) { resource ->
                        if (resource != null) {
                            when (resource.status) {
                                Status.LOADING -> showLoading()
                                Status.ERROR -> {
                                    isRunning = false
                                    hideLoading()
                                }
                                Status.SUCCESS -> {
                                    isRunning = false
                                    hideLoading()
                                    resource.data?.let {
                                        // On success the input and captcha are cleared and the
                                        // next captcha is loaded. "NewDayStarted" logs out, and
                                        // "TodayIsSunday" shows the Sunday alert. Any other
                                        // failure returns to the start layout.
                                        if (it.isSuccess) {
                                            AppData.TOKEN = it.bearer_token
                                            view?.findViewById<EditText>(R.id.inputCaptcha)?.setText("")
                                            view?.findViewById<TextView>(R.id.captcha)?.text = ""
                                            setRightWrongCaptcha(it)
                                        } else if (it.message == "NewDayStarted") {
                                            logout()
                                        }else if(it.message == "TodayIsSunday"){
                                            view?.findViewById<TextView>(R.id.error)?.text = getString(R.string.alert_sunday)
                                            view?.findViewById<EditText>(R.id.inputCaptcha)?.setText("")
                                            view?.findViewById<TextView>(R.id.captcha)?.text = ""
                                            setStartWorkLayout()
                                        } else {
                                            view?.findViewById<EditText>(R.id.inputCaptcha)?.setText("")
                                            view?.findViewById<TextView>(R.id.captcha)?.text = ""
                                            setStartWorkLayout()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
    /**
     * Takes the new totals from the insert reply, read as DataCaptchaDetail, and then requests the
     * next captcha, continuing through getCaptcha, setCaptchaDetails and setCaptchaCount.
     */
    private fun setRightWrongCaptcha(response: Response<DataInsertCaptcha>) {
        val dataCaptchaDetail = Gson().fromJson(Gson().toJson(response.data), DataCaptchaDetail::class.java)
        dataCaptchaDetail?.let {
            rightCaptcha = it.rightCaptcha
            wrongCaptcha = it.wrongCaptcha
            getCaptcha()
        }
    }
    private fun getCaptcha() {
        AppData.dataLogin?.let {
            // Reads the type and length straight from AppData.dataLogin instead of from the fields
            // copied in onCreateView.
            viewModel.getCaptcha(it.captchaType, it.captchaLength).observe(viewLifecycleOwner) { resource ->
                if (resource != null) {
                    when (resource.status) {
                        Status.LOADING -> showLoading()
                        Status.ERROR -> hideLoading()
                        Status.SUCCESS -> {
                            hideLoading()
                            resource.data?.let {
                                if (it.isSuccess) {
                                    AppData.TOKEN = it.bearer_token
                                    setCaptchaDetails(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    private fun setCaptchaDetails(response: Response<DataCaptcha>) {
        val dataCaptcha = Gson().fromJson(Gson().toJson(response.data), DataCaptcha::class.java)
        // Each new captcha checks the server date for Sunday again, so work stops if the day
        // changes mid-session.
        if(!validateDate(dataCaptcha.currentDate)){
            setStartWorkLayout()
        }else{
            setCaptchaCount(dataCaptcha.systemCaptcha)
        }
    }
    private fun showTodayWorkHistory() {
        startActivity(Intent(requireContext(), WorkHistoryActivity::class.java))
    }
    private fun logout() {
        // Observed with the fragment as owner; only a successful reply leads to clearData, and an
        // error just hides the loader.
        viewModel.logout(ParamsLogout(userId)).observe(this) { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.LOADING -> showLoading()
                    Status.ERROR -> hideLoading()
                    Status.SUCCESS -> {
                        hideLoading()
                        resource.data?.let {
                            if (it.isSuccess) {
                                clearData()
                            }
                        }
                    }
                }
            }
        }
    }
    private fun clearData() {
        val prefs = requireContext().getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE)
        // Clears every entry in the app preference file, not only the login keys.
        prefs.edit().clear().apply()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // Starts login as a fresh task with the old back stack cleared, so Back cannot return to
        // this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        activity?.finish()
    }
    /**
     * When AppData.dataLogin is null nothing is validated, so the buttons that go through here
     * have no effect.
     */
    private fun validateSession(requestCode: Int){
        AppData.dataLogin?.let {
            sessionHelper.validateLoginSession(it.userId, it.loginLogId, requestCode)
        }
    }
    /**
     * Called by SessionHelper once the session is valid, with the code that validateSession passed
     * in.
     */
    override fun onSessionRunning(requestCode: Int) {
        when (requestCode) {
            101 -> saveAndNext()
            102 -> showTodayWorkHistory()
        }
    }
}
