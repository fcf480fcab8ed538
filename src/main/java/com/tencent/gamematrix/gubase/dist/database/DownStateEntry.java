/*
 * Row type for a down_state table keyed by id; state and the two sizes are primitives, and iconUrl
 * and taskName default to null.
 */
package com.tencent.gamematrix.gubase.dist.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "down_state")
public class DownStateEntry {
    @PrimaryKey
    public long id;
    public int state;
    public long apkSize;
    public long downPresecent;
    public String iconUrl;
    public String taskName;
}
