// Stand-in for the accessors that the retired kotlinx.android.synthetic compiler plugin made for
// layout activity_review: only those that its importer uses, each a findViewById of the same id.
package kotlinx.android.synthetic.main.activity_review

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import com.gardatia.online.R

val Activity.submit: Button get() = findViewById(R.id.submit)
val Activity.contactus: TextView get() = findViewById(R.id.contactus)
val Activity.loading: ProgressBar get() = findViewById(R.id.loading)
val Activity.errorReview: TextView get() = findViewById(R.id.errorReview)
val Activity.review: EditText get() = findViewById(R.id.review)
val Activity.ratings: RatingBar get() = findViewById(R.id.ratings)
