/*
 * Tests CSVReader's quoting and line skipping, and that CSVReader2Database rejects malformed files
 * without leaving rows behind. Each bad file has a table name line, a column names line, a column
 * types line and then data rows, and each breaks one of these.
 */
package de.fenlatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CSVReaderTest {

    @Test
    public void quotesSeparatorsAndSkippedLines() throws IOException {
        // The first line is skipped; then with ' as quote char and ; as separator, 'a;b' stays one
        // field and a doubled quote inside quotes becomes one.
        CSVReader reader = new CSVReader(new StringReader(
                "skip me\n'a;b';'say ''hi''';c\n\nplain"), ';', '\'', 1);
        assertEquals(Arrays.asList("a;b", "say 'hi'", "c"), reader.readNext());
        assertEquals(0, reader.readNext().size());
        assertEquals(Arrays.asList("plain"), reader.readNext());
        assertNull(reader.readNext());

        // With the defaults the trailing comma yields a third, empty field, and the newline ends
        // the only line, so the next read returns null.
        CSVReader defaults = new CSVReader(new StringReader("1,\"x, \"\"y\"\"\",\n"));
        assertEquals(Arrays.asList("1", "x, \"y\"", ""), defaults.readNext());
        assertNull(defaults.readNext());
    }

    @Test
    public void badFilesWriteNothing() {
        String[] badFiles = {
                "t\nlevel,item\n\n1,Baum\n",                  // no types line
                "t\nlevel,item\ninteger\n1,Baum\n",           // names and types differ in count
                "t\nlevel,item\ninteger,float\n1,2.5\n",      // unknown type
                "t\nlevel,item\ninteger,string\n1,Baum\nzwei,Haus\n", // no number
        };
        for (String csv : badFiles) {
            // A new in-memory database for each file keeps one file's rows from counting for the
            // next.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("create table t (level INTEGER, item VARCHAR(10))");
            try {
                new CSVReader2Database(new StringReader(csv), db).insertInDB();
                fail("accepted " + csv);
            } catch (IOException | NumberFormatException expected) {
            }
            // No open transaction and no row may remain, even for the last file whose first data
            // row is valid before the next one fails.
            assertFalse(db.inTransaction());
            assertEquals(0, DatabaseUtils.queryNumEntries(db, "t"));
            db.close();
        }
    }
}
