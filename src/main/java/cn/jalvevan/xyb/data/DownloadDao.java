/*
 * Keeps one row per version in the download_info table of the app database, holding the url, the
 * start and end positions and the bytes completed. save writes a whole row, updateCompleteSize
 * changes only the count, and the queries read a row back into a DownloadInfo.
 */
package cn.jalvevan.xyb.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.volley.entity.DownloadInfo;

/**
 * 下载记录（每个版本已下载到的位置），用于断点续传
 */
public class DownloadDao {

	private static final String TABLE = "download_info";

	private final SQLiteDatabase db;

	/** Opens the app's database (AppConfig.databaseName), making the table on first use. */
	public DownloadDao(Context context) {
		db = context.getApplicationContext().openOrCreateDatabase(AppConfig.databaseName, Context.MODE_PRIVATE, null);
		// version is the primary key, so save's replace overwrites any earlier row for the same
		// version.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (version TEXT PRIMARY KEY, url TEXT,"
				+ " start_pos INTEGER, end_pos INTEGER, complete_size INTEGER)");
	}

	/**
	 * 是否有该版本的下载记录
	 */
	public boolean isVersionAvailable(String version) {
		return getDownloadInfo(version) != null;
	}

	/**
	 * 该版本是否已下载完成（已下载到最后一个字节）
	 */
	public boolean isDownloadComplete(String version) {
		DownloadInfo info = getDownloadInfo(version);
		// Complete means the count has passed endPos: with endPos 999, a count of 1000 is complete
		// and 999 is not.
		return info != null && info.compeleteSize > info.endPos;
	}

	public DownloadInfo getDownloadInfo(String version) {
		Cursor cursor = db.rawQuery(
				"SELECT url, start_pos, end_pos, complete_size FROM " + TABLE + " WHERE version = ?",
				new String[] { version });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			info.version = version;
			info.url = cursor.getString(0);
			info.startPos = cursor.getInt(1);
			info.endPos = cursor.getInt(2);
			info.compeleteSize = cursor.getInt(3);
			return info;
		} finally {
			// Closed in finally, so the cursor is released both when no row is found and when one
			// is returned.
			cursor.close();
		}
	}

	public void save(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("version", info.version);
		values.put("url", info.url);
		values.put("start_pos", info.startPos);
		values.put("end_pos", info.endPos);
		values.put("complete_size", info.compeleteSize);
		db.replace(TABLE, null, values);
	}

	public void updateCompleteSize(String version, int compeleteSize) {
		ContentValues values = new ContentValues();
		values.put("complete_size", compeleteSize);
		// Changes nothing if no row exists for the version, so save must run first.
		db.update(TABLE, values, "version = ?", new String[] { version });
	}

	public void deleteAll() {
		db.delete(TABLE, null, null);
	}
}
