/*
 * Keeps favorites (Shoucang rows) and read history (News_list rows) in an OrmLite SQLite database,
 * through one helper cached per application context. Favorite add and remove both look rows up by
 * news id, or by url when the id is empty, plus class id and zt, turn the outcome into a code and
 * message, and report it either as a Messenger Message (arg1, obj) or to an MvvmNetworkObserver.
 */
package cn.com.elrotor.mobile.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Message
import android.os.Messenger
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/** Local favorites and reading history in SQLite; Messenger answers carry arg1 1 (done), -1 (already so / not found) or -99 (failed). */
object ShoucangUtil {
    private class Helper(context: Context) : OrmLiteSqliteOpenHelper(context, "shoucang.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase?, source: ConnectionSource?) {
            TableUtils.createTable(source, Shoucang::class.java)
            TableUtils.createTable(source, News_list::class.java)
        }

        override fun onUpgrade(db: SQLiteDatabase?, source: ConnectionSource?, oldVersion: Int, newVersion: Int) {}
    }

    private var helper: Helper? = null
    private var helperContext: Context? = null

    /**
     * Synchronized so threads share one helper; comparing by identity with the application context
     * means callers passing any activity still reuse it.
     */
    @Synchronized
    private fun helper(context: Context): Helper {
        val app = context.applicationContext
        if (helper == null || helperContext !== app) {
            helper = Helper(app)
            helperContext = app
        }
        return helper!!
    }

    private fun dao(context: Context): Dao<Shoucang, Int> = helper(context).getDao(Shoucang::class.java)

    /** Rows for this item: by news id (else by url), class id when given, and zt. */
    private fun find(context: Context, newsId: String?, classId: String?, zt: String, url: String?): List<Shoucang> {
        val where = dao(context).queryBuilder().where()
        // An empty or null news id switches matching to url; a null url then matches only rows
        // whose Url is the empty string.
        if (!newsId.isNullOrEmpty()) where.eq("newsID", SelectArg(newsId)) else where.eq("Url", SelectArg(url ?: ""))
        if (!classId.isNullOrEmpty()) where.and().eq("ClassID", SelectArg(classId))
        where.and().eq("zt", SelectArg(zt.toIntOrNull() ?: 0))
        return where.query()
    }

    fun queryShoucang(context: Context, newsId: String?, classId: String, zt: String, url: String?): Int =
        find(context, newsId, classId, zt, url).size

    /** Adds the row unless the item is there already; answers code and message. */
    private fun insert(context: Context, shoucang: Shoucang): kotlin.Pair<Int, String> = try {
        // An existing row for the same id or url, class and zt gives -1 and nothing is inserted.
        if (find(context, shoucang.newsID, shoucang.ClassID, shoucang.zt.toString(), shoucang.Url).isNotEmpty()) -1 to "已收藏"
        else {
            dao(context).create(shoucang)
            1 to "收藏成功"
        }
    } catch (e: Exception) {
        -99 to "收藏失败"
    }

    /**
     * Deletes every matching row, so duplicates go together; no match gives -1, and any exception
     * from the lookup or delete gives -99.
     */
    private fun remove(context: Context, newsId: String?, classId: String?, zt: String, url: String?): kotlin.Pair<Int, String> = try {
        val rows = find(context, newsId, classId, zt, url)
        if (rows.isEmpty()) -1 to "未收藏"
        else {
            dao(context).delete(rows)
            1 to "取消收藏成功"
        }
    } catch (e: Exception) {
        -99 to "取消收藏失败"
    }

    private fun answer(messenger: Messenger, result: kotlin.Pair<Int, String>) =
        messenger.send(Message.obtain().apply { arg1 = result.first; obj = result.second })

    /**
     * Only code 1 becomes onSuccess with a VocBaseResponse built from 1 and the message; -1 and
     * -99 both arrive as onFailure carrying the message.
     */
    private fun answer(observer: MvvmNetworkObserver<VocBaseResponse>, result: kotlin.Pair<Int, String>) =
        if (result.first == 1) observer.onSuccess(VocBaseResponse(1, result.second), false)
        else observer.onFailure(ResponseThrowable(result.second))

    fun addShoucang(context: Context, oauthToken: String?, shoucang: Shoucang, messenger: Messenger) =
        answer(messenger, insert(context, shoucang))

    /**
     * Removal here always passes a null url, so an item with no news id is looked up by an empty
     * Url.
     */
    fun deleteShoucang(context: Context, oauthToken: String?, newsId: String?, classId: String, zt: String, messenger: Messenger) =
        answer(messenger, remove(context, newsId, classId, zt, null))

    fun add(shoucang: Shoucang, observer: MvvmNetworkObserver<VocBaseResponse>) =
        answer(observer, insert(ComposeBaseApplication.context, shoucang))

    fun delete(newsId: String?, classId: String?, zt: String, observer: MvvmNetworkObserver<VocBaseResponse>) =
        answer(observer, remove(ComposeBaseApplication.context, newsId, classId, zt, null))

    /** Records [item] as read, replacing an earlier record of the same news id (or url). */
    fun addHistory(item: News_list) {
        // Delete then create leaves one history row for this news id or url; unlike insert and
        // remove, exceptions here are not caught.
        val dao: Dao<News_list, Int> = helper(ComposeBaseApplication.context).getDao(News_list::class.java)
        val delete = dao.deleteBuilder()
        if (!item.newsID.isNullOrEmpty()) delete.where().eq("newsID", SelectArg(item.newsID)) else delete.where().eq("Url", SelectArg(item.Url ?: ""))
        delete.delete()
        dao.create(item)
    }
}
