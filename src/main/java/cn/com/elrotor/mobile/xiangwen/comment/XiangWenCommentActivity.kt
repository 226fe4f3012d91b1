/*
 * Shows the comment list of one article and lets a logged-in user post a new comment. The article
 * id, title and comment type come from the launching intent in onCreate and feed createViewModel.
 * The view model's results arrive in onNetworkResponded, which ends both refresh indicators and
 * fills the adapter. The comment dialog opens from the comment button, from the empty-state tip,
 * or at once through the isShowComment extra.
 */
package cn.com.elrotor.mobile.xiangwen.comment

import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.base.mvvm.view.MvvmActivity
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.xiangwen.R
import cn.com.elrotor.mobile.xiangwen.comment.dialog.CommentDialog
import cn.com.elrotor.mobile.xiangwen.databinding.ActivityXiangWenCommentBinding

class XiangWenCommentActivity :
    MvvmActivity<ActivityXiangWenCommentBinding, XiangWenCommentActViewModel, BaseViewModel>() {

    /**
     * A logged-out user gets a toast and the login flow instead. The dialog does not reopen after
     * login, so the user must tap again.
     */
    fun showCommentDialog() {
        if (SharedPreferencesTools.isLogin()) {
            CommentDialog.show(mContext, object : ICommentCallback {
                override fun onSend(content: String, ) {
                 // Sent text goes straight to the view model's addComment.
                 viewModel.addComment(content)
                }

                override fun dismiss() {
                }
            })
        } else {
            MyToast.show(ComposeBaseApplication.context, "您还未登录,请先登录")
            VocServiceLoader.load(ILoginService::class.java)
                .login(this@XiangWenCommentActivity)
        }
    }

    var articleId:String = ""
    var articleTitle:String = ""
    /**
     * Defaults to "0", the value the models treat as the complaint endpoint; any other value
     * selects the question endpoint.
     */
    var commentType :String = "0"

    var commentAdapter = XiangWenCommentAdapter()
    override fun createViewModel(): XiangWenCommentActViewModel {
        return XiangWenCommentActViewModel(articleId,commentType)
    }

    override fun onViewCreated() {
        viewModel.toastMessage.observe(this){
            // it!! throws if the view model posts a null message.
            Toast.makeText(this, it!!, Toast.LENGTH_SHORT).show()
        }
        initTips(viewDataBinding.refreshLayout,{viewModel.refresh()},{
            showCommentDialog()
        })
        viewDataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewDataBinding.recyclerView.adapter = commentAdapter
        viewDataBinding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadNextPage()
        }
        viewDataBinding.refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        viewDataBinding.titleText.text = articleTitle
        viewDataBinding.backButton.setOnClickListener{
            finish()
        }
        viewDataBinding.commentButton.setOnClickListener{
            showCommentDialog()
        }
        viewDataBinding.closeButton.setOnClickListener{
            finish()
        }
        // The automatic open still goes through the login check in showCommentDialog.
        if (this.intent.getBooleanExtra("isShowComment",false)){
            showCommentDialog()
        }
    }

    override fun getFragmentTag(): String {
        return "XiangWenCommentActivity"
    }

    override fun onNetworkResponded(data: List<BaseViewModel>?, hasNext: Boolean) {
        viewDataBinding.refreshLayout.finishRefresh()
        viewDataBinding.refreshLayout.finishLoadMore(0)
        // The adapter and success state are updated only when hasNext is true. A response with
        // hasNext false stops the indicators but leaves the shown list as it was.
        if (hasNext){
            showSuccess()
            commentAdapter.setItems(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xiang_wen_comment
    }

    override fun getNoDataResID(): Int {
        return R.mipmap.tips_no_comment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate because createViewModel reads articleId and
        // commentType. A view model built before this point would get "" and "0".
        articleId = this.intent.getStringExtra("id") ?: ""
        articleTitle = this.intent.getStringExtra("title") ?: ""
        commentType = this.intent.getStringExtra("type") ?: "0"
        super.onCreate(savedInstanceState)
    }
}
