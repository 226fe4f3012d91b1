/*
 * Shows sharing as a plain AlertDialog list of actions. share and sharePoster each build an
 * insertion-ordered map from label to action, then show lists the labels in that order and runs
 * the one tapped. The actions copy a link to the clipboard, post a SharePosterEvent on RxBus, run
 * the caller's favorite callback, or send text through the system chooser and log an event to
 * Monitor.
 */
package cn.com.elrotor.mobile.common.services.impl

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.SharePosterEvent
import cn.com.elrotor.mobile.common.services.IShareService
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

/** The share panel: a plain list of the actions the caller allows. */
class ShareServiceImpl : IShareService {
    override fun share(
        context: Context, url: String?, title: String?, content: String?, image: String?,
        showFavoriteForShare: Boolean?, showCopyLink: Boolean?, showPoster: Boolean?,
        poster: String?, copyText: String?, shareText: String?, positionId: Int, newsId: String?, classId: String?,
        onShoucangClick: () -> Unit, favoriteStateLiveData: () -> MutableLiveData<Boolean>?,
    ) {
        // linkedMapOf keeps insertion order, so the dialog lists favorite, copy link, poster, then
        // share.
        val actions = linkedMapOf<String, () -> Unit>()
        // Favorite appears unless explicitly false (null counts as allowed) and only when the
        // caller supplies state. favoriteStateLiveData is called twice: once to test it, once to
        // choose the label.
        if (showFavoriteForShare != false && favoriteStateLiveData() != null) actions[favoriteLabel(favoriteStateLiveData())] = onShoucangClick
        // When copyText is given, it is copied instead of url.
        if (showCopyLink != false && !url.isNullOrEmpty()) actions["复制链接"] = { copy(context, copyText ?: url) }
        // The poster entry needs an explicit true; with no poster, the image url is posted
        // instead.
        if (showPoster == true) actions["生成海报"] = { RxBus.getDefault().post(SharePosterEvent(poster ?: image)) }
        // This entry is always present. Without shareText, the text is title, content and url
        // joined by newlines with nulls skipped; for example, title T and url U give "T\nU".
        actions["分享"] = {
            send(context, title, shareText ?: listOfNotNull(title, content, url).joinToString("\n"))
            Monitor.getService().onEvent("share", mapOf("news_id" to newsId, "class_id" to classId, "position" to positionId, "url" to url))
        }
        show(context, title, actions)
    }

    override fun sharePoster(
        title: String?, content: String?, cover: String?, link: String?, poster: String?, positionId: Int,
        onFavoriteRetry: () -> Unit, favoriteStateOf: () -> MutableLiveData<Boolean>?,
    ) {
        // With no foreground activity, nothing is shown.
        val activity = ForegroundManager.getTopActivity() ?: return
        // Here the favorite entry always comes first, even when favoriteStateOf returns null; it
        // then gets the not-yet-saved label.
        val actions = linkedMapOf(favoriteLabel(favoriteStateOf()) to onFavoriteRetry)
        if (!link.isNullOrEmpty()) actions["复制链接"] = { copy(activity, link) }
        actions["分享海报"] = {
            send(activity, title, listOfNotNull(title, content, poster ?: cover, link).joinToString("\n"))
            Monitor.getService().onEvent("share_poster", mapOf("position" to positionId, "url" to link))
        }
        show(activity, title, actions)
    }

    /**
     * A null LiveData or a null value counts as not saved.
     */
    private fun favoriteLabel(state: MutableLiveData<Boolean>?) = if (state?.value == true) "取消收藏" else "收藏"

    private fun show(context: Context, title: String?, actions: Map<String, () -> Unit>) {
        // A context that is not an Activity falls back to the top activity, because an AlertDialog
        // needs an activity window; with neither, nothing shows.
        val owner = context as? Activity ?: ForegroundManager.getTopActivity() ?: return
        val labels = actions.keys.toTypedArray()
        // The tapped index maps back to its label, and the label to its action.
        AlertDialog.Builder(owner).setTitle(title).setItems(labels) { _, which -> actions.getValue(labels[which])() }.show()
    }

    private fun copy(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", text))
        Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show()
    }

    private fun send(context: Context, title: String?, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
        // The chooser title is the share title, or a default label when the title is null.
        startIntent(context, Intent.createChooser(send, title ?: "分享"))
    }
}
