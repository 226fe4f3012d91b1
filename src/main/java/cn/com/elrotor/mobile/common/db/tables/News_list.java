package cn.com.elrotor.mobile.common.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A news list item (as the list JSON gives it); rows of this table are the reading history. */
@DatabaseTable(tableName = "news_list")
public class News_list {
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

    /** The favorites list's item type: 2 atlas, 3 big picture, 1 with picture, 0 text only. */
    public static int getFavItemType(int isAtlas, int isBigPic, int isPic) {
        if (isAtlas == 1) return 2;
        if (isBigPic == 1) return 3;
        return isPic == 1 ? 1 : 0;
    }
}
