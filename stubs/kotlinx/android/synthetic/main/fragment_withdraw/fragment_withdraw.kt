// Stand-in for the accessors that the retired kotlinx.android.synthetic compiler plugin made for
// layout fragment_withdraw: only those that its importer uses, each a findViewById of the same id.
package kotlinx.android.synthetic.main.fragment_withdraw

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R

val Fragment.loading: ProgressBar get() = requireView().findViewById(R.id.loading)
val Fragment.noDataFound: TextView get() = requireView().findViewById(R.id.noDataFound)
val Fragment.withdrawList: RecyclerView get() = requireView().findViewById(R.id.withdrawList)
