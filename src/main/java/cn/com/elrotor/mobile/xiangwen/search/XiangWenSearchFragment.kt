package cn.com.elrotor.mobile.xiangwen.search

import androidx.fragment.app.Fragment

/** XiangWen search, in its plainest form: an empty page. */
class XiangWenSearchFragment : Fragment()
