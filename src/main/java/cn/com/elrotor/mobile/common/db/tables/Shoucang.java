/*
 * Maps one locally stored favorite to a row of the ORMLite table shoucang, with each public field
 * a column. It has the same columns as the News_list history table plus itemType, so a list item's
 * fields can be copied one to one into a favorite row.
 */
package cn.com.elrotor.mobile.common.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A locally stored favorite. */
@DatabaseTable(tableName = "shoucang")
public class Shoucang {
    /**
     * ORMLite assigns this key on insert; nothing here makes newsID unique, so one news item can
     * fill several rows.
     */
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField
    public String newsID;
    @DatabaseField
    public String ClassID;
    @DatabaseField
    public String ClassCn;
    @DatabaseField
    public int zt;
    @DatabaseField
    public int flag;
    @DatabaseField
    public int IsAtlas;
    @DatabaseField
    public int IsPic;
    @DatabaseField
    public int IsBigPic;
    @DatabaseField
    public int itemType;
    @DatabaseField
    public String pic;
    @DatabaseField
    public String BigPic;
    @DatabaseField
    public long PublishTime;
    @DatabaseField
    public String title;
    @DatabaseField
    public String Url;
    @DatabaseField
    public String from;
    @DatabaseField
    public String video;
}
