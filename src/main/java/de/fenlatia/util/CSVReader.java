package de.fenlatia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads a CSV text line by line. A field in quote chars may hold the separator, and a doubled
 * quote char inside quotes stands for one quote char.
 */
public class CSVReader {

	private BufferedReader reader;
	private char separator;
	private char quotechar;
	private int skipLines;

	/**
	 * @param line number of lines to skip before the first one returned
	 */
	public CSVReader(Reader reader, char separator, char quotechar, int line) {
		this.reader = new BufferedReader(reader);
		this.separator = separator;
		this.quotechar = quotechar;
		this.skipLines = line;
	}

	/**
	 * Comma as separator, double quote as quote char, no line skipped.
	 */
	public CSVReader(Reader reader) {
		this(reader, ',', '"', 0);
	}

	/**
	 * Returns the fields of the next line, an empty list for an empty line, and null at the end.
	 */
	public ArrayList<String> readNext() throws IOException {
		for (; skipLines > 0; skipLines--) {
			reader.readLine();
		}
		String line = reader.readLine();
		if (line == null) return null;
		ArrayList<String> fields = new ArrayList<String>();
		if (line.length() == 0) return fields;
		StringBuilder field = new StringBuilder();
		boolean inQuotes = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (inQuotes && c == quotechar && i + 1 < line.length() && line.charAt(i + 1) == quotechar) {
				field.append(c);
				i++;
			} else if (c == quotechar) {
				inQuotes = !inQuotes;
			} else if (c == separator && !inQuotes) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields;
	}
}
