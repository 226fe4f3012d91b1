package cn.com.elrotor.mobile.zhengwu.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A wenzheng (question) type as the server lists it, cached in the local table. */
@DatabaseTable(tableName = "wz_type")
public class WZType {
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String name;
}
