// Stand-in for the accessors that the retired kotlinx.android.synthetic compiler plugin made for
// layout activity_change_password: only those that its importer uses, each a findViewById of the same id.
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.gardatia.online.R

val Activity.submit: Button get() = findViewById(R.id.submit)
val Activity.loading: ProgressBar get() = findViewById(R.id.loading)
val Activity.newPassword: EditText get() = findViewById(R.id.newPassword)
val Activity.confirmPassword: EditText get() = findViewById(R.id.confirmPassword)
