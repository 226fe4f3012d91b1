/*
 * Opens a quick zhuanti from its id, title and url, each of which may be null.
 */
package cn.com.elrotor.mobile.common.services.newslist

interface INewsListFragmentService {
    fun startQuickZhuanti(id: String?, title: String?, url: String?)
}
