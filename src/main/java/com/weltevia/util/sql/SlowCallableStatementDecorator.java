/*
 * Wraps a CallableStatement so it can be handed to code that expects one, forwarding each method
 * declared here unchanged to the wrapped statement. The forwarded calls fall into out-parameter
 * registration, reads of out values by index or by name, and parameter setters by name; none of
 * them sleeps, copies or alters arguments or results. A typical sequence registers out parameters
 * and sets inputs through this object, executes through the inherited methods, then reads the
 * results back here, all against the one statement given to the constructor.
 */
package com.weltevia.util.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * This class decorates a {@link CallableStatement}. All calls are delegated to the
 * CallableStatement which has been passed to the constructor. The execute methods it inherits
 * from {@link SlowPreparedStatementDecorator} wait the delay first, as the other decorators do.
 */
public class SlowCallableStatementDecorator extends SlowPreparedStatementDecorator implements CallableStatement {
  /**
   * The same object the superclass holds as its PreparedStatement, kept under the
   * CallableStatement type for the out-parameter methods.
   */
  private final CallableStatement callableStatement;

  /**
   * Decorate the given CallableStatement. The duration of a call to any of the execute methods
   * will force the thread to sleep the given time in milliseconds.
   *
   * @param pStatement
   *          CallableStatement to decorate
   * @param pDelay
   *          Duration to wait for a call to any of the execute methods.
   */
  public SlowCallableStatementDecorator(CallableStatement pStatement, int pDelay) {
    // pStatement goes both to the superclass and into callableStatement, so the calls forwarded
    // here reach the very object the superclass was given.
    super(pStatement, pDelay);
    this.callableStatement = pStatement;
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#registerOutParameter(int, int)
   */
  @Override
  public void registerOutParameter(int pParameterIndex, int pSqlType) throws SQLException {
    // Registration is forwarded at once; JDBC expects out parameters to be registered before the
    // statement runs, so callers make these calls before the inherited execute methods.
    this.callableStatement.registerOutParameter(pParameterIndex, pSqlType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#registerOutParameter(int, int, int)
   */
  @Override
  public void registerOutParameter(int pParameterIndex, int pSqlType, int pScale) throws SQLException {
    // The scale is passed through untouched; JDBC uses it for NUMERIC and DECIMAL out values, to
    // fix the digits after the decimal point.
    this.callableStatement.registerOutParameter(pParameterIndex, pSqlType, pScale);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#wasNull()
   */
  @Override
  public boolean wasNull() throws SQLException {
    // Answers for the last out value read from the wrapped statement; since every getter here
    // forwards directly, a call right after one of them answers for that getter.
    return this.callableStatement.wasNull();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getString(int)
   */
  @Override
  public String getString(int pParameterIndex) throws SQLException {
    // Reads what the wrapped statement produced on its last execution; nothing is cached here, so
    // each call goes to the wrapped statement again.
    return this.callableStatement.getString(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBoolean(int)
   */
  @Override
  public boolean getBoolean(int pParameterIndex) throws SQLException {
    // JDBC returns false when the out value is SQL NULL, so wasNull is how a caller tells a NULL
    // from a real false.
    return this.callableStatement.getBoolean(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getByte(int)
   */
  @Override
  public byte getByte(int pParameterIndex) throws SQLException {
    return this.callableStatement.getByte(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getShort(int)
   */
  @Override
  public short getShort(int pParameterIndex) throws SQLException {
    return this.callableStatement.getShort(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getInt(int)
   */
  @Override
  public int getInt(int pParameterIndex) throws SQLException {
    // As with the other primitive getters, an SQL NULL comes back as 0 from the wrapped statement;
    // a wasNull check right afterwards tells the two apart.
    return this.callableStatement.getInt(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getLong(int)
   */
  @Override
  public long getLong(int pParameterIndex) throws SQLException {
    return this.callableStatement.getLong(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getFloat(int)
   */
  @Override
  public float getFloat(int pParameterIndex) throws SQLException {
    return this.callableStatement.getFloat(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getDouble(int)
   */
  @Override
  public double getDouble(int pParameterIndex) throws SQLException {
    return this.callableStatement.getDouble(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBigDecimal(int, int)
   */
  @Override
  @Deprecated
  public BigDecimal getBigDecimal(int pParameterIndex, int pScale) throws SQLException {
    // The deprecated form is forwarded as is, pScale included; the one-argument getBigDecimal
    // further down has no scale to pass.
    return this.callableStatement.getBigDecimal(pParameterIndex, pScale);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBytes(int)
   */
  @Override
  public byte[] getBytes(int pParameterIndex) throws SQLException {
    // The array is returned exactly as the wrapped statement returns it; this method makes no copy
    // of its own.
    return this.callableStatement.getBytes(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getDate(int)
   */
  @Override
  public java.sql.Date getDate(int pParameterIndex) throws SQLException {
    return this.callableStatement.getDate(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTime(int)
   */
  @Override
  public java.sql.Time getTime(int pParameterIndex) throws SQLException {
    return this.callableStatement.getTime(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTimestamp(int)
   */
  @Override
  public java.sql.Timestamp getTimestamp(int pParameterIndex) throws SQLException {
    return this.callableStatement.getTimestamp(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getObject(int)
   */
  @Override
  public Object getObject(int pParameterIndex) throws SQLException {
    // JDBC picks the Java type of the result from the SQL type the out parameter was registered
    // with.
    return this.callableStatement.getObject(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBigDecimal(int)
   */
  @Override
  public BigDecimal getBigDecimal(int pParameterIndex) throws SQLException {
    return this.callableStatement.getBigDecimal(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getObject(int, java.sql.java.util.Map)
   */
  @Override
  public Object getObject(int pParameterIndex, java.util.Map<String,Class<?>> pMap) throws SQLException {
    // pMap is handed to the wrapped statement, which uses it to map user-defined SQL types to Java
    // classes.
    return this.callableStatement.getObject(pParameterIndex, pMap);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getRef(int)
   */
  @Override
  public Ref getRef(int pParameterIndex) throws SQLException {
    // The Ref comes straight from the wrapped statement, so any later call on it bypasses this
    // wrapper.
    return this.callableStatement.getRef(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBlob(int)
   */
  @Override
  public Blob getBlob(int pParameterIndex) throws SQLException {
    // The Blob is returned directly, so reads through it go to the driver with no delay added by
    // this wrapper.
    return this.callableStatement.getBlob(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getClob(int)
   */
  @Override
  public Clob getClob(int pParameterIndex) throws SQLException {
    return this.callableStatement.getClob(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getArray(int)
   */
  @Override
  public Array getArray(int pParameterIndex) throws SQLException {
    // As with the LOB getters, the Array object is the wrapped statement's own and is not wrapped
    // here.
    return this.callableStatement.getArray(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getDate(int, java.util.Calendar)
   */
  @Override
  public java.sql.Date getDate(int pParameterIndex, Calendar pCal) throws SQLException {
    // pCal goes to the driver, which JDBC lets use it to build the date when the database stores
    // no time zone.
    return this.callableStatement.getDate(pParameterIndex, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTime(int, java.util.Calendar)
   */
  @Override
  public java.sql.Time getTime(int pParameterIndex, Calendar pCal) throws SQLException {
    return this.callableStatement.getTime(pParameterIndex, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTimestamp(int, java.util.Calendar)
   */
  @Override
  public java.sql.Timestamp getTimestamp(int pParameterIndex, Calendar pCal) throws SQLException {
    return this.callableStatement.getTimestamp(pParameterIndex, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#registerOutParameter(int, int, java.lang.String)
   */
  @Override
  public void registerOutParameter(int pParameterIndex, int pSqlType, String pTypeName) throws SQLException {
    // JDBC uses this type-name form for user-defined and REF out parameters; pTypeName is passed
    // through unchanged.
    this.callableStatement.registerOutParameter(pParameterIndex, pSqlType, pTypeName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#registerOutParameter(java.lang.String, int)
   */
  @Override
  public void registerOutParameter(String pParameterName, int pSqlType) throws SQLException {
    // From here on most calls address parameters by name rather than by position; names are passed
    // through unchecked, so an unknown name is for the wrapped statement to reject with an
    // SQLException.
    this.callableStatement.registerOutParameter(pParameterName, pSqlType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#registerOutParameter(java.lang.String, int, int)
   */
  @Override
  public void registerOutParameter(String pParameterName, int pSqlType, int pScale) throws SQLException {
    this.callableStatement.registerOutParameter(pParameterName, pSqlType, pScale);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#registerOutParameter(java.lang.String, int, java.lang.String)
   */
  @Override
  public void registerOutParameter(String pParameterName, int pSqlType, String pTypeName) throws SQLException {
    this.callableStatement.registerOutParameter(pParameterName, pSqlType, pTypeName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getURL(int)
   */
  @Override
  public java.net.URL getURL(int pParameterIndex) throws SQLException {
    return this.callableStatement.getURL(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setURL(java.lang.String, java.sql.java.net.URL)
   */
  @Override
  public void setURL(String pParameterName, java.net.URL pVal) throws SQLException {
    // Each by-name setter hands its value over at once, so it is already on the wrapped statement
    // when the inherited execute methods run.
    this.callableStatement.setURL(pParameterName, pVal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNull(java.lang.String, int)
   */
  @Override
  public void setNull(String pParameterName, int pSqlType) throws SQLException {
    // pSqlType tells the driver which SQL type the NULL stands for.
    this.callableStatement.setNull(pParameterName, pSqlType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBoolean(java.lang.String, boolean)
   */
  @Override
  public void setBoolean(String pParameterName, boolean pX) throws SQLException {
    this.callableStatement.setBoolean(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setByte(java.lang.String, byte)
   */
  @Override
  public void setByte(String pParameterName, byte pX) throws SQLException {
    this.callableStatement.setByte(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setShort(java.lang.String, short)
   */
  @Override
  public void setShort(String pParameterName, short pX) throws SQLException {
    this.callableStatement.setShort(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setInt(java.lang.String, int)
   */
  @Override
  public void setInt(String pParameterName, int pX) throws SQLException {
    this.callableStatement.setInt(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setLong(java.lang.String, long)
   */
  @Override
  public void setLong(String pParameterName, long pX) throws SQLException {
    this.callableStatement.setLong(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setFloat(java.lang.String, float)
   */
  @Override
  public void setFloat(String pParameterName, float pX) throws SQLException {
    this.callableStatement.setFloat(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setDouble(java.lang.String, double)
   */
  @Override
  public void setDouble(String pParameterName, double pX) throws SQLException {
    this.callableStatement.setDouble(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBigDecimal(java.lang.String, java.math.BigDecimal)
   */
  @Override
  public void setBigDecimal(String pParameterName, BigDecimal pX) throws SQLException {
    this.callableStatement.setBigDecimal(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setString(java.lang.String, java.lang.String)
   */
  @Override
  public void setString(String pParameterName, String pX) throws SQLException {
    this.callableStatement.setString(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBytes(java.lang.String, byte[])
   */
  @Override
  public void setBytes(String pParameterName, byte[] pX) throws SQLException {
    this.callableStatement.setBytes(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setDate(java.lang.String, java.sql.java.sql.Date)
   */
  @Override
  public void setDate(String pParameterName, java.sql.Date pX) throws SQLException {
    this.callableStatement.setDate(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setTime(java.lang.String, java.sql.java.sql.Time)
   */
  @Override
  public void setTime(String pParameterName, java.sql.Time pX) throws SQLException {
    this.callableStatement.setTime(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setTimestamp(java.lang.String, java.sql.java.sql.Timestamp)
   */
  @Override
  public void setTimestamp(String pParameterName, java.sql.Timestamp pX) throws SQLException {
    this.callableStatement.setTimestamp(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setAsciiStream(java.lang.String, java.sql.java.io.InputStream, int)
   */
  @Override
  public void setAsciiStream(String pParameterName, java.io.InputStream pX, int pLength) throws SQLException {
    // The stream is not read here; JDBC lets the wrapped statement read pLength bytes from it as
    // late as execution, so the caller keeps it open until then.
    this.callableStatement.setAsciiStream(pParameterName, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBinaryStream(java.lang.String, java.sql.java.io.InputStream, int)
   */
  @Override
  public void setBinaryStream(String pParameterName, java.io.InputStream pX, int pLength) throws SQLException {
    this.callableStatement.setBinaryStream(pParameterName, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setObject(java.lang.String, java.lang.Object, int, int)
   */
  @Override
  public void setObject(String pParameterName, Object pX, int pTargetSqlType, int pScale) throws SQLException {
    // JDBC applies pScale only to DECIMAL and NUMERIC target types, as the number of digits after
    // the decimal point.
    this.callableStatement.setObject(pParameterName, pX, pTargetSqlType, pScale);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setObject(java.lang.String, java.lang.Object, int)
   */
  @Override
  public void setObject(String pParameterName, Object pX, int pTargetSqlType) throws SQLException {
    this.callableStatement.setObject(pParameterName, pX, pTargetSqlType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setObject(java.lang.String, java.lang.Object)
   */
  @Override
  public void setObject(String pParameterName, Object pX) throws SQLException {
    // With no target type given, JDBC maps pX to an SQL type by its Java class.
    this.callableStatement.setObject(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setCharacterStream(java.lang.String, java.sql.java.io.Reader, int)
   */
  @Override
  public void setCharacterStream(String pParameterName, java.io.Reader pReader, int pLength) throws SQLException {
    // As with the byte streams above, pReader is handed over unread and pLength counts characters.
    this.callableStatement.setCharacterStream(pParameterName, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setDate(java.lang.String, java.sql.java.sql.Date, java.util.Calendar)
   */
  @Override
  public void setDate(String pParameterName, java.sql.Date pX, Calendar pCal) throws SQLException {
    this.callableStatement.setDate(pParameterName, pX, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setTime(java.lang.String, java.sql.java.sql.Time, java.util.Calendar)
   */
  @Override
  public void setTime(String pParameterName, java.sql.Time pX, Calendar pCal) throws SQLException {
    this.callableStatement.setTime(pParameterName, pX, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setTimestamp(java.lang.String, java.sql.java.sql.Timestamp, java.util.Calendar)
   */
  @Override
  public void setTimestamp(String pParameterName, java.sql.Timestamp pX, Calendar pCal) throws SQLException {
    this.callableStatement.setTimestamp(pParameterName, pX, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNull(java.lang.String, int, java.lang.String)
   */
  @Override
  public void setNull(String pParameterName, int pSqlType, String pTypeName) throws SQLException {
    this.callableStatement.setNull(pParameterName, pSqlType, pTypeName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getString(java.lang.String)
   */
  @Override
  public String getString(String pParameterName) throws SQLException {
    // The by-name getters mirror the by-index ones above and read from the same execution results,
    // forwarded the same way.
    return this.callableStatement.getString(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBoolean(java.lang.String)
   */
  @Override
  public boolean getBoolean(String pParameterName) throws SQLException {
    return this.callableStatement.getBoolean(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getByte(java.lang.String)
   */
  @Override
  public byte getByte(String pParameterName) throws SQLException {
    return this.callableStatement.getByte(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getShort(java.lang.String)
   */
  @Override
  public short getShort(String pParameterName) throws SQLException {
    return this.callableStatement.getShort(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getInt(java.lang.String)
   */
  @Override
  public int getInt(String pParameterName) throws SQLException {
    return this.callableStatement.getInt(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getLong(java.lang.String)
   */
  @Override
  public long getLong(String pParameterName) throws SQLException {
    return this.callableStatement.getLong(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getFloat(java.lang.String)
   */
  @Override
  public float getFloat(String pParameterName) throws SQLException {
    return this.callableStatement.getFloat(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getDouble(java.lang.String)
   */
  @Override
  public double getDouble(String pParameterName) throws SQLException {
    return this.callableStatement.getDouble(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBytes(java.lang.String)
   */
  @Override
  public byte[] getBytes(String pParameterName) throws SQLException {
    return this.callableStatement.getBytes(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getDate(java.lang.String)
   */
  @Override
  public java.sql.Date getDate(String pParameterName) throws SQLException {
    // As with the by-index date getters, the wrapped statement decides the time zone when no
    // Calendar is given.
    return this.callableStatement.getDate(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTime(java.lang.String)
   */
  @Override
  public java.sql.Time getTime(String pParameterName) throws SQLException {
    return this.callableStatement.getTime(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTimestamp(java.lang.String)
   */
  @Override
  public java.sql.Timestamp getTimestamp(String pParameterName) throws SQLException {
    return this.callableStatement.getTimestamp(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getObject(java.lang.String)
   */
  @Override
  public Object getObject(String pParameterName) throws SQLException {
    return this.callableStatement.getObject(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBigDecimal(java.lang.String)
   */
  @Override
  public BigDecimal getBigDecimal(String pParameterName) throws SQLException {
    return this.callableStatement.getBigDecimal(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getObject(java.lang.String, java.sql.java.util.Map)
   */
  @Override
  public Object getObject(String pParameterName, java.util.Map<String,Class<?>> pMap) throws SQLException {
    return this.callableStatement.getObject(pParameterName, pMap);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getRef(java.lang.String)
   */
  @Override
  public Ref getRef(String pParameterName) throws SQLException {
    return this.callableStatement.getRef(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getBlob(java.lang.String)
   */
  @Override
  public Blob getBlob(String pParameterName) throws SQLException {
    return this.callableStatement.getBlob(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getClob(java.lang.String)
   */
  @Override
  public Clob getClob(String pParameterName) throws SQLException {
    return this.callableStatement.getClob(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getArray(java.lang.String)
   */
  @Override
  public Array getArray(String pParameterName) throws SQLException {
    return this.callableStatement.getArray(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getDate(java.lang.String, java.util.Calendar)
   */
  @Override
  public java.sql.Date getDate(String pParameterName, Calendar pCal) throws SQLException {
    return this.callableStatement.getDate(pParameterName, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTime(java.lang.String, java.util.Calendar)
   */
  @Override
  public java.sql.Time getTime(String pParameterName, Calendar pCal) throws SQLException {
    return this.callableStatement.getTime(pParameterName, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getTimestamp(java.lang.String, java.util.Calendar)
   */
  @Override
  public java.sql.Timestamp getTimestamp(String pParameterName, Calendar pCal) throws SQLException {
    return this.callableStatement.getTimestamp(pParameterName, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getURL(java.lang.String)
   */
  @Override
  public java.net.URL getURL(String pParameterName) throws SQLException {
    // A value the driver cannot turn into a java.net.URL is reported by the wrapped statement, not
    // checked here.
    return this.callableStatement.getURL(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getRowId(int)
   */
  @Override
  public RowId getRowId(int pParameterIndex) throws SQLException {
    // RowId values are forwarded without conversion, in both the by-index and the by-name form.
    return this.callableStatement.getRowId(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getRowId(java.lang.String)
   */
  @Override
  public RowId getRowId(String pParameterName) throws SQLException {
    return this.callableStatement.getRowId(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setRowId(java.lang.String, java.sql.RowId)
   */
  @Override
  public void setRowId(String pParameterName, RowId pX) throws SQLException {
    this.callableStatement.setRowId(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNString(java.lang.String, java.lang.String)
   */
  @Override
  public void setNString(String pParameterName, String pValue) throws SQLException {
    // The N-prefixed setters and getters carry national character data and are forwarded like
    // their plain counterparts.
    this.callableStatement.setNString(pParameterName, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNCharacterStream(java.lang.String, java.io.Reader, long)
   */
  @Override
  public void setNCharacterStream(String pParameterName, Reader pValue, long pLength) throws SQLException {
    // pLength is a long here, unlike the int lengths of the older stream setters above.
    this.callableStatement.setNCharacterStream(pParameterName, pValue, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNClob(java.lang.String, java.sql.NClob)
   */
  @Override
  public void setNClob(String pParameterName, NClob pValue) throws SQLException {
    this.callableStatement.setNClob(pParameterName, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setClob(java.lang.String, java.io.Reader, long)
   */
  @Override
  public void setClob(String pParameterName, Reader pReader, long pLength) throws SQLException {
    this.callableStatement.setClob(pParameterName, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBlob(java.lang.String, java.io.InputStream, long)
   */
  @Override
  public void setBlob(String pParameterName, InputStream pInputStream, long pLength) throws SQLException {
    this.callableStatement.setBlob(pParameterName, pInputStream, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNClob(java.lang.String, java.io.Reader, long)
   */
  @Override
  public void setNClob(String pParameterName, Reader pReader, long pLength) throws SQLException {
    this.callableStatement.setNClob(pParameterName, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getNClob(int)
   */
  @Override
  public NClob getNClob(int pParameterIndex) throws SQLException {
    return this.callableStatement.getNClob(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getNClob(java.lang.String)
   */
  @Override
  public NClob getNClob(String pParameterName) throws SQLException {
    return this.callableStatement.getNClob(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setSQLXML(java.lang.String, java.sql.SQLXML)
   */
  @Override
  public void setSQLXML(String pParameterName, SQLXML pXmlObject) throws SQLException {
    // The SQLXML object goes to the wrapped statement as it stands; this wrapper neither reads nor
    // closes it.
    this.callableStatement.setSQLXML(pParameterName, pXmlObject);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getSQLXML(int)
   */
  @Override
  public SQLXML getSQLXML(int pParameterIndex) throws SQLException {
    return this.callableStatement.getSQLXML(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getSQLXML(java.lang.String)
   */
  @Override
  public SQLXML getSQLXML(String pParameterName) throws SQLException {
    return this.callableStatement.getSQLXML(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getNString(int)
   */
  @Override
  public String getNString(int pParameterIndex) throws SQLException {
    return this.callableStatement.getNString(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getNString(java.lang.String)
   */
  @Override
  public String getNString(String pParameterName) throws SQLException {
    return this.callableStatement.getNString(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getNCharacterStream(int)
   */
  @Override
  public java.io.Reader getNCharacterStream(int pParameterIndex) throws SQLException {
    // The Reader is the wrapped statement's own, so reading it goes straight to the driver.
    return this.callableStatement.getNCharacterStream(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getNCharacterStream(java.lang.String)
   */
  @Override
  public java.io.Reader getNCharacterStream(String pParameterName) throws SQLException {
    return this.callableStatement.getNCharacterStream(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getCharacterStream(int)
   */
  @Override
  public java.io.Reader getCharacterStream(int pParameterIndex) throws SQLException {
    return this.callableStatement.getCharacterStream(pParameterIndex);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getCharacterStream(java.lang.String)
   */
  @Override
  public java.io.Reader getCharacterStream(String pParameterName) throws SQLException {
    return this.callableStatement.getCharacterStream(pParameterName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBlob(java.lang.String, java.sql.Blob)
   */
  @Override
  public void setBlob(String pParameterName, Blob pX) throws SQLException {
    // This form takes an existing Blob, whereas the InputStream forms let the driver build one
    // from the stream.
    this.callableStatement.setBlob(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setClob(java.lang.String, java.sql.Clob)
   */
  @Override
  public void setClob(String pParameterName, Clob pX) throws SQLException {
    this.callableStatement.setClob(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setAsciiStream(java.lang.String, java.sql.java.io.InputStream, long)
   */
  @Override
  public void setAsciiStream(String pParameterName, java.io.InputStream pX, long pLength) throws SQLException {
    this.callableStatement.setAsciiStream(pParameterName, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBinaryStream(java.lang.String, java.sql.java.io.InputStream, long)
   */
  @Override
  public void setBinaryStream(String pParameterName, java.io.InputStream pX, long pLength) throws SQLException {
    this.callableStatement.setBinaryStream(pParameterName, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setCharacterStream(java.lang.String, java.sql.java.io.Reader, long)
   */
  @Override
  public void setCharacterStream(String pParameterName, java.io.Reader pReader, long pLength) throws SQLException {
    this.callableStatement.setCharacterStream(pParameterName, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setAsciiStream(java.lang.String, java.sql.java.io.InputStream)
   */
  @Override
  public void setAsciiStream(String pParameterName, java.io.InputStream pX) throws SQLException {
    // The forms with no length leave the wrapped statement to read the stream until its end.
    this.callableStatement.setAsciiStream(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBinaryStream(java.lang.String, java.sql.java.io.InputStream)
   */
  @Override
  public void setBinaryStream(String pParameterName, java.io.InputStream pX) throws SQLException {
    this.callableStatement.setBinaryStream(pParameterName, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setCharacterStream(java.lang.String, java.sql.java.io.Reader)
   */
  @Override
  public void setCharacterStream(String pParameterName, java.io.Reader pReader) throws SQLException {
    this.callableStatement.setCharacterStream(pParameterName, pReader);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNCharacterStream(java.lang.String, java.io.Reader)
   */
  @Override
  public void setNCharacterStream(String pParameterName, Reader pValue) throws SQLException {
    // Like the other length-free forms, pValue is read to its end by the wrapped statement.
    this.callableStatement.setNCharacterStream(pParameterName, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setClob(java.lang.String, java.io.Reader)
   */
  @Override
  public void setClob(String pParameterName, Reader pReader) throws SQLException {
    // pReader is handed over unread; the wrapped statement builds the CLOB from it.
    this.callableStatement.setClob(pParameterName, pReader);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setBlob(java.lang.String, java.io.InputStream)
   */
  @Override
  public void setBlob(String pParameterName, InputStream pInputStream) throws SQLException {
    this.callableStatement.setBlob(pParameterName, pInputStream);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#setNClob(java.lang.String, java.io.Reader)
   */
  @Override
  public void setNClob(String pParameterName, Reader pReader) throws SQLException {
    this.callableStatement.setNClob(pParameterName, pReader);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getObject(int, java.lang.Class)
   */
  @Override
  public <T> T getObject(int pParameterIndex, Class<T> pType) throws SQLException {
    // pType asks the wrapped statement to convert the out value to that Java class; a conversion
    // it does not support comes back as its SQLException.
    return this.callableStatement.getObject(pParameterIndex, pType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.CallableStatement#getObject(java.lang.String, java.lang.Class)
   */
  @Override
  public <T> T getObject(String pParameterName, Class<T> pType) throws SQLException {
    // The by-name form of the same conversion, forwarded in the same way.
    return this.callableStatement.getObject(pParameterName, pType);
  }
}
