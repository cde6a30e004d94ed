/*
 * Implements Connection by forwarding calls to a connection that a SwingWorker opens in the
 * background. The worker tries the given DbConnectionModel entries in order until DriverManager
 * accepts one. The constructor starts the worker at once. Each forwarded call goes through
 * getConnection, which blocks on the worker's result and either returns the opened connection or
 * rethrows the first SQLException seen. The worker and the callers share the lastException field,
 * and the worker runs only once, so the same connection or failure is returned for the life of the
 * proxy. setTransactionIsolation and setTypeMap skip the connection and do nothing.
 */
package com.weltevia.util.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class ConnectionProxy implements Connection {
	
	final static Logger logger = Logger.getLogger(ConnectionProxy.class);
	private final static int NO_DELAY = -1;
	/**
	 * Runs the connection attempt once; getConnection reads its result, a Connection or null,
	 * through get().
	 */
	private final SwingWorker worker;
	
	/**
	 * Written on the worker thread: cleared on success, and after every model fails it holds the
	 * first failure, not the last; getConnection reads it only after worker.get() returns.
	 */
	SQLException lastException;
	
	/**
	 * wraps a connection created on some background thread for use with other
	 * threads.
	 * 
	 * @param connectionModel
	 */
	public ConnectionProxy(final DbConnectionModel connectionModel) {
		// Collections.singleton accepts null, so a null model passes the constructor's checks and
		// only fails later in the loop with NullPointerException, which getConnection reports as a
		// RuntimeException.
		this(Collections.singleton(connectionModel));
	}

	/*
	 * Tries each connection model in turn until a connection succeeds.
	 */
	public ConnectionProxy(final Collection connectionModels) {
		
		// Both checks run on the caller's thread, so bad input fails before any work is scheduled;
		// the non-empty rule also guarantees at least one attempt, which the assertion in
		// getConnection relies on.
		if (connectionModels == null) throw new NullPointerException();
		if (connectionModels.isEmpty()) throw new IllegalArgumentException("No models");
		worker = new SwingWorker() {
			
			// Holds the caller's collection itself, not a copy, and is iterated later on the
			// worker thread.
			private Collection models = connectionModels;
	
			private Connection connectInBackground() {
				
				if (ConnectionProxy.logger.isDebugEnabled()) {
					ConnectionProxy.logger.debug(this + " starting background work");
				}
				// The cast is unchecked; an element that is not a DbConnectionModel throws
				// ClassCastException here, which also reaches callers of getConnection as a
				// RuntimeException.
				for (final DbConnectionModel connectionModel : (Collection<DbConnectionModel>) models) {
					
					try {
						// Models are tried in iteration order and the first that connects wins;
						// for models A, B, C where A fails and B succeeds, C is never tried and
						// lastException is reset to null.
						final Connection nativeConnection = DriverManager.getConnection(connectionModel.getUrl(), connectionModel.getUserName(), new String(connectionModel.getPassword()));
						final Connection slowConnection = new SlowConnectionDecorator(nativeConnection, NO_DELAY);
						lastException = null;
						return slowConnection;
					} catch (SQLException e) {
						if (logger.isInfoEnabled()) logger.debug("Connection failed", e);
						// Only the first failure is kept and later ones are just logged; if A and
						// B both fail, getConnection throws A's exception.
						if (lastException == null) {
							lastException = e;
						}
					}
				}
				// null means every model failed, and lastException is then non-null because the
				// collection held at least one model.
				return null;
			}
	
			// SwingWorker calls done on the Event Dispatch Thread after doInBackground ends; here
			// it only logs.
			@Override
			protected void done() {
				if (ConnectionProxy.logger.isDebugEnabled()) {
					ConnectionProxy.logger.debug(this + " finished background work");
				}
				super.done();
			}

			@Override
			protected Object doInBackground() {

				return connectInBackground();
			}			
		};
		// Returns at once; the attempt runs on a SwingWorker background thread while the
		// constructor's caller carries on.
		worker.execute();
	}

	/**
	 * worker.get() blocks until the attempt finishes and then returns the same result on every
	 * later call, so the first forwarded call may wait for the network and later ones do not.
	 */
	private Connection getConnection() throws SQLException {

		try {
			Connection connection = (Connection) worker.get();
			// With assertions on, checks that exactly one of the two is null: success clears
			// lastException, total failure sets it.
			assert (connection == null) ^ (lastException == null);
			if (connection == null) {
				
				// Once the attempt has failed, every forwarded call rethrows this same exception
				// object.
				throw lastException;
			} else {
				
				return connection;
			}
		} catch (InterruptedException e) {
			
			// The Connection methods can only throw SQLException, so other checked exceptions are
			// wrapped as unchecked ones.
			throw new RuntimeException(e);
		} catch (ExecutionException e) {

			// The background work catches its own SQL failures.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void clearWarnings() throws SQLException {
		getConnection().clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		// Closes the shared connection; getConnection keeps returning that same object, so later
		// calls reach a closed connection.
		getConnection().close();
	}

	@Override
	public void commit() throws SQLException {
		getConnection().commit();
	}

	@Override
	public Statement createStatement() throws SQLException {
		
		return getConnection().createStatement();
	}

	@Override
	public Statement createStatement(int arg0, int arg1) throws SQLException {
		
		return getConnection().createStatement(arg0, arg1);
	}

	@Override
	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {

		return getConnection().createStatement(arg0, arg1, arg2);
	}

	@Override
	public boolean isValid(int arg0) throws SQLException {

		return getConnection().isValid(arg0);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {		
		return getConnection().getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return getConnection().getCatalog();
	}

	@Override
	public int getHoldability() throws SQLException {
		
		return getConnection().getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		
		return getConnection().getMetaData();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {

		return getConnection().getTransactionIsolation();
	}

	@Override
	public Map getTypeMap() throws SQLException {

		return getConnection().getTypeMap();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {

		return getConnection().getWarnings();
	}

	@Override
	public boolean isClosed() throws SQLException {

		return getConnection().isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {

		return getConnection().isReadOnly();
	}

	@Override
	public String nativeSQL(String arg0) throws SQLException {

		return getConnection().nativeSQL(arg0);
	}

	@Override
	public CallableStatement prepareCall(String arg0) throws SQLException {

		return getConnection().prepareCall(arg0);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {

		return getConnection().prepareCall(arg0, arg1, arg2);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {

		return getConnection().prepareCall(arg0, arg1, arg2, arg3);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0) throws SQLException {

		return getConnection().prepareStatement(arg0);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {

		return getConnection().prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {

		return getConnection().prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {

		return getConnection().prepareStatement(arg0, arg1, arg2);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {

		return getConnection().prepareStatement(arg0, arg1, arg2, arg3);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {

		return getConnection().prepareStatement(arg0, arg1);
	}

	@Override
	public void releaseSavepoint(Savepoint arg0) throws SQLException {

		getConnection().releaseSavepoint(arg0);
	}

	@Override
	public void rollback() throws SQLException {

		getConnection().rollback();
	}

	@Override
	public void rollback(Savepoint arg0) throws SQLException {

		getConnection().rollback(arg0);
	}

	@Override
	public void setAutoCommit(boolean arg0) throws SQLException {

		getConnection().setAutoCommit(arg0);
	}

	@Override
	public void setCatalog(String arg0) throws SQLException {

		getConnection().setCatalog(arg0);
	}

	@Override
	public void setHoldability(int arg0) throws SQLException {

		getConnection().setHoldability(arg0);
	}

	@Override
	public void setReadOnly(boolean arg0) throws SQLException {

		getConnection().setReadOnly(arg0);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {

		return getConnection().setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String arg0) throws SQLException {

		return getConnection().setSavepoint(arg0);
	}

	/**
	 * Like setTypeMap below, returns without waiting for or touching the background connection, so
	 * it never blocks and never throws, even when connecting failed.
	 */
	@Override
	public void setTransactionIsolation(int arg0) {

		// Deliberately ignored.
	}

	@Override
	public void setTypeMap(Map arg0) {
		
		// Deliberately ignored.
	}

	@Override
	public Clob createClob() throws SQLException {
		
		return getConnection().createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		
		return getConnection().createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		
		return getConnection().createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		
		return getConnection().createSQLXML();
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		
		Connection connection;
		try {
			
			// This method may only throw SQLClientInfoException, so a failed connection attempt is
			// reported as a new, empty SQLClientInfoException.
			connection = getConnection();
		} catch (SQLException e) {
			
			throw new SQLClientInfoException();
		}
		connection.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties props) throws SQLClientInfoException {
		
		Connection connection;
		try {

			// Same conversion as the single-property setClientInfo above.
			connection = getConnection();
		} catch (SQLException e) {

			throw new SQLClientInfoException();
		}
		connection.setClientInfo(props);
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		
		return getConnection().getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		
		return getConnection().getClientInfo();
	}

	@Override
	public Object unwrap(Class programType) throws SQLException {
		
		// Answers for the connection the worker returned, not for this proxy.
		return getConnection().unwrap(programType);
	}

	@Override
	public boolean isWrapperFor(Class programType) throws SQLException {

		return getConnection().isWrapperFor(programType);
	}

	@Override
	public Array createArrayOf(String typeOfElements, Object[] elements) throws SQLException {

		return getConnection().createArrayOf(typeOfElements, elements);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {

		return getConnection().createStruct(typeName, attributes);
	}

	@Override
	public void setSchema(String pSchema) throws SQLException {
		getConnection().setSchema(pSchema);
	}

	@Override
	public String getSchema() throws SQLException {
		return getConnection().getSchema();
	}

	@Override
	public void abort(Executor pExecutor) throws SQLException {
		getConnection().abort(pExecutor);
	}

	@Override
	public void setNetworkTimeout(Executor pExecutor, int pMilliseconds) throws SQLException {
		getConnection().setNetworkTimeout(pExecutor, pMilliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return getConnection().getNetworkTimeout();
	}
}
