/*
 * Construction ends at the error-handler constructor, which stores the outer helper; the file and
 * stream variants load OrmLite table configs first. While the platform opens the database,
 * onCreate and onUpgrade call the outer helper twice. The first call gets only the wrapper; the
 * second gets the wrapper and the connection source, which is pinned to the opening database
 * during that call. getDao builds DAOs on the same source.
 */
package com.alibaba.mpaasdb.android;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.android.AndroidConnectionSource;
import com.alibaba.j256.ormlite.android.AndroidDatabaseConnection;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoManager;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.j256.ormlite.table.DatabaseTableConfigLoader;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

/**
 * OrmLite helper over the Android SQLite: the platform's callbacks reach the outer helper with the
 * database wrapped as an MPSQLiteDatabase; the ConnectionSource variants of onCreate and onUpgrade
 * run on the database being opened. A config file or stream holds OrmLite table configs.
 */
public class AndroidOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

	private final MPSQLiteOpenHelper mOuterHelper;

	/**
	 * Built from this helper, so the source reaches the database through it; the one source serves
	 * every DAO this helper makes.
	 */
	private final AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);

	public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion,
			DatabaseErrorHandler errorHandler, MPSQLiteOpenHelper outerHelper) {
		super(context, databaseName, factory, databaseVersion, errorHandler);
		mOuterHelper = outerHelper;
	}

	public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion,
			InputStream stream, MPSQLiteOpenHelper outerHelper) {
		// The cast selects the error-handler constructor among the overloads that a bare null
		// would match.
		this(context, databaseName, factory, databaseVersion, (DatabaseErrorHandler) null, outerHelper);
		loadTableConfigs(stream);
	}

	/**
	 * Adds the OrmLite table configs of a config stream to the DAO cache, and closes the stream.
	 */
	public static void loadTableConfigs(InputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 4096);
			// Configs added here apply to DAOs that DaoManager creates later.
			DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader));
		} catch (SQLException e) {
			throw new IllegalStateException("Could not load object config file", e);
		} finally {
			// The stream is closed on every path, a failed load included; an error while closing
			// is ignored.
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}

	public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion,
			File configFile, MPSQLiteOpenHelper outerHelper) {
		// openFile runs before the delegated constructor, so a missing file fails construction
		// before anything else happens.
		this(context, databaseName, factory, databaseVersion, openFile(configFile), outerHelper);
	}

	public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion, MPSQLiteOpenHelper outerHelper) {
		this(context, databaseName, factory, databaseVersion, (DatabaseErrorHandler) null, outerHelper);
	}

	private static InputStream openFile(File configFile) {
		try {
			return configFile == null ? null : new FileInputStream(configFile);
		} catch (IOException e) {
			throw new IllegalArgumentException("Could not open config file " + configFile, e);
		}
	}

	public ConnectionSource getConnectionSource() {
		return connectionSource;
	}

	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
		try {
			// Any SQLException from OrmLite is rethrown unchecked, with the class named in the
			// message.
			return DaoManager.createDao(connectionSource, clazz);
		} catch (SQLException e) {
			throw new RuntimeException("Could not create DAO for " + clazz, e);
		}
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		mOuterHelper.onConfigure(new AndroidSQLiteDatabaseWrapper(db));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AndroidSQLiteDatabaseWrapper wrapper = new AndroidSQLiteDatabaseWrapper(db);
		// First call: the outer helper works on the bare wrapper, before any special connection
		// exists.
		mOuterHelper.onCreate(wrapper);
		// Saved between the two calls so that DAOs used in the second call reach this db;
		// reopening through the helper while it is still opening would fail.
		DatabaseConnection conn = saveSpecialConnection(db);
		try {
			mOuterHelper.onCreate(wrapper, connectionSource);
		} finally {
			// Only a connection this call saved is cleared; null means one was already in place,
			// and it is left for whoever saved it.
			if (conn != null) {
				connectionSource.clearSpecialConnection(conn);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AndroidSQLiteDatabaseWrapper wrapper = new AndroidSQLiteDatabaseWrapper(db);
		mOuterHelper.onUpgrade(wrapper, oldVersion, newVersion);
		DatabaseConnection conn = saveSpecialConnection(db);
		try {
			// Same two-step order as onCreate, with the versions passed unchanged to both calls.
			mOuterHelper.onUpgrade(wrapper, connectionSource, oldVersion, newVersion);
		} finally {
			if (conn != null) {
				connectionSource.clearSpecialConnection(conn);
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrade has no connection-source variant, so DAOs are not pinned to the opening
		// database here.
		mOuterHelper.onDowngrade(new AndroidSQLiteDatabaseWrapper(db), oldVersion, newVersion);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		mOuterHelper.onOpen(new AndroidSQLiteDatabaseWrapper(db));
	}

	/**
	 * While the platform opens the database, getWritableDatabase may not be called again: the
	 * connection source works on the database being opened. Returns the connection it saved, or
	 * null when one was saved already.
	 */
	private DatabaseConnection saveSpecialConnection(SQLiteDatabase db) {
		// A connection that is already saved is kept, and this method reports it as null.
		if (connectionSource.getSpecialConnection(null) != null) {
			return null;
		}
		// true opens the connection read-write, since onCreate and onUpgrade change the schema.
		DatabaseConnection conn = new AndroidDatabaseConnection(db, true);
		try {
			connectionSource.saveSpecialConnection(conn);
		} catch (SQLException e) {
			// A failed save ends the open with an unchecked exception.
			throw new IllegalStateException("Could not save special connection", e);
		}
		return conn;
	}

	@Override
	public void close() {
		// The database is closed first, then the connection source.
		super.close();
		connectionSource.close();
	}
}
