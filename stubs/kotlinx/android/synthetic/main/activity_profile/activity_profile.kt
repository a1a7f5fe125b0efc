// Stand-in for the accessors that the retired kotlinx.android.synthetic compiler plugin made for
// layout activity_profile: only those that its importer uses, each a findViewById of the same id.
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.gardatia.online.R

val Activity.name: EditText get() = findViewById(R.id.name)
val Activity.nominee: EditText get() = findViewById(R.id.nominee)
val Activity.email: EditText get() = findViewById(R.id.email)
val Activity.contact: EditText get() = findViewById(R.id.contact)
val Activity.bankName: EditText get() = findViewById(R.id.bankName)
val Activity.ifscCode: EditText get() = findViewById(R.id.ifscCode)
val Activity.accountNumber: EditText get() = findViewById(R.id.accountNumber)
val Activity.accountHolder: EditText get() = findViewById(R.id.accountHolder)
val Activity.submit: Button get() = findViewById(R.id.submit)
val Activity.loading: ProgressBar get() = findViewById(R.id.loading)
