/*
 * Holds the reply of the wenzheng types request: the base response fields plus a data object
 * carrying the WZType list.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;
import cn.com.elrotor.mobile.zhengwu.db.table.WZType;

import java.util.List;

/** The server's list of wenzheng types. */
public class WZTypePackage extends VocBaseResponse {
    public Data data;

    public static class Data {
        public List<WZType> list;
    }
}
