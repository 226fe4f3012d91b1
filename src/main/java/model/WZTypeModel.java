/*
 * Keeps WZType rows in a local ORMLite table and refreshes them from the server. loadTypes returns
 * what is stored now, ordered by id, then asks ZhengWuApi.getWZTypes for the current list; on
 * success replaceTypes swaps the table contents before the caller's observer is told, and failures
 * pass straight through to it.
 */
package model;

import android.content.Context;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WZTypePackage;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.table.WZType;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WZTypeModel {
    public final void replaceTypes(List<WZType> body){
        // A null or empty reply leaves the stored types untouched instead of clearing the table.
        if(body == null || body.isEmpty()){
            return;
        }
        // Opens the DAO with the application context, since no caller context is passed in here.
        RuntimeExceptionDao<WZType,Integer> dao = ZhengwuDBHelper.getInstance(ComposeBaseApplication.context).getRuntimeDao(WZType.class);
        //删除表数据
        dao.delete(dao.queryForAll());
        //创建表数据
        for (int i = 0; i < body.size(); i++) {
            dao.create(body.get(i));
        }
    }
    /**
     * 确保新的云端接口的返回，可以持久化在本地
     */
    public ArrayList<WZType> loadTypes(Context mContext, MvvmNetworkObserver<WZTypePackage> observer) {
        if (mContext == null) {
            return null;
        }
        RuntimeExceptionDao<WZType, Integer> dao = ZhengwuDBHelper.getInstance(mContext).getRuntimeDao(WZType.class);
        ArrayList<WZType> typeList = null;
        try {
            typeList = new ArrayList<WZType>();
            // If the query throws SQLException, the list built above stays empty and is returned
            // empty, not null.
            typeList.addAll(dao.queryBuilder().orderBy("id", true).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ZhengWuApi.getWZTypes(new BaseObserver<>(null, new MvvmNetworkObserver<WZTypePackage>() {
            @Override
            public void onFailure(ResponseThrowable e) {
                observer.onFailure(e);
            }

            @Override
            public void onSuccess(WZTypePackage response, boolean requestCache) {
                // The table is replaced before the caller is notified, and the caller's observer
                // always receives false as requestCache.
                replaceTypes(response.data.list);
                observer.onSuccess(response, false);
            }
        }));
        return typeList;
    }
}
