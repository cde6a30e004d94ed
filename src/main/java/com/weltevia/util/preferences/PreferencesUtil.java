package com.weltevia.util.preferences;

import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Provides utility to support translation between strings, primitive names and
 * values. This allows implementers to work only at the textual level in
 * preferences storage. A set of common classes may be used instead and simply
 * cast automatically between the lower-level storage mechanism.
 */
@Deprecated
final class PreferencesUtil {

	/**
	 * Returns string representation of byte array.
	 * 
	 * @param value
	 *            bytes to represent
	 * @return string representation
	 */
	public static String getByteArrayString(final byte[] value) {
		// Round-trips through a scratch node, so the text uses the same encoding Preferences
		// applies (Base64 for byte arrays) and getByteArrayFromString can read it back.
		final Preferences prefs = new TransientPreferences();
		prefs.putByteArray("", value);
		assert Arrays.equals(prefs.getByteArray("", null), value);
		return prefs.get("", null);
	}

	/**
	 * Returns boolean value represented by text.
	 * 
	 * @param text
	 *            text to read
	 * @param def
	 *            default value to return if text not convertible
	 * @return boolean value
	 */
	public static boolean getBooleanFromString(final String text, final boolean def) {
		// Preferences.getBoolean accepts only "true" or "false", ignoring case. Other text yields
		// def, and null text makes put throw NullPointerException.
		final Preferences prefs = new TransientPreferences();
		prefs.put("", text);
		return prefs.getBoolean("", def);
	}

	/**
	 * Returns byte array represented by text.
	 * 
	 * @param text
	 *            text to read
	 * @param def
	 *            default value to return if text not convertible
	 * @return byte array value
	 */
	public static byte[] getByteArrayFromString(final String text, final byte[] def) {
		// Text that is not valid Base64 yields def.
		final Preferences prefs = new TransientPreferences();
		prefs.put("", text);
		return prefs.getByteArray("", def);
	}

	/**
	 * Returns double value represented by text.
	 * 
	 * @param text
	 *            text to read
	 * @param def
	 *            default value to return if text not convertible
	 * @return double value
	 */
	public static double getDoubleFromString(final String text, final double def) {
		// Text that does not parse as a double yields def.
		final Preferences prefs = new TransientPreferences();
		prefs.put("", text);
		return prefs.getDouble("", def);
	}

	/**
	 * Returns float value represented by text.
	 * 
	 * @param text
	 *            text to read
	 * @param def
	 *            default value to return if text not convertible
	 * @return float value
	 */
	public static float getFloatFromString(final String text, final float def) {
		final Preferences prefs = new TransientPreferences();
		prefs.put("", text);
		return prefs.getFloat("", def);
	}

	/**
	 * Returns int value represented by text.
	 * 
	 * @param text
	 *            text to read
	 * @param def
	 *            default value to return if text not convertible
	 * @return int value
	 */
	public static int getIntFromString(final String text, final int def) {
		final Preferences prefs = new TransientPreferences();
		prefs.put("", text);
		return prefs.getInt("", def);
	}

	/**
	 * Returns long value represented by text.
	 * 
	 * @param text
	 *            text to read
	 * @param def
	 *            default value to return if text not convertible
	 * @return long value
	 */
	public static long getLongFromString(final String text, final long def) {
		final Preferences prefs = new TransientPreferences();
		prefs.put("", text);
		return prefs.getLong("", def);
	}

	/**
	 * Returns string representation of boolean.
	 * 
	 * @param value
	 *            boolean to represent
	 * @return string representation
	 */
	public static String getBooleanString(final boolean value) {
		final Preferences prefs = new TransientPreferences();
		prefs.putBoolean("", value);
		// Reading with the opposite default makes the assertion fail if the value was not stored.
		assert prefs.getBoolean("", !value) == value ? true : false;
		return prefs.get("", null);
	}

	/**
	 * Returns string representation of double.
	 * 
	 * @param value
	 *            double to represent
	 * @return string representation
	 */
	public static String getDoubleString(final double value) {
		final Preferences prefs = new TransientPreferences();
		prefs.putDouble("", value);
		// The negated value is the default, so a missed read differs from the value, except for
		// zero, where both are equal.
		assert prefs.getDouble("", -value) == value ? true : false;
		return prefs.get("", null);
	}

	/**
	 * Returns string representation of float.
	 * 
	 * @param value
	 *            float to represent
	 * @return string representation
	 */
	public static String getFloatString(final float value) {
		final Preferences prefs = new TransientPreferences();
		prefs.putFloat("", value);
		assert prefs.getFloat("", -value) == value ? true : false;
		return prefs.get("", null);
	}

	/**
	 * Returns string representation of int.
	 * 
	 * @param value
	 *            int to represent
	 * @return string representation
	 */
	public static String getIntString(final int value) {
		final Preferences prefs = new TransientPreferences();
		prefs.putInt("", value);
		// As with doubles, the negated default exposes a missed read for any value but 0, since -0
		// equals 0.
		assert prefs.getInt("", -value) == value ? true : false;
		return prefs.get("", null);
	}

	/**
	 * Returns string representation of long.
	 * 
	 * @param value
	 *            long to represent
	 * @return string representation
	 */
	public static String getLongString(final long value) {
		final Preferences prefs = new TransientPreferences();
		prefs.putLong("", value);
		assert prefs.getLong("", -value) == value ? true : false;
		return prefs.get("", null);
	}

	/**
	 * Private utility class constructor.
	 */
	private PreferencesUtil() {
	}
}
