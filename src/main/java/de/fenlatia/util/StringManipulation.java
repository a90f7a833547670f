package de.fenlatia.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * String helpers for text read from files.
 */
public class StringManipulation {

	/**
	 * Text whose chars are the bytes of UTF-8 text, as an ISO-8859-1 reader gives them, comes back
	 * decoded as UTF-8. Any other text, such as an ISO-8859-1 word with umlauts, is already right
	 * and comes back unchanged.
	 */
	public static String convertString2UTF8(String text) {
		try {
			ByteBuffer bytes = Charset.forName("ISO-8859-1").newEncoder().encode(CharBuffer.wrap(text));
			return Charset.forName("UTF-8").newDecoder().decode(bytes).toString();
		} catch (CharacterCodingException e) {
			return text;
		}
	}
}
