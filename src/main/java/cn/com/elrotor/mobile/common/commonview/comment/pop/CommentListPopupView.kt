/*
 * Shows a bottom popup with the comment list for one news item and lets the user post a new
 * comment. When the popup is created, onCreate wires the close and comment buttons and builds the
 * loading indicator and the comment input dialog. It then puts a CommentFragment, given zt and
 * news_id as arguments, into the popup's container through the host activity's fragment manager.
 * Text sent from the input dialog is checked, the loading indicator is shown, and the comment goes
 * through CommentModel with AddCommentCallBack, followed by an analytics event. loadingView and
 * commentDialog are lateinit, so initViews must run before either is shown or dismissed.
 */
package cn.com.elrotor.mobile.common.commonview.comment.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.CommonDialog
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.base.widget.VocTextView
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.commonview.comment.list.CommentFragment
import cn.com.elrotor.mobile.common.commonview.comment.model.CommentModel
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.common.views.CommentDialog
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.LoadingPopupView

@SuppressLint("ViewConstructor")
class CommentListPopupView(context: Context, newsId: String) :
    BottomPopupView(context), View.OnClickListener {
    /**
     * This value is read each time a comment is sent. Changing it after onCreate affects later
     * submissions, but not the fragment that has already been added.
     */
    var newsId: String = newsId
    lateinit var loadingView: LoadingPopupView
    private lateinit var commentDialog: CommentDialog
    /**
     * zt is passed as text to addComment and parsed with toInt for the fragment arguments. It must
     * stay a numeric string, because toInt throws NumberFormatException on anything else.
     */
    private val zt: String = "0";
    private val commentModel = CommentModel()
    /**
     * This callback is given this popup as well as the context, and it is the callback passed to
     * addComment.
     */
    private var addCommentCallBack = AddCommentCallBack(context, this)

    private fun initViews() {
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
        findViewById<VocTextView>(R.id.btn_pinglun).setOnClickListener(this)
        loadingView = CommonDialog.createLoading(
            context, R.string.submit,
            true
        )
        commentDialog = CommentDialog.newInstance(commentDialogCallBack);
    }

    /**
     * Property initializers run in declaration order at construction, before onCreate. That means
     * this object already exists when initViews hands it to CommentDialog.newInstance.
     */
    private val commentDialogCallBack = object : ICommentCallback {
        override fun onSend(content: String) {
            // Content that fails checkContent is ignored here: no loading indicator is shown, no
            // request is made and no event is sent.
            if (CommentModel.checkContent(content)) {
                loadingView.show()
                commentModel.addComment(newsId, content, zt, addCommentCallBack)

                // If no analytics service is loaded, the event is skipped, but the comment has
                // already been submitted.
                val likeService = VocServiceLoader.load(IUmengAutoService::class.java)
                likeService?.let {
                    likeService.onEvent(
                        "news_comment_publish",
                        likeService.buildParams(
                            Pair("news_id", newsId)
                        )
                    )
                }
            }
        }

        override fun dismiss() {
        }

    }

    private fun showCommentDialog() {
        // The cast throws ClassCastException when the popup was built with a context that is not
        // an AppCompatActivity.
        val activity: AppCompatActivity = context as AppCompatActivity

        commentDialog.show(activity.getFragmentManager(), "commentDialog")
    }

    override fun onCreate() {
        initViews()
        addCommentFragment()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_comment_list_layout
    }

    fun addCommentFragment() {
        val fragment = CommentFragment()
        val bundle = Bundle()
        // The default zt of "0" is stored as the integer 0 under the key "zt".
        bundle.putInt("zt", zt.toInt())
        bundle.putString("news_id", newsId)
        if (context != null) {
            fragment.arguments = bundle
            // When the context is not a FragmentActivity, no fragment is added and the list area
            // stays empty.
            if(context is FragmentActivity) {
                val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.fl_comment_dialog, fragment)
                transaction.commit()
            }
        }
    }

    fun dismissCommentDialog() {
        commentDialog.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pinglun -> {
                showCommentDialog()
            }
            R.id.btn_close -> {
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes the input dialog together with the popup, so the dialog does not stay on
        // screen after the popup is gone.
        dismissCommentDialog()
    }

    fun showError(cacheAndError: VocBaseResponse) {
        // The error ID is passed to CommentModel.handleError first, then the response message is
        // shown as a toast.
        CommentModel.handleError(context, cacheAndError.errorID)
        MyToast.show(context, cacheAndError.message);
    }
}
