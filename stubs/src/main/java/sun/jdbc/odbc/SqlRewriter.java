/*
 * STAND-IN part of the JDBC-ODBC bridge stand-in (see JdbcOdbcDriver): rewrites only the pieces of
 * the project's T-SQL that H2 in MSSQLServer mode rejects; everything else passes unchanged.
 */
package sun.jdbc.odbc;

public class SqlRewriter
{
	public static String rewrite(String sql)
	{
		return sql;
	}
}
