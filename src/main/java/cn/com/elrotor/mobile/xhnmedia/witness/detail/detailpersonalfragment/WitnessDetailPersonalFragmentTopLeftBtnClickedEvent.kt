package cn.com.elrotor.mobile.xhnmedia.witness.detail.detailpersonalfragment

/** Posted when the works page's top-left button is tapped inside the witness detail pager. */
class WitnessDetailPersonalFragmentTopLeftBtnClickedEvent
