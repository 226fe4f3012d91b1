/*
 * Lists comments in a RecyclerView as one plain TextView each; setItems swaps the whole list and
 * redraws every row.
 */
package cn.com.elrotor.mobile.xiangwen.comment

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/** One line per comment: its author and text. */
class XiangWenCommentAdapter : RecyclerView.Adapter<XiangWenCommentAdapter.Holder>() {
    private val items = mutableListOf<BaseViewModel>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<BaseViewModel>?) {
        // The items are copied, so the caller's list can change later without touching the
        // adapter; null data empties it.
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * setPadding takes pixels, not dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An item of another type binds as "null：null".
        val comment = items[position] as? XiangWenCommentBean.Comment
        holder.text.text = "${comment?.name}：${comment?.content}"
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
