/*
 * Run by DbManager.getInstance before it stores a higher configured version.
 */
package egame.terminal.usersdk.database;

/**
 * 数据库升级监听器
 */
public interface OnUpgradeListener {
    void onUpgrade(DbManager db, int oldVersion, int newVersion);
}
