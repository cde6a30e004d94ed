package com.weltevia.util.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * This class decorates an existing {@link Connection}. Each {@link java.sql.Statement},
 * {@link java.sql.PreparedStatement} or {@link java.sql.CallableStatement} that is returned by a call to
 * {@link #createStatement()}, {@link #createStatement(int, int, int)},
 * {@link #createStatement(int, int)}, {@link #prepareStatement(String)},
 * {@link #prepareStatement(String, int)}, {@link #prepareStatement(String, int[])},
 * {@link #prepareStatement(String, int, int, int)}, {@link #prepareStatement(String, int, int)},
 * {@link #prepareCall(String)}, {@link #prepareCall(String, int, int, int)}, or
 * {@link #prepareCall(String, int, int)} is also decorated, either by
 * {@link SlowCallableStatementDecorator}, {@link SlowPreparedStatementDecorator} or
 * {@link SlowStatementDecorator}.
 */
public class SlowConnectionDecorator implements Connection {

  /**
   * The wrapped driver connection. Every method either forwards to it or wraps what it returns,
   * and it is fixed once the constructor has run.
   */
  private final Connection connection;

  /**
   * The delay to wait on calls to {@link java.sql.Statement#execute(String)},
   * {@link java.sql.Statement#executeUpdate(String)}, or {@link java.sql.PreparedStatement#execute()}.
   */
  private int delay = -1;

  /**
   * Return the current delay for waits on calls to {@link java.sql.Statement#execute(String)},
   * {@link java.sql.Statement#executeUpdate(String)}, or {@link java.sql.PreparedStatement#execute()}.
   *
   * @return Returns the Delay.
   */
  public int getDelay() {
    return this.delay;
  }

  /**
   * Set the delay to wait for calls to {@link java.sql.Statement#execute(String)},
   * {@link java.sql.Statement#executeUpdate(String)}, and {@link java.sql.PreparedStatement#execute()}
   * on statements created afterwards.
   *
   * @param pDelay
   *          The delay to set to.
   */
  public void setDelay(int pDelay) {
    // Only statements created after this call see the new value, because each factory method
    // copies the delay into the new statement decorator. Statements created earlier keep the delay
    // they were built with. Any negative value turns the pause off.
    this.delay = pDelay;
  }

  /**
   * Create this decorator wrapped around an existing connection. The default delay will be -1. That
   * means, neither the current tread or any thread that runs a DB query on the connection will be
   * paused. By setting the delay using {@link #setDelay(int)}, subsequent runs to
   * {@link java.sql.Statement#execute(String)} or {@link java.sql.Statement#executeUpdate(String)}, as well as
   * {@link java.sql.PreparedStatement#execute()} or {@link java.sql.PreparedStatement#executeUpdate()} will sleep the
   * specified interval. This may be useful for faking long running query behavior. All other calls
   * are simply delegated to the decorated Connection.
   *
   * @param pConnection
   *          The connection to decorate.
   */
  public SlowConnectionDecorator(Connection pConnection) {
    // Rejecting null here makes a missing connection fail when the decorator is built, not at the
    // first forwarded call. With this constructor the delay stays at -1, so statements created
    // before setDelay is called never pause.
    if (pConnection == null) {
      throw new NullPointerException();
    }
    this.connection = pConnection;
  }

  /**
   * Create this decorator wrapped around an existing connection. Then use the given delay in
   * milliseconds for sleeping the current thread on each run to
   * {@link java.sql.Statement#execute(String)}, {@link java.sql.Statement#executeUpdate(String)},
   * {@link java.sql.PreparedStatement#execute()}, or {@link java.sql.PreparedStatement#executeUpdate()}.
   * All other calls are simply delegated to the decorated Connection.
   *
   * @param pConnection
   *          The connection to decorate.
   * @param pDelay
   *          The delay in milliseconds to wait on each execute() call.
   */
  public SlowConnectionDecorator(Connection pConnection, int pDelay) {
    // Same null check as the single-argument constructor. The delay is stored only after the
    // connection has been accepted.
    if (pConnection == null) {
      throw new NullPointerException();
    }
    this.connection = pConnection;
    // Going through setDelay keeps any subclass override of it in effect. Zero is stored as given
    // and still leads to a Thread.sleep(0) call on each execute. Negative values mean no pause.
    this.setDelay(pDelay);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#clearWarnings()
   */
  @Override
  public void clearWarnings() throws SQLException {
    this.connection.clearWarnings();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#close()
   */
  @Override
  public void close() throws SQLException {
    // Closing only forwards to the wrapped connection. The decorators keep no resources of their
    // own that would need releasing here.
    this.connection.close();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#commit()
   */
  @Override
  public void commit() throws SQLException {
    this.connection.commit();
  }

  /**
   * {@inheritDoc}
   *
   * @return A decorated statement
   * @see java.sql.Connection#createStatement()
   */
  @Override
  public SlowStatementDecorator createStatement() throws SQLException {
			// The delay is read once here and copied into the new decorator. For example, with a
			// delay of 500, a statement created now sleeps 500 ms before each execute, even if the
			// connection's delay is later set to -1. The return type is narrowed to
			// SlowStatementDecorator, so callers can change the delay of one statement without a
			// cast.
			return new SlowStatementDecorator(this.connection.createStatement(),
			this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#createStatement(int, int)
   */
  @Override
  public SlowStatementDecorator createStatement(int pResultSetType, int pResultSetConcurrency)
			throws SQLException {
				// Result set type and concurrency go to the driver unchanged. Only the returned
				// statement is wrapped, using the delay as it is at this moment.
				return new SlowStatementDecorator(this.connection.createStatement(
						pResultSetType, pResultSetConcurrency), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#createStatement(int, int, int)
   */
  @Override
  public SlowStatementDecorator createStatement(int pResultSetType,
										int pResultSetConcurrency, int pResultSetHoldability) throws SQLException {
								// Holdability is passed through as well. The wrapping and the
								// delay snapshot are the same as in the other createStatement
								// overloads.
								return new SlowStatementDecorator(this.connection.createStatement(
								pResultSetType, pResultSetConcurrency, pResultSetHoldability),
								this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#isValid(int)
   */
  @Override
  public boolean isValid(int pTimeout) throws SQLException {
    return this.connection.isValid(pTimeout);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getAutoCommit()
   */
  @Override
  public boolean getAutoCommit() throws SQLException {
    return this.connection.getAutoCommit();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getCatalog()
   */
  @Override
  public String getCatalog() throws SQLException {
    return this.connection.getCatalog();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getHoldability()
   */
  @Override
  public int getHoldability() throws SQLException {
    return this.connection.getHoldability();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getMetaData()
   */
  @Override
  public DatabaseMetaData getMetaData() throws SQLException {
    return this.connection.getMetaData();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getTransactionIsolation()
   */
  @Override
  public int getTransactionIsolation() throws SQLException {
    return this.connection.getTransactionIsolation();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getTypeMap()
   */
  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException {
    return this.connection.getTypeMap();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getWarnings()
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    return this.connection.getWarnings();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#isClosed()
   */
  @Override
  public boolean isClosed() throws SQLException {
    return this.connection.isClosed();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#isReadOnly()
   */
  @Override
  public boolean isReadOnly() throws SQLException {
    return this.connection.isReadOnly();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#nativeSQL(java.lang.String)
   */
  @Override
  public String nativeSQL(String pSql) throws SQLException {
    return this.connection.nativeSQL(pSql);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareCall(java.lang.String)
   */
  @Override
  public SlowCallableStatementDecorator prepareCall(String pSql) throws SQLException {
			// Callable statements get the same delay snapshot as plain and prepared statements
			// created from this connection.
			return new SlowCallableStatementDecorator(this.connection.prepareCall(pSql), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareCall(java.lang.String, int, int)
   */
  @Override
  public SlowCallableStatementDecorator prepareCall(String pSql, int pResultSetType,
      int pResultSetConcurrency) throws SQLException {
		return new SlowCallableStatementDecorator(this.connection.prepareCall(pSql, pResultSetType,
      pResultSetConcurrency), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareCall(java.lang.String, int, int, int)
   */
  @Override
  public SlowCallableStatementDecorator prepareCall(String pSql, int pResultSetType, int pResultSetConcurrency,
			int pResultSetHoldability) throws SQLException {
    return new SlowCallableStatementDecorator(this.connection.prepareCall(pSql, pResultSetType,
        pResultSetConcurrency, pResultSetHoldability), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareStatement (java.lang.String)
   */
  @Override
  public SlowPreparedStatementDecorator prepareStatement(String pSql) throws SQLException {
    // Prepared statements are wrapped in SlowPreparedStatementDecorator. That way the
    // argument-free execute(), executeQuery() and executeUpdate() pause too, not only the
    // SQL-string variants inherited from SlowStatementDecorator.
    return new SlowPreparedStatementDecorator(this.connection.prepareStatement(pSql), this
        .getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareStatement(java.lang.String, int)
   */
  @Override
  public SlowPreparedStatementDecorator prepareStatement(String pSql, int pAutoGeneratedKeys)
      throws SQLException {
    return new SlowPreparedStatementDecorator(this.connection.prepareStatement(pSql,
        pAutoGeneratedKeys), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareStatement(java.lang.String, int[])
   */
  @Override
  public SlowPreparedStatementDecorator prepareStatement(String pSql, int[] pColumnIndexes)
      throws SQLException {
    return new SlowPreparedStatementDecorator(this.connection.prepareStatement(pSql, pColumnIndexes),
        this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareStatement(java.lang.String, int, int)
   */
  @Override
  public SlowPreparedStatementDecorator prepareStatement(String pSql, int pResultSetType,
      int pResultSetConcurrency) throws SQLException {
    return new SlowPreparedStatementDecorator(this.connection.prepareStatement(pSql, pResultSetType,
        pResultSetConcurrency), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareStatement(java.lang.String, int, int, int)
   */
  @Override
  public SlowPreparedStatementDecorator prepareStatement(String pSql, int pResultSetType,
      int pResultSetConcurrency, int pResultSetHoldability) throws SQLException {
    return new SlowPreparedStatementDecorator(this.connection.prepareStatement(pSql, pResultSetType,
        pResultSetConcurrency, pResultSetHoldability), this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#prepareStatement(java.lang.String, java.lang.String[])
   */
  @Override
  public SlowPreparedStatementDecorator prepareStatement(String pSql, String[] pColumnNames)
      throws SQLException {
    // Statements prepared with column names are wrapped the same way as those from every other
    // factory method here.
    return new SlowPreparedStatementDecorator(this.connection.prepareStatement(pSql, pColumnNames),
        this.getDelay());
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#releaseSavepoint(java.sql.Savepoint)
   */
  @Override
  public void releaseSavepoint(Savepoint pSavepoint) throws SQLException {
    this.connection.releaseSavepoint(pSavepoint);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#rollback()
   */
  @Override
  public void rollback() throws SQLException {
    this.connection.rollback();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#rollback(java.sql.Savepoint)
   */
  @Override
  public void rollback(Savepoint pSavepoint) throws SQLException {
    this.connection.rollback(pSavepoint);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setAutoCommit(boolean)
   */
  @Override
  public void setAutoCommit(boolean pAutoCommit) throws SQLException {
    this.connection.setAutoCommit(pAutoCommit);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setCatalog(java.lang.String)
   */
  @Override
  public void setCatalog(String pCatalog) throws SQLException {
    this.connection.setCatalog(pCatalog);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setHoldability(int)
   */
  @Override
  public void setHoldability(int pHoldability) throws SQLException {
    this.connection.setHoldability(pHoldability);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setReadOnly(boolean)
   */
  @Override
  public void setReadOnly(boolean pReadOnly) throws SQLException {
    this.connection.setReadOnly(pReadOnly);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setSavepoint()
   */
  @Override
  public Savepoint setSavepoint() throws SQLException {
    return this.connection.setSavepoint();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setSavepoint(java.lang.String)
   */
  @Override
  public Savepoint setSavepoint(String pName) throws SQLException {
    return this.connection.setSavepoint(pName);
  }

  /**
   * {@inheritDoc} We don't want Connection to be messed up
   *
   * @see java.sql.Connection#setTransactionIsolation(int)
   */
  @Override
  public void setTransactionIsolation(int pLevel) {
    // Don't modify connection
  }

  /**
   * {@inheritDoc} We don't want Connection to be messed up
   *
   * @see java.sql.Connection#setTypeMap(java.util.Map)
   */
  @Override
  public void setTypeMap(Map<String, Class<?>> pMap) {
    // Don't modify connection
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#createClob()
   */
  @Override
  public Clob createClob() throws SQLException {
    return this.connection.createClob();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#createBlob()
   */
  @Override
  public Blob createBlob() throws SQLException {
    return this.connection.createBlob();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#createNClob()
   */
  @Override
  public NClob createNClob() throws SQLException {
    return this.connection.createNClob();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#createSQLXML()
   */
  @Override
  public SQLXML createSQLXML() throws SQLException {
    return this.connection.createSQLXML();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setClientInfo(java.lang.String, java.lang.String)
   */
  @Override
  public void setClientInfo(String pName, String pValue) throws SQLClientInfoException {
    this.connection.setClientInfo(pName, pValue);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setClientInfo(java.util.Properties)
   */
  @Override
  public void setClientInfo(Properties pProperties) throws SQLClientInfoException {
    this.connection.setClientInfo(pProperties);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getClientInfo(java.lang.String)
   */
  @Override
  public String getClientInfo(String pName) throws SQLException {
    return this.connection.getClientInfo(pName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getClientInfo()
   */
  @Override
  public Properties getClientInfo() throws SQLException {
    return this.connection.getClientInfo();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#unwrap(java.lang.Class)
   */
  @Override
  public <T> T unwrap(Class<T> pIface) throws SQLException {
    // unwrap and isWrapperFor consult only the wrapped connection. Whatever unwrap returns comes
    // from the driver, and statements created through that object are not delayed.
    return this.connection.unwrap(pIface);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#isWrapperFor(java.lang.Class)
   */
  @Override
  public boolean isWrapperFor(Class<?> pIface) throws SQLException {
    return this.connection.isWrapperFor(pIface);
  }

/* (non-Javadoc)
 * @see java.sql.Connection#createArrayOf(java.lang.String, java.lang.Object[])
 */
@Override
public Array createArrayOf(String pTypeName, Object[] pElements) throws SQLException {
  return this.connection.createArrayOf(pTypeName, pElements);
}

/* (non-Javadoc)
 * @see java.sql.Connection#createStruct(java.lang.String, java.lang.Object[])
 */
@Override
public Struct createStruct(String pTypeName, Object[] pAttributes) throws SQLException {
  return this.connection.createStruct(pTypeName, pAttributes);
}

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setSchema(java.lang.String)
   */
  @Override
  public void setSchema(String pSchema) throws SQLException {
    this.connection.setSchema(pSchema);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getSchema()
   */
  @Override
  public String getSchema() throws SQLException {
    return this.connection.getSchema();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#abort(java.util.concurrent.Executor)
   */
  @Override
  public void abort(Executor pExecutor) throws SQLException {
    this.connection.abort(pExecutor);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#setNetworkTimeout(java.util.concurrent.Executor, int)
   */
  @Override
  public void setNetworkTimeout(Executor pExecutor, int pMilliseconds) throws SQLException {
    this.connection.setNetworkTimeout(pExecutor, pMilliseconds);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Connection#getNetworkTimeout()
   */
  @Override
  public int getNetworkTimeout() throws SQLException {
    return this.connection.getNetworkTimeout();
  }

}
