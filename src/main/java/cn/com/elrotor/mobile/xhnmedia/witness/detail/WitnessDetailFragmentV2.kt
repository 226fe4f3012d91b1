package cn.com.elrotor.mobile.xhnmedia.witness.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnmedia.witness.WitnessPlayer

/** The witness detail page: lists the videos it was opened with. */
class WitnessDetailFragmentV2 : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val params = arguments?.getSerializable("witnessParams") as WitnessDetailParams?
        return TextView(inflater.context).apply {
            text = params?.videoList?.joinToString("\n") { it.title ?: "" }
            setPadding(0, (72 * resources.displayMetrics.density).toInt(), 0, 0) // below the status bar and the back button
        }
    }

    /** Playback runs only while this page (index 0) is shown. */
    fun onPageSelected(position: Int) {
        if (position == 0) WitnessPlayer.instance.resume() else WitnessPlayer.instance.pause()
    }
}
