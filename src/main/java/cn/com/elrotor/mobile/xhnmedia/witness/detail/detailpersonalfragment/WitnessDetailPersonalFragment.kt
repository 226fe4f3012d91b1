package cn.com.elrotor.mobile.xhnmedia.witness.detail.detailpersonalfragment

import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.xhnmedia.witness.personalhomepage.WitnessPersonalHomeFragment

/** The works page inside the witness detail pager: top-left goes back to the detail page. */
class WitnessDetailPersonalFragment : WitnessPersonalHomeFragment() {
    override fun onTopLeftBtnClicked() {
        RxBus.getDefault().post(WitnessDetailPersonalFragmentTopLeftBtnClickedEvent())
    }
}
