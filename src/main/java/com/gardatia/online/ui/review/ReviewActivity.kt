/*
 * Collects a non-blank review text and a star rating and sends them, with the stored user id,
 * through ReviewViewModel. onCreate builds the view model from a factory around the review service
 * and reads the user id from AppData. Each submit tap that passes validation observes a fresh
 * LiveData. Loading disables the button, error or success re-enables it, and only a response with
 * isSuccess true shows a toast and closes the screen. The contact button opens a web page in an
 * external browser.
 */
package com.gardatia.online.ui.review

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.request_params_wrapper.ParamsReview
import com.gardatia.online.data.AppData
import kotlinx.android.synthetic.main.activity_review.*

class ReviewActivity : AppCompatActivity() {

    // Stays 0 when AppData.dataLogin is null, and that 0 is then sent as the user id.
    private var userId = 0
    private lateinit var viewModel: ReviewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)
        viewModel = ViewModelProvider(
            this,
            ReviewViewModelFactory(
                HelperDashboard(
                    serviceReview = RetrofitBuilder.REVIEW
                )
            )
        ).get(ReviewViewModel::class.java)

        val dataLogin = AppData.dataLogin
        if (dataLogin != null) {
            userId = dataLogin.userId
        }
        submit.setOnClickListener {
            submit()
        }
        contactus.setOnClickListener {
            contactUs()
        }
    }

    private fun showLoading() {
        submit.isEnabled = false
        loading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        submit.isEnabled = true
        loading.visibility = View.GONE
    }

    private fun submit() {
        // Hidden first so the error from an earlier blank attempt clears.
        errorReview.visibility = View.INVISIBLE
        val reviewText = review.text.toString()
        // A text of only spaces counts as empty, and the trimmed text is what gets sent.
        if (reviewText.trim().isEmpty()) {
            errorReview.visibility = View.VISIBLE
            return
        }

        // The fractional rating is truncated, so 3.5 stars is sent as 3.
        val rating = ratings.rating.toInt()
        viewModel.review<Any>(
            ParamsReview(
                userId,
                reviewText.trim(),
                rating
            )
        ).observe(this, Observer {
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    // Only the loading state is reset here, and no message is shown.
                    hideLoading()

                }

                Status.SUCCESS -> {
                    hideLoading()
                    // A null payload or isSuccess false leaves the screen open without feedback.
                    val response = it.data ?: return@Observer
                    if (response.isSuccess) {
                        exit()
                    }
                }
            }
        })
    }

    private fun exit() {
        Toast.makeText(this, R.string.review_submitted, Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun contactUs() {
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/ContactUs"))
        startActivity(browserIntent)
    }
}
