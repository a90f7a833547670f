/*
 * Loads a CSV file into one SQLite table. The first line names the table, the second the columns,
 * and the third each column's type (integer or string); every later line is a row. insertInDB
 * reads all lines into the fields, checks the header, then inserts the rows in one transaction and
 * returns the row count. With no data rows it neither checks nor writes anything.
 */
package de.fenlatia.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

public class CSVReader2Database extends CSVReader {

	SQLiteDatabase database = null;
	String tableName = null;
	ArrayList<String> fieldnames = null;
	ArrayList<String> fieldTypes = null;
	/**
	 * Stays null until the first data row, which is why insertInDB only writes when the count is
	 * above zero.
	 */
	ArrayList<ArrayList<String>> values = null;

	public CSVReader2Database(Reader charReader, char separator, char quotechar, int line, SQLiteDatabase db) {
		super(charReader, separator, quotechar, line);
		database = db;
	}

	public CSVReader2Database(Reader charReader, SQLiteDatabase db) {
		super(charReader);
		database = db;
	}

	public int insertInDB() throws IOException {
		int valueCount=this.readInArrays();
		if(valueCount>0){
			this.checkCSVContent();
			this.writeToDatabase();			
		}
		return valueCount;
	}

	private void checkCSVContent() throws IOException {
		if(fieldTypes==null||fieldTypes.size()==0){
			// The message travels in the cause, so callers must read getCause().getMessage(); the
			// IOException's own message is null.
			IOException e=new IOException();
			e.fillInStackTrace();
			Throwable t=new Throwable("Wrong Format in CSV. Fieldtypes not in line 3.");
			e.initCause(t);
			throw e;
		}
		// Rows may be shorter than the header, but a cell beyond the last type fails later in
		// convertValuesInRightTypes.
		if(fieldnames==null||fieldnames.size()!=fieldTypes.size()){
			IOException e=new IOException();
			e.fillInStackTrace();
			Throwable t=new Throwable("Wrong Format in CSV. Count of Fieldtypes is not the same as count of field names line 2.");
			e.initCause(t);
			throw e;
		}
	}

	/**
	 * All rows share one transaction. An IOException, or a value that is no number, before
	 * setTransactionSuccessful rolls back every row inserted so far.
	 */
	private void writeToDatabase() throws IOException {
		database.beginTransaction();
		try{
			for (int i = 0; i < values.size(); i++) {
				ArrayList<String> fields = values.get(i);
				// This local shadows the field; the loop condition and values.get(i) above still
				// use the field's rows.
				ContentValues values = new ContentValues();
				for (int ii = 0; ii < fields.size(); ii++) {
					Object value=this.convertValuesInRightTypes(fields,ii);
					if(value instanceof Integer){
						int para=(Integer)value;
						// An integer cell of -1 is left out of the insert, so the column gets its
						// default or NULL.
						if(para!=-1){
							values.put(fieldnames.get(ii), (Integer)value);
						}
					}
					if(value instanceof String) {
						String text = StringManipulation.convertString2UTF8((String) value).toString();
						values.put(fieldnames.get(ii), text);
					}
				}
				database.insert(tableName, null, values);
			}
			database.setTransactionSuccessful();
		}catch(IOException | RuntimeException e){
			database.endTransaction();
			throw e;
		}
		database.endTransaction();
	}

	private Object convertValuesInRightTypes(ArrayList<String> values, int column) throws IOException {
		Object returnValue;
		if (column>=fieldTypes.size()){
			IOException e=new IOException();
			e.fillInStackTrace();
			Throwable t=new Throwable("Wrong Format in CSV. Fieldtypes not in line 3.");
			e.initCause(t);
			throw e;
		}
		// Type names match case-insensitively, so INTEGER and String both work.
		if (fieldTypes.get(column).equalsIgnoreCase("integer")) {
			// Integer.decode also accepts hex and octal forms: "0x1F" and "#1F" give 31, and "010"
			// gives 8. A non-number throws NumberFormatException, which rolls back the
			// transaction.
			Integer s = Integer.decode(values.get(column));
			returnValue=s;
			
		}else if (fieldTypes.get(column).equalsIgnoreCase("string")) {
			String s = values.get(column).toString();
			returnValue=s;
		}else{
			IOException e=new IOException();
			e.fillInStackTrace();
			Throwable t=new Throwable("Wrong Format in CSV. Fieldtype in line 3, column "+column+" is not implemented.");
			e.initCause(t);
			throw e;
		}
		return returnValue;
	}

	protected int readInArrays() throws IOException {
		int valueLineCount=0;
		int linecount=0;
		ArrayList<String> nextLine=this.readNext();
		while(nextLine!=null){
			linecount++;
			if(linecount==1){// tablename is first line
				tableName=nextLine.get(0);
				if(tableName==null||tableName.length()==0){
					IOException e=new IOException();
					e.fillInStackTrace();
					Throwable t=new Throwable("Wrong Format in CSV. First Line has to have the tablename.");
					e.initCause(t);
					throw e;
				}
			}else if(linecount==2){// Field names
				fieldnames=new ArrayList<String>();
				for (int i = 0; i < nextLine.size(); i++) {
					fieldnames.add(i,nextLine.get(i).toString());
				}
			}else if(linecount==3){// Field Types
				fieldTypes=new ArrayList<String>();
				for (int i = 0; i < nextLine.size(); i++) {
					fieldTypes.add(i,nextLine.get(i).toString());
				}
			}else{
				if(values==null) values=new ArrayList<ArrayList<String>>();
				ArrayList<String> valueLine=new ArrayList<String>();
				for (int i = 0; i < nextLine.size(); i++) {
					valueLine.add(i,nextLine.get(i).toString());
				}
				values.add(valueLineCount,valueLine);
				valueLineCount++;
			}
			nextLine=this.readNext();
		}
		return valueLineCount;
	}


}
