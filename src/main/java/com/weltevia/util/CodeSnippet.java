/*
 * CodeSnippet wraps a single-argument computation as an object, and the class provides stateless
 * shared converters as constants, each overriding execute(Object). The no-argument execute()
 * routes into the same override with null. Several converters return null instead of throwing on
 * unconvertible input and log a warning through the one class-level logger.
 */
package com.weltevia.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * A fragment of code, represented as an object
 */
public abstract class CodeSnippet {
	private static final Logger logger = Logger.getLogger(CodeSnippet.class);

	/**
	 * Passes null, so for example TO_STRING and TO_BOOLEAN return null here.
	 */
	public final Object execute() {
		return execute(null);
	}

	public abstract Object execute(Object pArgs);

	/** Converts value to string */
	public static final CodeSnippet TO_STRING = new CodeSnippet() {
		@Override
		public final Object execute(Object pValue) {
			// The empty string is treated the same as null. Only a String equal to "" matches this
			// check.
			if (pValue == null || pValue.equals("")) {
				return null;
			}
			return pValue.toString();
		}
	};

	/**
	 * Does nothing -- returns the value
	 */
	public static final CodeSnippet DO_NOTHING = new CodeSnippet() {
		@Override
		public final Object execute(Object pValue) {
			return pValue;
		}
	};

	/**
	 * Converts the value to a boolean
	 */
	public static final CodeSnippet TO_BOOLEAN = new CodeSnippet() {
		@Override
		public final Object execute(Object pValue) {
			if (pValue == null) {
				return null;
			}
			if (pValue instanceof Boolean) {
				return pValue;
			}
			if (pValue instanceof Number) {
				// Any nonzero value is true, so 0.5 gives true and 0 gives false. NaN also gives
				// true, because NaN != 0 holds.
				return ((Number) pValue).doubleValue() != 0D;
			}
			String text = String.valueOf(pValue);
			// Matching ignores case, so "YES" is true, and "-1" counts as true alongside "1".
			// Unlisted or padded text such as " yes" matches neither list and yields null.
			if (text.equalsIgnoreCase("y") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("t") || text
					.equalsIgnoreCase("true") || text.equalsIgnoreCase("1") || text.equalsIgnoreCase("-1")) {
				return Boolean.TRUE;
			} else if (text.equalsIgnoreCase("n") || text.equalsIgnoreCase("no") || text.equalsIgnoreCase("f")
					|| text.equalsIgnoreCase("false") || text.equalsIgnoreCase("0")) {
				return Boolean.FALSE;
			}
			return null;
		}
	};

	/**
	 * Reverse-lookup to a date
	 */
	public static final CodeSnippet TO_DATE = new CodeSnippet() {
		@Override
		public final Object execute(Object pText) {
			String text = (String) pText;
			try {
				// Tries the default style first, then SHORT, MEDIUM, LONG and FULL, and returns
				// the first parse that succeeds.
				return DateFormat.getDateInstance().parse(text);
			} catch (ParseException e) {
				// ignore
			}
			try {
				return DateFormat.getDateInstance(DateFormat.SHORT).parse(text);
			} catch (ParseException e) {
				// ignore
			}
			try {
				return DateFormat.getDateInstance(DateFormat.MEDIUM).parse(text);
			} catch (ParseException e) {
				// ignore
			}
			try {
				return DateFormat.getDateInstance(DateFormat.LONG).parse(text);
			} catch (ParseException e) {
				// ignore
			}
			try {
				return DateFormat.getDateInstance(DateFormat.FULL).parse(text);
			} catch (ParseException e) {
				// Reached only after every style has failed, so a single warning is logged per bad
				// input.
				logger.warn("Invalid date: '" + text + "'", e);
			}
			return null;
		}
	};

	/** Returns a formatted date representation */
	public static final CodeSnippet TO_FORMATTED_DATE = new CodeSnippet() {
		@Override
		public final Object execute(Object pArgs) {
			try {
				// pArgs must be an Object[] with the Date at index 0 and the DateFormat at index
				// 1. A short array or wrong element types throws inside the try, and the catch
				// turns that into null.
				Date date = (Date) ((Object[]) pArgs)[0];
				if (date == null) {
					return null;
				}
				DateFormat format = (DateFormat) ((Object[]) pArgs)[1];
				if (format == null) {
					format = new SimpleDateFormat();
				}
				return format.format(date);
			} catch (Exception e) {
				logger.warn("Couldn't convert " + pArgs + " to formatted date", e);
				return null;
			}
		}
	};

	/** Converts text to a number */
	public static final CodeSnippet TO_NUMBER = new CodeSnippet() {
		@Override
		public final Object execute(Object pText) {
			double sample;
			// A null input gives "null" here and throws in the parse below, and the catch there
			// turns that into null.
			String text = String.valueOf(pText);
			try {
				try {
					// Strings are parsed directly, and any other value is read as a Number.
					sample = Double.valueOf((String) pText);
				} catch (ClassCastException e) {
					sample = ((Number) pText).doubleValue();
				}
				try {
					// Returns the narrowest of Byte, Short, Integer, Long and Float whose parse of
					// the same text equals the double value. For example, "42" gives a Byte, and
					// "300" overflows Byte and gives a Short. "1.5" fails the integral parses and
					// gives a Float. "0.1" is a Float value that differs from the double, so it
					// falls through to Double.
					if (sample == Byte.valueOf(text).doubleValue()) {
						return Byte.valueOf(text);
					}
				} catch (NumberFormatException e) {
					// ignore
				}
				try {
					if (sample == Short.valueOf(text).doubleValue()) {
						return Short.valueOf(text);
					}
				} catch (NumberFormatException e) {
					// ignore
				}
				try {
					if (sample == Integer.valueOf(text).doubleValue()) {
						return Integer.valueOf(text);
					}
				} catch (NumberFormatException e) {
					// ignore
				}
				try {
					if (sample == Long.valueOf(text).doubleValue()) {
						return Long.valueOf(text);
					}
				} catch (NumberFormatException e) {
					// ignore
				}
				try {
					if (sample == Float.valueOf(text).doubleValue()) {
						return Float.valueOf(text);
					}
				} catch (NumberFormatException e) {
					// ignore
				}
				// No narrower type matched, so the double itself is returned as a Double.
				return sample;
			} catch (NullPointerException e) {
				logger.warn("Couldn't convert " + pText + " to number", e);
				return null;
			} catch (NumberFormatException e) {
				logger.warn("Couldn't convert " + pText + " to number", e);
				return null;
			}
		}
	};
}
