/*
 * Converts single primitive values and byte arrays to and from strings by borrowing the typed put
 * and get methods of TransientPreferences. Each call makes a fresh, throwaway
 * TransientPreferences, so calls share no state and need no particular order. Encoding stores the
 * value under the empty key with the typed setter and reads it back as a raw string. Decoding does
 * the reverse: it stores the string, then reads it with the typed getter and the caller's default.
 */
package com.weltevia.util.preferences;

import java.util.Arrays;

@Deprecated
final class PrefValueCodec {
  /**
   * All members are static, so the constructor is private.
   */
  private PrefValueCodec() {}
  public static String encodeBoolean(final boolean pValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.putBoolean("", pValue);
    // Under -ea, reads the value back with the opposite boolean as default, so a stored string
    // that could not be read back as a boolean would trip the assertion.
    assert tp.getBoolean("", !pValue) == pValue;
    // The plain get returns the string that putBoolean stored, which is the encoded form.
    return tp.get("", null);
  }

  public static String encodeByteArray(final byte[] pValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.putByteArray("", pValue);
    assert Arrays.equals(tp.getByteArray("", null), pValue);
    return tp.get("", null);
  }

  public static String encodeDouble(final double pValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.putDouble("", pValue);
    // Double.compare is used instead of == so that NaN counts as equal to itself and 0.0 differs
    // from -0.0; with pValue 0.0 the default is -0.0, which the check still tells apart.
    assert Double.compare(tp.getDouble("", -pValue), pValue) == 0;
    return tp.get("", null);
  }

  public static String encodeFloat(final float pValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.putFloat("", pValue);
    assert Float.compare(tp.getFloat("", -pValue), pValue) == 0;
    return tp.get("", null);
  }

  public static String encodeInt(final int pValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.putInt("", pValue);
    // The negated default lets a fallback to the default show up as a mismatch, e.g. storing 5
    // then reading with default -5.
    assert tp.getInt("", -pValue) == pValue;
    return tp.get("", null);
  }

  public static String encodeLong(final long pValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.putLong("", pValue);
    assert tp.getLong("", -pValue) == pValue;
    return tp.get("", null);
  }

  public static boolean decodeBoolean(final String pValue, final boolean pDefaultValue) {
    final TransientPreferences tp = new TransientPreferences();
    // The string is stored as is under the empty key; the typed getter below decides whether it
    // parses or whether pDefaultValue is returned.
    tp.put("", pValue);
    return tp.getBoolean("", pDefaultValue);
  }

  public static byte[] decodeByteArray(final String pValue, final byte[] pDefaultValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.put("", pValue);
    // pDefaultValue is handed straight to getByteArray, so the caller's array may itself be
    // returned.
    return tp.getByteArray("", pDefaultValue);
  }

  public static double decodeDouble(final String pValue, final double pDefaultValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.put("", pValue);
    return tp.getDouble("", pDefaultValue);
  }

  public static float decodeFloat(final String pValue, final float pDefaultValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.put("", pValue);
    return tp.getFloat("", pDefaultValue);
  }

  public static int decodeInt(final String pValue, final int pDefaultValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.put("", pValue);
    return tp.getInt("", pDefaultValue);
  }

  public static long decodeLong(final String pValue, final long pDefaultValue) {
    final TransientPreferences tp = new TransientPreferences();
    tp.put("", pValue);
    return tp.getLong("", pDefaultValue);
  }
}
