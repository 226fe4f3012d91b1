/*
 * Opens zhengwu.db through ORMLite as one helper per process. getInstance creates it lazily on the
 * application context, and getRuntimeDao hands out DAOs that throw unchecked exceptions. The
 * create and upgrade hooks build or rebuild the wz_type table.
 */
package cn.com.elrotor.mobile.zhengwu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.elrotor.mobile.zhengwu.db.table.WZType;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** The zhengwu module's local database (ORMLite over SQLite): the cached wenzheng types. */
public class ZhengwuDBHelper extends OrmLiteSqliteOpenHelper {
    private static ZhengwuDBHelper instance;

    private ZhengwuDBHelper(Context context) {
        // This is version 1. Raising it runs onUpgrade, which drops the table and its cached rows
        // before recreating it.
        super(context, "zhengwu.db", null, 1);
    }

    /**
     * synchronized so two threads can't create two helpers; holding only the application context
     * keeps the static field from holding an activity.
     */
    public static synchronized ZhengwuDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ZhengwuDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The DAO of a table of this database, whose ids are ints. */
    public <T> RuntimeExceptionDao<T, Integer> getRuntimeDao(Class<T> clazz) {
        return getRuntimeExceptionDao(clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, WZType.class);
        } catch (SQLException e) {
            // The hook can't throw SQLException, so a failure surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true tells ORMLite to ignore errors, such as the table not existing.
            TableUtils.dropTable(connectionSource, WZType.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
