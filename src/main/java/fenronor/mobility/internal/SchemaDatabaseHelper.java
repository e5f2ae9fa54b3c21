package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Subclass providing objects for accessing different tables
 * within the application's database.
 */
public final class SchemaDatabaseHelper extends SQLiteOpenHelper {

	private static long decodeKey = -564577732992638825L;
	private static int flowCounter = 0;
	private static int flowSeed = 1;

	private final MobilityService service;
	private ArrayList tableDefinitions;

	/**
	 * Create a helper object with the definitions for the actual table structures
	 * @param context the application's context object
	 * @param definitions the table definitions
	 */
	public SchemaDatabaseHelper(MobilityService context, ArrayList definitions) {
		super(context, decode("").intern(), null, 1);

		tableDefinitions = definitions;
		service = context;
	}

	/**
	 * Decodes a string whose first character is the key for the rest.
	 */
	private static String decode(String encoded) {
		int counter = flowSeed + 29;
		flowCounter = counter % 128;
		char[] chars = encoded.toCharArray();
		char first = chars[0];
		char[] decoded = new char[chars.length - 1];
		for (int i = 1; i < chars.length; i++) {
			counter = flowCounter + 21;
			flowSeed = counter % 128;
			decoded[i - 1] = (char) (int) (chars[i] ^ i * first ^ decodeKey);
		}
		return new String(decoded);
	}

	/**
	 * Get a readable DB Object, capable of executing queries
	 */
	@Override
	public final SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getReadableDatabase();
		} catch (SQLException e) {
			if (db != null) {
				db.close();
			}

			service.getDatabasePath(decode("").intern()).delete();

			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
					decode("").intern(), e.getMessage());
		}

		return db;
	}
	
	/**
	 * Get a writable DB Object, capable of executing queries
	 */
	@Override
	public final SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
		} catch (SQLException e) {
			if (db != null) {
				db.close();
			}

			service.getDatabasePath(decode("").intern()).delete();

			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
					decode("").intern(), e.getMessage());
		}

		return db;
	}

	/* SQLiteOpenHelper */
	/**
	 * The system is invoking this method make sure the DB exists.
	 * 
	 * @param _db
	 *            Object instance where tables will be populated
	 */
	@Override
	public final void onCreate(SQLiteDatabase _db) {
		
		
		Iterator definitionIterator = tableDefinitions.iterator();
		while(definitionIterator.hasNext()) {
			TableDefinition definition = (TableDefinition) definitionIterator.next();
			_db.execSQL(definition.getCreateSql());
		}
	}

	/**
	 * Executes the upgrade statement of each table definition
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase _db, int _oldVersion,
			int _newVersion) {
		Iterator definitionIterator = tableDefinitions.iterator();
		while(definitionIterator.hasNext()) {
			TableDefinition definition = (TableDefinition) definitionIterator.next();
			_db.execSQL(definition.getUpgradeSql());
		}
	}
}
