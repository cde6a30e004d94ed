/*
 * Exercises a Connection that tries a list of connection models in order and uses the first one
 * that opens. It also tests a decorator that delays statement execution, all against in-memory H2
 * databases. Models are given either as "user/password@url" text or as a user, a char array and a
 * URL.
 */
package com.weltevia.util.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

/**
 * The connection proxy and the slow decorators against an in-memory H2 database.
 */
public class ConnectionProxyTest {

    @Test
    public void proxyUsesTheFirstModelThatConnects() throws SQLException {
        // The first URL names a driver that no one registers, so only the second model, an H2
        // in-memory database, can connect.
        Connection connection = new ConnectionProxy(Arrays.asList(
            new DbConnectionModel("sa/@jdbc:nosuchdriver:db"),
            new DbConnectionModel("sa/@jdbc:h2:mem:proxy")));
        Statement statement = connection.createStatement();
        statement.execute("CREATE TABLE item(name VARCHAR(20))");
        PreparedStatement insert = connection.prepareStatement("INSERT INTO item VALUES (?)");
        insert.setString(1, "first");
        assertEquals(1, insert.executeUpdate());
        ResultSet rows = statement.executeQuery("SELECT COUNT(*) FROM item");
        rows.next();
        assertEquals(1, rows.getInt(1));
        // PUBLIC is H2's default schema, so this shows the call reaches the live H2 connection.
        assertEquals("PUBLIC", connection.getSchema());
        statement.closeOnCompletion();
        assertTrue(statement.isCloseOnCompletion());
        connection.close();
    }

    @Test(expected = SQLException.class)
    public void proxyReportsTheFailureWhenNoModelConnects() throws SQLException {
        // Only a failing model is given, so either building the proxy or its first call must raise
        // SQLException.
        new ConnectionProxy(new DbConnectionModel("sa/@jdbc:nosuchdriver:db")).getAutoCommit();
    }

    @Test
    public void slowDecoratorWaitsBeforeEachExecute() throws SQLException {
        SlowConnectionDecorator connection =
            new SlowConnectionDecorator(DriverManager.getConnection("jdbc:h2:mem:slow", "sa", ""), 300);
        CallableStatement call = connection.prepareCall("CALL 6 * 7");
        long start = System.nanoTime();
        ResultSet result = call.executeQuery();
        // 300 ms is 300,000,000 ns, so the decorator's wait must fall inside the timed
        // executeQuery.
        assertTrue(System.nanoTime() - start >= 300000000L);
        result.next();
        assertEquals(42, result.getInt(1));
        connection.close();
    }

    @Test
    public void modelsBuiltFromOneArrayKeepTheirPassword() throws Throwable {
        char[] password = "pw".toCharArray();
        DbConnectionModel first = new DbConnectionModel("sa", password, "jdbc:h2:mem:a");
        DbConnectionModel second = new DbConnectionModel("sa", password, "jdbc:h2:mem:a");
        // Finalizing one model must not change the password the other returns, even though both
        // were built from the same array.
        first.finalize();
        assertEquals("pw", new String(second.getPassword()));
    }

    @Test
    public void modelTextLeavesThePasswordOut() {
        // The text form drops the slash and the password.
        assertEquals("sa@jdbc:h2:mem:a", new DbConnectionModel("sa/pw@jdbc:h2:mem:a").toString());
    }
}
