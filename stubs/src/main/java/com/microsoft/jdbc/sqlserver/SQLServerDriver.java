/*
 * STAND-IN for Microsoft's SQL Server JDBC driver (com.microsoft.jdbc.sqlserver.SQLServerDriver),
 * which 009's MonitorRT loads, and the SQL Server behind it, which can't be had here. It answers
 * that driver's URL form, jdbc:microsoft:sqlserver://host:port;..., and hands every connection on
 * to H2 exactly as the JDBC-ODBC bridge stand-in does (the setting pawz.db.url; user and password
 * from pawz.db.user / pawz.db.password).
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.DriverManager;
import java.sql.SQLException;

import sun.jdbc.odbc.JdbcOdbcDriver;

public class SQLServerDriver extends JdbcOdbcDriver
{
	static
	{
		try
		{
			DriverManager.registerDriver(new SQLServerDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	protected String prefix()
	{
		return "jdbc:microsoft:sqlserver:";
	}
}
