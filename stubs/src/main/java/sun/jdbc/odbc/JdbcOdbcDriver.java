/*
 * STAND-IN for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver, gone from the JDK) and the ODBC
 * data source behind it (Microsoft SQL Server), which can't be had here. It is a JDBC driver under
 * the bridge's class name: every jdbc:odbc:<name> connection is handed on to H2 in MSSQLServer mode,
 * at the H2 URL of the setting pawz.db.url (system property, else environment variable PAWZ_DB_URL,
 * else an H2 file database under the home folder that several programs can open at once).
 * User and password come from pawz.db.user / pawz.db.password (default sa and empty).
 * Statements pass through SqlRewriter, which changes only the T-SQL that H2 rejects.
 */
package sun.jdbc.odbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver
{
	public static final String DEFAULT_URL = "jdbc:h2:~/pawz-db/pawz;AUTO_SERVER=TRUE";

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The URL form this driver answers. */
	protected String prefix()
	{
		return "jdbc:odbc:";
	}

	public static String setting(String name, String def)
	{
		String v = System.getProperty(name);
		if (v == null)
			v = System.getenv(name.toUpperCase().replace('.', '_'));
		return v == null ? def : v;
	}

	/** The H2 URL that every accepted connection goes to. */
	public static String h2Url()
	{
		String url = setting("pawz.db.url", DEFAULT_URL);
		return url.toUpperCase().contains(";MODE=") ? url : url + ";MODE=MSSQLServer";
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(prefix());
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Connection c = DriverManager.getConnection(h2Url(), setting("pawz.db.user", "sa"),
			setting("pawz.db.password", ""));
		SqlRewriter.prepare(c);
		return (Connection) wrap(c, Connection.class);
	}

	/** Wraps a connection or statement so that the SQL text it is given goes through SqlRewriter. */
	static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class[] { type },
			new InvocationHandler()
			{
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					// the wrapper is its own key (a connection pool's table holds it)
					if (m.getName().equals("equals") && args != null && args.length == 1)
						return proxy == args[0];
					if (args != null && args.length > 0 && args[0] instanceof String
						&& m.getName().matches("prepare.*|execute.*|addBatch|nativeSQL"))
						args[0] = SqlRewriter.rewrite((String) args[0]);
					Object r;
					try
					{
						r = m.invoke(target, args);
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					if (r instanceof CallableStatement)
						return wrap(r, CallableStatement.class);
					if (r instanceof PreparedStatement)
						return wrap(r, PreparedStatement.class);
					if (r instanceof Statement)
						return wrap(r, Statement.class);
					return r;
				}
			});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
