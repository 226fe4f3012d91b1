/*
 * Shows the first page of a news item's comments as plain name-and-content lines in a ListView,
 * fetched through the comment API when the view is created and added to an ArrayAdapter on the
 * main thread. A failed request only shows a toast with its message.
 */
package cn.com.elrotor.mobile.common.commonview.comment.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.commonview.comment.model.CommentModel
import cn.com.elrotor.mobile.network.xhn.TsApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/** The first page of a news item's comments (arguments "news_id", "zt"). */
class CommentFragment : Fragment() {
    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        // Page 1 is always requested; a missing news_id goes as null and a missing zt as 0.
        TsApi.getService(CommentModel.Api::class.java)
            .list(arguments?.getString("news_id"), arguments?.getInt("zt") ?: 0, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> adapter.addAll(page.data?.list.orEmpty().map { "${it.name}：${it.content}" }) },
                { MyToast.show(it.message ?: "") })
        return ListView(inflater.context).also { it.adapter = adapter }
    }
}
