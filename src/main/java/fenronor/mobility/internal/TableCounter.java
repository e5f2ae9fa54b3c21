/*
 * Keeps row counts for two tables in a SQLite database and recreates the counted table when
 * counting it fails. refreshCounts gets a readable database from the helper and passes each
 * subclass-supplied name to DatabaseUtils.queryNumEntries, storing the results in the protected
 * count fields that subclasses read. Subclasses provide the two names and the create statement
 * given to the constructor.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class TableCounter implements TableDefinition {
	private static char cipherKey4 = '\u912f';
	private static char cipherKey1 = '\u2626';
	private static char cipherKey3 = '\ub78e';
	private static char cipherKey2 = '\ud351';
	protected int indexCount;
	protected int tableCount;
	protected final String createSql;

	// Deciphers two characters at a time; the first result character holds the text length.
	private static String decode(String text)
	{
		char[] ascii = text.toCharArray();
		char[] output = new char[ascii.length];
		char[] block = new char[2];
		int offset = 0;
		while (offset < ascii.length) {
			block[0] = ascii[offset];
			block[1] = ascii[offset + 1];
			StringCipher.decipherBlock(block, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
			output[offset] = block[0];
			output[offset + 1] = block[1];
			offset += 2;
		}
		int length = output[0];
		return new String(output, 1, length);
	}

    // Table names whose rows are counted.
    protected abstract String getIndexCountSql();

    /**
     * Its result is passed to queryNumEntries as a table name; a SQLiteException from that query
     * triggers createTable.
     */
    protected abstract String getTableCountSql();

    public TableCounter(String createSql) {
        this.createSql = createSql;
    }

    public final void refreshCounts(SchemaDatabaseHelper databaseHelper) {
        SQLiteDatabase databaseRef = databaseHelper.getReadableDatabase();
        // A null database gets one more attempt before the refresh is logged and abandoned,
        // leaving both counts unchanged.
        if (databaseRef == null) {
            databaseRef = databaseHelper.getReadableDatabase();
            if (databaseRef == null) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, decode("").intern());
                return;
            }
        }
        try {
            // The long count is narrowed to int; the index count is still attempted even if this
            // query fails.
            this.tableCount = (int) DatabaseUtils.queryNumEntries(databaseRef, getTableCountSql());
        } catch (SQLiteException e) {
            this.tableCount = 0;
            // The table is created on the same database handle, and tableCount stays zero until
            // the next refresh.
            createTable(databaseRef);
        }
        try {
            this.indexCount = (int) DatabaseUtils.queryNumEntries(databaseRef, getIndexCountSql());
        } catch (SQLiteException e) {
            this.indexCount = 0;
        }
    }

    protected final void createTable(SQLiteDatabase database) {
        try {
            database.execSQL(this.createSql);
        } catch (SQLException e) {
            // Failures are only logged, so callers continue without knowing whether the table
            // exists.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, decode("").intern());
        }
    }
}
