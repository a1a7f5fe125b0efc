// Stand-in for the accessors that the retired kotlinx.android.synthetic compiler plugin made for
// layout activity_upcoming_holiday: only those that its importer uses, each a findViewById of the same id.
package kotlinx.android.synthetic.main.activity_upcoming_holiday

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R

val Activity.loading: ProgressBar get() = findViewById(R.id.loading)
val Activity.noDataFound: TextView get() = findViewById(R.id.noDataFound)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
