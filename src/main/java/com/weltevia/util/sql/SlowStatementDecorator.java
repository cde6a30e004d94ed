package com.weltevia.util.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * This class decorates a {@link Statement}. Each call made to the decorator is delegated to the
 * Statement which is decorated. By using {@link #setDelay(int)} the behavior of long running
 * queries can be faked as each call to {@link #execute(String)} or {@link #executeUpdate(String)}
 * will wait the given delay.
 */
public class SlowStatementDecorator implements Statement {
  /**
   * Used only to report an interrupted pause in sleep().
   */
  private static final Logger logger = Logger.getLogger(SlowPreparedStatementDecorator.class);

  /**
   * The wrapped statement that receives every call. It is fixed at construction.
   */
  private final Statement statement;

  /**
   * The delay to wait on calls to {@link #execute(String)} or {@link #executeUpdate(String)}.
   */
  private int delay = -1;

  /**
   * Return the current value for the delay which will be invoked
   * on call to {@link #execute(String)} or {@link #executeUpdate(String)}.
   *
   * @return Returns the delay.
   */
  public int getDelay() {
    return this.delay;
  }

  /**
   * Set the delay to use on calls to {@link #execute(String)}, {@link #executeUpdate(String)}
   *
   * @param pDelay
   *          The delay to set to.
   */
  public void setDelay(int pDelay) {
    this.delay = pDelay;
  }

  /**
   * Decorate the given Statement. All calls made to the decorator are delegated to the given
   * Statement.
   *
   * @param pStatement
   *          Statement to decorate
   */
  public SlowStatementDecorator(Statement pStatement) {
    // A null statement fails here, where the decorator is created, not at the first forwarded
    // call. With this constructor the delay stays at -1, meaning no pause.
    if (pStatement == null) {
      throw new NullPointerException();
    }
    this.statement = pStatement;
  }

  /**
   * Decorate the given Statement. All calls made to the decorator are delegated to the given
   * Statement. The duration of a call to any of the execute methods will force the thread to
   * sleep for the given time.
   * <p>
   * Attention: Be aware that the same delay is applied to all Statements which have been requested from
   * the Connection which this Statement belongs to. This means, too, prepareCall and prepareStatement
   * result in delaying the decorator results.
   *
   * @param pStatement
   *          PreparedStatement to decorate
   * @param pDelay
   *          Duration to wait for a call to any of the execute methods.
   */
  public SlowStatementDecorator(Statement pStatement, int pDelay) {
    if (pStatement == null) {
      throw new NullPointerException();
    }
    this.statement = pStatement;
    // Zero is accepted and still results in a Thread.sleep(0) call before each execute.
    this.setDelay(pDelay);
  }

  /**
   * Suspend the current thread for the duration specified in {@link #setDelay(int)} in
   * milliseconds. This is called by {@link #execute(String)} or {@link #executeUpdate(String)},
   * before invoking the appropriate delegates. A negative delay means no pause.
   */
  protected void sleep() {
    // Thread.sleep throws IllegalArgumentException for a negative argument, so negative delays
    // must return before reaching it. The default of -1 means no pause, while zero passes this
    // check.
    if (this.getDelay() < 0) {
      return;
    }
    try {
      Thread.currentThread();
      // The delay is in milliseconds. As an int it is capped at Integer.MAX_VALUE ms, about 24.8
      // days.
      Thread.sleep(this.getDelay());
    } catch (InterruptedException e) {
      // An interrupted wait is logged and the method returns normally. The caller's execute still
      // runs against the database after a shortened pause.
      logger.error("Wait interrupted", e);
      Thread.currentThread().interrupt();
    }
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#executeQuery(java.lang.String)
   */
  @Override
  public ResultSet executeQuery(String pSql) throws SQLException {
    // Every execute variant pauses before forwarding. Reading results, warnings and assembling
    // batches never pause.
    this.sleep();
    return this.statement.executeQuery(pSql);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#executeUpdate(java.lang.String)
   */
  @Override
  public int executeUpdate(String pSql) throws SQLException {
    this.sleep();
    return this.statement.executeUpdate(pSql);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#close()
   */
  @Override
  public void close() throws SQLException {
    this.statement.close();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getMaxFieldSize()
   */
  @Override
  public int getMaxFieldSize() throws SQLException {
    return this.statement.getMaxFieldSize();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setMaxFieldSize(int)
   */
  @Override
  public void setMaxFieldSize(int pMax) throws SQLException {
    this.statement.setMaxFieldSize(pMax);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getMaxRows()
   */
  @Override
  public int getMaxRows() throws SQLException {
    return this.statement.getMaxRows();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setMaxRows(int)
   */
  @Override
  public void setMaxRows(int pMax) throws SQLException {
    this.statement.setMaxRows(pMax);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setEscapeProcessing(boolean)
   */
  @Override
  public void setEscapeProcessing(boolean pEnable) throws SQLException {
    this.statement.setEscapeProcessing(pEnable);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getQueryTimeout()
   */
  @Override
  public int getQueryTimeout() throws SQLException {
    return this.statement.getQueryTimeout();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setQueryTimeout(int)
   */
  @Override
  public void setQueryTimeout(int pSeconds) throws SQLException {
    // The driver applies the query timeout once the query is sent. The pause in sleep() happens
    // before that call, so it is not counted against the timeout.
    this.statement.setQueryTimeout(pSeconds);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#cancel()
   */
  @Override
  public void cancel() throws SQLException {
    // cancel is forwarded at once. A thread still waiting in sleep() is not woken by it, because
    // the query has not yet reached the driver.
    this.statement.cancel();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getWarnings()
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    return this.statement.getWarnings();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#clearWarnings()
   */
  @Override
  public void clearWarnings() throws SQLException {
    this.statement.clearWarnings();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setCursorName(java.lang.String)
   */
  @Override
  public void setCursorName(String pName) throws SQLException {
    this.statement.setCursorName(pName);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#execute(java.lang.String)
   */
  @Override
  public boolean execute(String pSql) throws SQLException {
    this.sleep();
    return this.statement.execute(pSql);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getResultSet()
   */
  @Override
  public ResultSet getResultSet() throws SQLException {
    return this.statement.getResultSet();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getUpdateCount()
   */
  @Override
  public int getUpdateCount() throws SQLException {
    return this.statement.getUpdateCount();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getMoreResults()
   */
  @Override
  public boolean getMoreResults() throws SQLException {
    return this.statement.getMoreResults();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setFetchDirection(int)
   */
  @Override
  public void setFetchDirection(int pDirection) throws SQLException {
    this.statement.setFetchDirection(pDirection);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getFetchDirection()
   */
  @Override
  public int getFetchDirection() throws SQLException {
    return this.statement.getFetchDirection();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setFetchSize(int)
   */
  @Override
  public void setFetchSize(int pRows) throws SQLException {
    this.statement.setFetchSize(pRows);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getFetchSize()
   */
  @Override
  public int getFetchSize() throws SQLException {
    return this.statement.getFetchSize();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getResultSetConcurrency()
   */
  @Override
  public int getResultSetConcurrency() throws SQLException {
    return this.statement.getResultSetConcurrency();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getResultSetType()
   */
  @Override
  public int getResultSetType() throws SQLException {
    return this.statement.getResultSetType();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#addBatch(java.lang.String)
   */
  @Override
  public void addBatch(String pSql) throws SQLException {
    this.statement.addBatch(pSql);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#clearBatch()
   */
  @Override
  public void clearBatch() throws SQLException {
    this.statement.clearBatch();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#executeBatch()
   */
  @Override
  public int[] executeBatch() throws SQLException {
    // One pause covers the whole batch, however many statements were added. For example, a delay
    // of 200 with 50 batched statements costs 200 ms, not 10 seconds.
    this.sleep();
    return this.statement.executeBatch();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getConnection()
   */
  @Override
  public Connection getConnection() throws SQLException {
    // This returns the wrapped statement's own connection, not the decorator that created this
    // statement. Statements created through it are not delayed.
    return this.statement.getConnection();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getMoreResults(int)
   */
  @Override
  public boolean getMoreResults(int pCurrent) throws SQLException {
    return this.statement.getMoreResults(pCurrent);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getGeneratedKeys()
   */
  @Override
  public ResultSet getGeneratedKeys() throws SQLException {
    return this.statement.getGeneratedKeys();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#executeUpdate(java.lang.String, int)
   */
  @Override
  public int executeUpdate(String pSql, int pAutoGeneratedKeys) throws SQLException {
    this.sleep();
    return this.statement.executeUpdate(pSql, pAutoGeneratedKeys);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#executeUpdate(java.lang.String, int[])
   */
  @Override
  public int executeUpdate(String pSql, int[] pColumnIndexes) throws SQLException {
    this.sleep();
    return this.statement.executeUpdate(pSql, pColumnIndexes);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#executeUpdate(java.lang.String, java.lang.String[])
   */
  @Override
  public int executeUpdate(String pSql, String[] pColumnNames) throws SQLException {
    this.sleep();
    return this.statement.executeUpdate(pSql, pColumnNames);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#execute(java.lang.String, int)
   */
  @Override
  public boolean execute(String pSql, int pAutoGeneratedKeys) throws SQLException {
    this.sleep();
    return this.statement.execute(pSql, pAutoGeneratedKeys);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#execute(java.lang.String, int[])
   */
  @Override
  public boolean execute(String pSql, int[] pColumnIndexes) throws SQLException {
    this.sleep();
    return this.statement.execute(pSql, pColumnIndexes);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#execute(java.lang.String, java.lang.String[])
   */
  @Override
  public boolean execute(String pSql, String[] pColumnNames) throws SQLException {
    this.sleep();
    return this.statement.execute(pSql, pColumnNames);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#getResultSetHoldability()
   */
  @Override
  public int getResultSetHoldability() throws SQLException {
    return this.statement.getResultSetHoldability();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#isClosed()
   */
  @Override
  public boolean isClosed() throws SQLException {
    return this.statement.isClosed();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#unwrap(java.lang.Class)
   */
  @Override
  public <T> T unwrap(Class<T> pIface) throws SQLException {
    // unwrap answers from the wrapped statement, so the object it returns comes from the driver
    // and does not pause.
    return this.statement.unwrap(pIface);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#isWrapperFor(java.lang.Class)
   */
  @Override
  public boolean isWrapperFor(Class<?> pIface) throws SQLException {
    return this.statement.isWrapperFor(pIface);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#setPoolable(boolean)
   */
  @Override
  public void setPoolable(boolean pPoolable) throws SQLException {
    this.statement.setPoolable(pPoolable);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#isPoolable()
   */
  @Override
  public boolean isPoolable() throws SQLException {
    return this.statement.isPoolable();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#closeOnCompletion()
   */
  @Override
  public void closeOnCompletion() throws SQLException {
    this.statement.closeOnCompletion();
  }

  /**
   * {@inheritDoc}
   *
   * @see java.sql.Statement#isCloseOnCompletion()
   */
  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    return this.statement.isCloseOnCompletion();
  }

}
