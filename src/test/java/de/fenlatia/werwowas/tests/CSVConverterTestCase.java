package de.fenlatia.werwowas.tests;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.test.ActivityInstrumentationTestCase2;

import de.fenlatia.util.CSVReader2Database;
import de.fenlatia.werwowas.WerWoWasMain;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import junit.framework.Assert;

/**
 * Testcase for CSVReader2Database
 */
public class CSVConverterTestCase extends ActivityInstrumentationTestCase2<WerWoWasMain> {

    /**
     * Constructor 
     */
	public CSVConverterTestCase() {	          
        super(WerWoWasMain.class);
	}

	/**
	 * database name 
	 */
	private static final String DB_NAME = "testwerwaswo.db";
	/**
	 * database version 
	 */
	private static final int DB_VERSION = 1; 
	/**
	 * table name
	 */
	private static final String TABLE_NAME_ITEM  = "ta_item";	 

	/**
	 * create table where all items for a game are stored 
	 */
	private static final String CREATE_TABLE_ITEM = "create table " + TABLE_NAME_ITEM + 
	" ( _id INTEGER primary key autoincrement,  "  
	+ "category_id INETGER not null, "
	+ "level INTEGER not null, item VARCHAR(160) not null" + ")";
	/**
	 * Drop table where all items for a game are stored 
	 */
	private static final String DROP_TABLE_ITEM = "DROP TABLE IF EXISTS " + TABLE_NAME_ITEM;
	
	/**
	 * instance of the db
	 */
	private SQLiteDatabase db = null;
	/**
	 * dbhelper to create table
	 */
	private DBHelper dbhelper = null;
	
	/**
	 * context
	 */
    private Context myContext;
	
	/**
	 * call super setup and get the context
	 * initialize classes
	 */
	@Override
	public void setUp() {     
		// A failure in super.setUp is printed and stops the test.
		try {
			super.setUp();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}		
		
        // The test database is created through the test package's own context, while the CSV asset
        // below comes from the target app's context.
        myContext = getInstrumentation().getContext();
		// This is the inner DBHelper, which builds the test database, not the app's own helper.
		dbhelper = new DBHelper(myContext);
		// The overridden getWritableDatabase stores the handle, which createTestTable,
		// dropTestTable and getItemcount all need. onCreate only runs when the database file is
		// new.
		db = dbhelper.getWritableDatabase();
	}

	/**
	 * closes the test database
	 */
	@Override
	public void tearDown() throws Exception {
		dbhelper.close();
		super.tearDown();
	}
	
	/**
	 * test convert from CSV file into database
	 */
	public void test01CSVConvert()
	{
		try {
			
			// Dropping and recreating the table first means rows left from an earlier run are not
			// counted.
			dbhelper.createTestTable();
			
			InputStream inFile = 
				getInstrumentation().getTargetContext().getResources().getAssets().open("Items.csv"); 
	        InputStreamReader reader = new InputStreamReader(inFile);								
			CSVReader2Database reader2Database = new CSVReader2Database(reader,db);		
									
			try {
				reader2Database.insertInDB();
			} finally {
				reader.close();
			}
			
			// 189 must equal the number of rows in the Items.csv asset; changing the asset means
			// changing this number.
			assertEquals("Anzahl Eintraege falsch in db",189,dbhelper.getItemcount());
			
			// The table is only dropped when the test gets this far; createTestTable clears it
			// again at the start of the next run.
			dbhelper.dropTestTable();
						
		} catch (IOException e) {
			
			// Any IOException, such as a missing asset, fails the test.
			assertFalse("getInputStreamReader error",true);
			
			e.printStackTrace();
		}		
	}
	

	/**
	 * finalizer, only delegates to super
	 */
	@Override
	protected void finalize()
	throws Throwable    
	{	
		super.finalize();
	}
	
	
	/**
	 * DBHelper (inner class) to take care of creating, updating the
	 * test database
	 */
	private class DBHelper extends SQLiteOpenHelper {

		/**
		 * database
		 */
		private SQLiteDatabase db = null;
		
		/**
		 * sets just the database name
		 * @param context
		 */
		public DBHelper(Context context) {
			super(context, DB_NAME , null, DB_VERSION);
		}
		/**
		 * (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase _db) {
			db = _db;
			createTestTable();
		}
		
		/**
		 * create test table
		 */
		public void createTestTable()
		{
			// Does nothing until getWritableDatabase or onCreate has set db.
			if (db != null && db.isOpen())
			{			
				try {
					dropTestTable();
					db.execSQL(CREATE_TABLE_ITEM);
				}
				catch(SQLiteException e)
				{
					// An SQL error here fails the running test instead of being thrown.
					Assert.assertFalse("onCreateTestTable error",true);
				}
			}
		}

		/**
		 * drop test table
		 */
		public void dropTestTable()
		{
			
			try {
				// db must already be set by getWritableDatabase or onCreate.
				db.execSQL(DROP_TABLE_ITEM);
			}
			catch(SQLiteException e)
			{
				Assert.assertFalse("onCreateTestTable error",true);
			}
		}

		/**
		 * returns writable database 
		 * @return writable version of SQLiteDatabase
		 */
		@Override
		public SQLiteDatabase getWritableDatabase() {
			db = super.getWritableDatabase();
			return db;
		}

		/**
         * (non-Javadoc)
         * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
                // An upgrade discards all rows and rebuilds the table.
                _db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ITEM);
                onCreate(_db);
        }	
	    /**
	     * Method to return the number of entries
	     * @return count of items
	     */
	    public int getItemcount()
	    {
	    	int result = 0;
	        // The count comes from the cursor, so only _id is fetched.
	        Cursor c = db.query(TABLE_NAME_ITEM, 
	        		new String[]{ "_id"}, 
	        		null, null, null, null, null);
	        
	        if (c != null) {
	        	result = c.getCount(); 
	        	c.close();
	        }
        	
	        return result;
	    }
	}	
}
