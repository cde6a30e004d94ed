package com.weltevia.util.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * This class decorates a {@link PreparedStatement} or {@link java.sql.CallableStatement}. All calls
 * are delegated to the PreparedStatement which has been passed to the constructor. By using
 * {@link #setDelay(int)}, calls to {@link #execute()} or {@link #executeUpdate()} will wait the
 * given time making it possible to simulate the behavior of long running queries.
 */
public class SlowPreparedStatementDecorator extends SlowStatementDecorator implements PreparedStatement {
  /**
   * This is the same object the superclass holds as its Statement. It is kept again under the
   * PreparedStatement type so the parameter setters and the argument-free execute methods can
   * reach it without a cast.
   */
  private final PreparedStatement preparedStatement;

  /**
   * Decorate the given PreparedStatement. All calls made to the decorator are delegated to the
   * given PreparedStatement.
   *
   * @param pStatement
   *          PreparedStatement to decorate
   */
  public SlowPreparedStatementDecorator(PreparedStatement pStatement) {
    // The superclass constructor rejects a null statement first, so a null argument already fails
    // there with NullPointerException. With this constructor the delay stays at -1, meaning no
    // pause.
    super(pStatement);
    if (pStatement == null) {
      throw new NullPointerException();
    }
    this.preparedStatement = pStatement;
  }

  /**
   * Decorate the given PreparedStatement. All calls made to the decorator are delegated to the
   * given PreparedStatement. The duration of a call to any of the execute methods will force the
   * thread to sleep the given time in milliseconds.
   *
   * @param pStatement
   *          PreparedStatement to decorate
   * @param pDelay
   *          Duration to wait for a call to any of the execute methods.
   */
  public SlowPreparedStatementDecorator(PreparedStatement pStatement, int pDelay) {
    // The delay is handed to the superclass, which owns it together with sleep(). This class keeps
    // no delay of its own, so setDelay on this object changes the pause for both the SQL-string
    // methods and the prepared ones.
    super(pStatement, pDelay);
    if (pStatement == null) {
      throw new NullPointerException();
    }
    this.preparedStatement = pStatement;
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#executeQuery()
   */
  @Override
  public ResultSet executeQuery() throws SQLException {
    // The pause comes before the call is forwarded. The database therefore receives the query only
    // after the delay has passed, and the delay is spent even when the query then fails with an
    // SQLException.
    this.sleep();
    return this.preparedStatement.executeQuery();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#executeUpdate()
   */
  @Override
  public int executeUpdate() throws SQLException {
    // Same order as executeQuery(): sleep first, then forward. A negative delay skips the pause
    // entirely.
    this.sleep();
    return this.preparedStatement.executeUpdate();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNull(int, int)
   */
  @Override
  public void setNull(int pParameterIndex, int pSqlType) throws SQLException {
    // Parameter setters are forwarded without any pause. Only executing the statement is slowed,
    // so binding many parameters costs no extra time.
    this.preparedStatement.setNull(pParameterIndex, pSqlType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBoolean(int, boolean)
   */
  @Override
  public void setBoolean(int pParameterIndex, boolean pX) throws SQLException {
    this.preparedStatement.setBoolean(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setByte(int, byte)
   */
  @Override
  public void setByte(int pParameterIndex, byte pX) throws SQLException {
    this.preparedStatement.setByte(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setShort(int, short)
   */
  @Override
  public void setShort(int pParameterIndex, short pX) throws SQLException {
    this.preparedStatement.setShort(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setInt(int, int)
   */
  @Override
  public void setInt(int pParameterIndex, int pX) throws SQLException {
    this.preparedStatement.setInt(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setLong(int, long)
   */
  @Override
  public void setLong(int pParameterIndex, long pX) throws SQLException {
    this.preparedStatement.setLong(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setFloat(int, float)
   */
  @Override
  public void setFloat(int pParameterIndex, float pX) throws SQLException {
    this.preparedStatement.setFloat(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setDouble(int, double)
   */
  @Override
  public void setDouble(int pParameterIndex, double pX) throws SQLException {
    this.preparedStatement.setDouble(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBigDecimal(int, java.math.BigDecimal)
   */
  @Override
  public void setBigDecimal(int pParameterIndex, BigDecimal pX) throws SQLException {
    this.preparedStatement.setBigDecimal(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setString(int, java.lang.String)
   */
  @Override
  public void setString(int pParameterIndex, String pX) throws SQLException {
    this.preparedStatement.setString(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBytes(int, byte[])
   */
  @Override
  public void setBytes(int pParameterIndex, byte[] pX) throws SQLException {
    this.preparedStatement.setBytes(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setDate(int, java.sql.Date)
   */
  @Override
  public void setDate(int pParameterIndex, Date pX) throws SQLException {
    this.preparedStatement.setDate(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setTime(int, java.sql.Time)
   */
  @Override
  public void setTime(int pParameterIndex, Time pX) throws SQLException {
    this.preparedStatement.setTime(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setTimestamp(int, java.sql.Timestamp)
   */
  @Override
  public void setTimestamp(int pParameterIndex, Timestamp pX) throws SQLException {
    this.preparedStatement.setTimestamp(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, int)
   */
  @Override
  public void setAsciiStream(int pParameterIndex, InputStream pX, int pLength) throws SQLException {
    this.preparedStatement.setAsciiStream(pParameterIndex, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setUnicodeStream(int, java.io.InputStream, int)
   */
  @Override
  @Deprecated
  public void setUnicodeStream(int pParameterIndex, InputStream pX, int pLength) throws SQLException {
    // The JDBC interface marks this method deprecated. It is still forwarded as is, so the
    // decorator does not change what the driver does with it.
    this.preparedStatement.setUnicodeStream(pParameterIndex, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, int)
   */
  @Override
  public void setBinaryStream(int pParameterIndex, InputStream pX, int pLength)
  throws SQLException {
    this.preparedStatement.setBinaryStream(pParameterIndex, pX, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#clearParameters()
   */
  @Override
  public void clearParameters() throws SQLException {
    this.preparedStatement.clearParameters();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, int)
   */
  @Override
  public void setObject(int pParameterIndex, Object pX, int pTargetSqlType) throws SQLException {
    this.preparedStatement.setObject(pParameterIndex, pX, pTargetSqlType);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setObject(int, java.lang.Object)
   */
  @Override
  public void setObject(int pParameterIndex, Object pX) throws SQLException {
    this.preparedStatement.setObject(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#execute()
   */
  @Override
  public boolean execute() throws SQLException {
    // execute() pauses once per call, no matter how many results the statement then produces.
    // Reading further results through getMoreResults is not delayed.
    this.sleep();
    return this.preparedStatement.execute();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#addBatch()
   */
  @Override
  public void addBatch() throws SQLException {
    // Adding to a batch never pauses. The one pause for the whole batch happens in the inherited
    // executeBatch().
    this.preparedStatement.addBatch();

  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, int)
   */
  @Override
  public void setCharacterStream(int pParameterIndex, Reader pReader, int pLength)
  throws SQLException {
    this.preparedStatement.setCharacterStream(pParameterIndex, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setRef(int, java.sql.Ref)
   */
  @Override
  public void setRef(int pParameterIndex, Ref pX) throws SQLException {
    this.preparedStatement.setRef(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBlob(int, java.sql.Blob)
   */
  @Override
  public void setBlob(int pParameterIndex, Blob pX) throws SQLException {
    this.preparedStatement.setBlob(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setClob(int, java.sql.Clob)
   */
  @Override
  public void setClob(int pParameterIndex, Clob pX) throws SQLException {
    this.preparedStatement.setClob(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setArray(int, java.sql.Array)
   */
  @Override
  public void setArray(int pParameterIndex, Array pX) throws SQLException {
    this.preparedStatement.setArray(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#getMetaData()
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    return this.preparedStatement.getMetaData();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setDate(int, java.sql.Date, java.util.Calendar)
   */
  @Override
  public void setDate(int pParameterIndex, Date pX, Calendar pCal) throws SQLException {
    this.preparedStatement.setDate(pParameterIndex, pX, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setTime(int, java.sql.Time, java.util.Calendar)
   */
  @Override
  public void setTime(int pParameterIndex, Time pX, Calendar pCal) throws SQLException {
    this.preparedStatement.setTime(pParameterIndex, pX, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setTimestamp(int, java.sql.Timestamp, java.util.Calendar)
   */
  @Override
  public void setTimestamp(int pParameterIndex, Timestamp pX, Calendar pCal) throws SQLException {
    this.preparedStatement.setTimestamp(pParameterIndex, pX, pCal);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNull(int, int, java.lang.String)
   */
  @Override
  public void setNull(int pParameterIndex, int pSqlType, String pTypeName) throws SQLException {
    this.preparedStatement.setNull(pParameterIndex, pSqlType, pTypeName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setURL(int, java.net.URL)
   */
  @Override
  public void setURL(int pParameterIndex, URL pX) throws SQLException {
    this.preparedStatement.setURL(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#getParameterMetaData()
   */
  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return this.preparedStatement.getParameterMetaData();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setRowId(int, java.sql.RowId)
   */
  @Override
  public void setRowId(int pParameterIndex, RowId pX) throws SQLException {
    this.preparedStatement.setRowId(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNString(int, java.lang.String)
   */
  @Override
  public void setNString(int pParameterIndex, String pValue) throws SQLException {
    this.preparedStatement.setNString(pParameterIndex, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader, long)
   */
  @Override
  public void setNCharacterStream(int pParameterIndex, Reader pValue, long pLength)
  throws SQLException {
    this.preparedStatement.setNCharacterStream(pParameterIndex, pValue, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNClob(int, java.sql.NClob)
   */
  @Override
  public void setNClob(int pParameterIndex, NClob pValue) throws SQLException {
    this.preparedStatement.setNClob(pParameterIndex, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setClob(int, java.io.Reader, long)
   */
  @Override
  public void setClob(int pParameterIndex, Reader pReader, long pLength) throws SQLException {
    this.preparedStatement.setClob(pParameterIndex, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream, long)
   */
  @Override
  public void setBlob(int pParameterIndex, InputStream pInputStream, long pLength)
  throws SQLException {
    this.preparedStatement.setBlob(pParameterIndex, pInputStream, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader, long)
   */
  @Override
  public void setNClob(int pParameterIndex, Reader pReader, long pLength) throws SQLException {
    this.preparedStatement.setNClob(pParameterIndex, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setSQLXML(int, java.sql.SQLXML)
   */
  @Override
  public void setSQLXML(int pParameterIndex, SQLXML pXmlObject) throws SQLException {
    this.preparedStatement.setSQLXML(pParameterIndex, pXmlObject);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, int, int)
   */
  @Override
  public void setObject(int pParameterIndex, Object pX, int pTargetSqlType, int pScaleOrLength)
  throws SQLException {
    // Scale or length is passed to the driver untouched. The decorator does no conversion of the
    // value.
    this.preparedStatement.setObject(pParameterIndex, pX, pTargetSqlType, pScaleOrLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, long)
   */
  @Override
  public void setAsciiStream(int pParameterIndex, InputStream pStream, long pLength)
  throws SQLException {
    this.preparedStatement.setAsciiStream(pParameterIndex, pStream, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, long)
   */
  @Override
  public void setBinaryStream(int pParameterIndex, InputStream pStream, long pLength)
  throws SQLException {
    this.preparedStatement.setBinaryStream(pParameterIndex, pStream, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, long)
   */
  @Override
  public void setCharacterStream(int pParameterIndex, Reader pReader, long pLength)
  throws SQLException {
    this.preparedStatement.setCharacterStream(pParameterIndex, pReader, pLength);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream)
   */
  @Override
  public void setAsciiStream(int pParameterIndex, InputStream pX) throws SQLException {
    this.preparedStatement.setAsciiStream(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream)
   */
  @Override
  public void setBinaryStream(int pParameterIndex, InputStream pX) throws SQLException {
    this.preparedStatement.setBinaryStream(pParameterIndex, pX);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream)
   */
  @Override
  public void setBlob(int pParameterIndex, InputStream pInputStream) throws SQLException {
    this.preparedStatement.setBlob(pParameterIndex, pInputStream);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader)
   */
  @Override
  public void setCharacterStream(int pParameterIndex, Reader pReader) throws SQLException {
    this.preparedStatement.setCharacterStream(pParameterIndex, pReader);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setClob(int, java.io.Reader)
   */
  @Override
  public void setClob(int pParameterIndex, Reader pReader) throws SQLException {
    this.preparedStatement.setClob(pParameterIndex, pReader);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader)
   */
  @Override
  public void setNCharacterStream(int pParameterIndex, Reader pValue) throws SQLException {
    this.preparedStatement.setNCharacterStream(pParameterIndex, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader)
   */
  @Override
  public void setNClob(int pParameterIndex, Reader pReader) throws SQLException {
    this.preparedStatement.setNClob(pParameterIndex, pReader);
  }

}
