package cn.com.elrotor.mobile.xhnmedia.witness.personalhomepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/** An author's works page: a top-left back button and the given title. */
open class WitnessPersonalHomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, (72 * resources.displayMetrics.density).toInt(), 0, 0) // below the status bar and the back button
            addView(TextView(context).apply { text = "返回"; setOnClickListener { onTopLeftBtnClicked() } })
            addView(TextView(context).apply { text = arguments?.getString("title") })
        }
    }

    open fun onTopLeftBtnClicked() {
        activity?.finish()
    }
}
