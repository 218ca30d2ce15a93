/*
 * Carries the settings DbManager.getInstance uses to open and upgrade a database; setDebug only
 * sets the static SqlLogger.debugEnabled flag, so it applies to the whole process, not to one
 * config.
 */
package egame.terminal.usersdk.database;

import android.content.Context;

/**
 * 数据库配置
 */
public class DbConfig {
    public Context context;
    public String name; // 数据库名称, 默认为应用程序包名
    public String path; // 数据库路径, 为空时保存到应用程序私有目录
    public int version = 0; // 数据库版本, 默认为0
    public OnUpgradeListener upgradeListener; // 数据库升级监听器

    public DbConfig(Context context, String dbName) {
        this.context = context;
        this.name = dbName;
    }
    
    public void setDebug(boolean isDebug) {
        SqlLogger.debugEnabled = (isDebug ? true : false);
    }
}
