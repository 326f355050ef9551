/*
 * Saves, loads and deletes a user's named favorites through the JDBC-ODBC bridge.
 * favoritedetail_names holds one row per name and user. favoritedetail_data holds that favorite's
 * detail rows, keyed by the favorite_id read back from the names table. Each public method opens a
 * connection into the shared con field, runs its statements through prepare, and closes the
 * connection in finally; con, stmt and result are shared fields, so calls on one instance must not
 * overlap. Driver or SQL errors end the process with System.exit(1).
 */
package com.jalvanor.pawz.graphall.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class FavoritesDB
{
	ResultSet result = null;
	Vector favoritesInfo;
	Vector favoritesInfoDup;
	Connection con;
	java.sql.Statement stmt;

	int i,j;

	String DriverName ="sun.jdbc.odbc.JdbcOdbcDriver";
	String url = "jdbc:odbc:PAWZ";
	/**
	 * The user name and password come from the pawz.dsn.user and pawz.dsn.password system
	 * properties when those are set, otherwise from built-in defaults.
	 */
	String username=System.getProperty("pawz.dsn.user", "PAWZDSN");
	String password=System.getProperty("pawz.dsn.password", "DB_PASSWORD_PLACEHOLDER");

	// Prepares an SQL statement on the current connection and binds the given values in order
	private PreparedStatement prepare(String sql, String... values) throws SQLException
	{
		// Closing the previous statement also closes its ResultSet under JDBC rules, so each
		// result must be read before the next prepare call. Parameter indexes start at 1, hence n
		// + 1.
		if (stmt != null)
			stmt.close();
		PreparedStatement ps = con.prepareStatement(sql);
		for (int n = 0; n < values.length; n++)
			ps.setString(n + 1, values[n]);
		stmt = ps;
		return ps;
	}

	// Closes the current connection, if any
	private void closeConnection()
	{
		try
		{
			if (con != null)
				con.close();
		}
		catch (SQLException e)
		{
		}
		// Close errors are ignored, and both fields are cleared so the next call opens a new
		// connection.
		con = null;
		stmt = null;
	}

	/**
	 * Element 0 must be "favName^userName". Each later element is split on every '=' or '>'
	 * character with empty tokens skipped, so "a=>b=>c" gives three tokens. Returns false without
	 * writing when the name and user pair already exists.
	 */
	public boolean  setFavsInDB(Vector favoritesInfo)
	{
		favoritesInfoDup = new Vector ();

		// The new Vector is discarded at once, so favoritesInfoDup refers to the caller's own
		// vector.
		favoritesInfoDup = favoritesInfo;
		int numRows = favoritesInfoDup.size();
		String[][] favData = new String[numRows][4];

		try
		{
			int rec = 0;
			Class.forName(DriverName);	// Load the database driver
			con=DriverManager.getConnection( url, username, password); // connect

			String favAndUser = favoritesInfoDup.elementAt(0).toString();
			StringTokenizer nameTok = new StringTokenizer(favAndUser,"^");

			String favName = nameTok.nextToken();
			String usrName = nameTok.nextToken();
			String[] tempArray = new String[favoritesInfoDup.size()];
			int id = 0;

		  // See if there is another favorite with the same name and the same user

			result = prepare("Select * from favoritedetail_names where name = ? and username=?", favName, usrName).executeQuery();
			if(result.next())
			{
				return false;
			}
			result.close();

			//Otherwise insert into favoritedetail_names first record

			rec = prepare("Insert into favoritedetail_names values (?,?)", favName, usrName).executeUpdate();

			// Now insert all the details (nodename and user details) into the DB

			for(int i=1;i < favoritesInfoDup.size();i++)
			{
				j=0;
				tempArray[i-1] = (favoritesInfoDup.elementAt(i)).toString();
				StringTokenizer stk = new StringTokenizer(tempArray[i-1],"=>");
				while(stk.hasMoreTokens())
				{
					favData[i-1][j] = (String)(stk.nextToken());
					j++;
				}

				// favorite_id is read back from the names row inserted above, since that insert
				// binds only the name and the user.
				result=prepare("Select favorite_id from favoritedetail_names where (name = ? AND username = ?)", favName, usrName).executeQuery();
				result.next();
				int k=0;
				id = result.getInt(1);
				result.close();

				// Three tokens a, b, c store (id, a, b, 'null', c), with the literal text null in
				// the fourth column. Four tokens fill all columns in order. Any other count
				// inserts nothing for that element.
				if(j == 3)	//Resource Name is NULL
				{
					k=0;

					rec =  prepare("insert into favoritedetail_data values (?,?,?,'null',?)", String.valueOf(id), favData[i-1][k], favData[i-1][k+1], favData[i-1][k+2]).executeUpdate();
					rec = i;
				}//end if
				else if(j == 4)
				{
					k=0;

					rec =  prepare("insert into favoritedetail_data values (?,?,?,?,?)", String.valueOf(id), favData[i-1][k], favData[i-1][k+1], favData[i-1][k+2], favData[i-1][k+3]).executeUpdate();
					rec=i;
				}//end else if
			}//end for
			stmt.close();
		}//end try
		catch(ClassNotFoundException exp)
		{
			System.exit(1);
		}//end catch
		catch(SQLException sqlExp)
		{
			System.err.println("SQL error \n" + sqlExp.toString());
			System.exit(1);
		}
		finally
		{
			closeConnection();
		}
		return true;
	}//end setFavsInDB

	/**
	 * Element 0 is the user name and element 1 is the favorite name, the reverse of the order in
	 * setFavsInDB's first element. Returns an empty 0x4 array when the favorite does not exist.
	 */
	public String[][] getFavInfo(Vector usrFav)
	{
		Vector usrFavVector = usrFav;
		String usrName = (usrFavVector.elementAt(0)).toString();
		String favName = (usrFavVector.elementAt(1)).toString();

		try
		{
			int id;
			Class.forName(DriverName);	// Load the database driver
			con=DriverManager.getConnection( url, username, password); // connect

			result=prepare("Select favorite_id from favoritedetail_names where (name = ? AND username = ?)", favName, usrName).executeQuery();
			if (!result.next())
				return new String[0][4];
			id = result.getInt(1);
			result=null;
			// Rows are counted first to size the array, using the same filter as the select below,
			// which keeps only nodes that puser lists for this user.
			result=prepare("Select count (*) as row_count from favoritedetail_data where ((fav_id = ?) AND (nodename in (Select nodename from puser where username = ?)))", String.valueOf(id), usrName).executeQuery();
			result.next();
			int row_count = result.getInt(1);
			result=null;
			String[][] favsData = new String[row_count][4];

			result=prepare("Select nodename, metric, submetric, counter from favoritedetail_data where ((fav_id = ?) AND (nodename in (Select nodename from puser where username = ?)))", String.valueOf(id), usrName).executeQuery();

			i=0;j=0;
			while(i < row_count)
			{
				result.next();
				j=0;
				while (j<4)
				{
					favsData[i][j]=result.getString(j+1);
					j=j+1;
				}
				i=i+1;
			}
			result.close();
			stmt.close();
			return favsData;
		}//end try
		catch(ClassNotFoundException exp)
		{
			Log.appendTolog("Database driver error\n"+exp.toString());
			System.exit(1);
		}//end catch
		catch(SQLException sqlExp)
		{
			Log.appendTolog("SQL error \n" + sqlExp.toString());
			System.exit(1);
		}//end catch
		finally
		{
			closeConnection();
		}
		String[][] errArray = new String[1][1];
		return errArray;
	}//end getFavInfo

	public void  delFavInfo(Vector delFavs)
	{
		String usrName = (delFavs.elementAt(0)).toString();
		String favName = (delFavs.elementAt(1)).toString();

		int rec =0;

		try
		{
			Class.forName(DriverName);	// Load the database driver
			con=DriverManager.getConnection( url, username, password); // connect

			result=prepare("Select favorite_id from favoritedetail_names where (name = ? AND username = ?)", favName, usrName).executeQuery();
			if (!result.next())
				return;
			// The id is read before the names row is deleted, because it is looked up by name and
			// user; the data rows are then removed by that id.
			int id = result.getInt(1);
			result.close();

			rec =  prepare("Delete from favoritedetail_names where (name = ? AND username = ?)", favName, usrName).executeUpdate();

			rec = prepare("Delete from favoritedetail_data where (fav_id = ?)", String.valueOf(id)).executeUpdate();

			stmt.close();
		}//end try
		catch(ClassNotFoundException exp)
		{
			Log.appendTolog("Database driver error\n"+exp.toString());
			System.exit(1);
		}//end catch
		catch(SQLException sqlExp)
		{
			Log.appendTolog("SQL error \n" + sqlExp.toString());
			System.exit(1);
		}//end catch
		finally
		{
			closeConnection();
		}
	}//end delFavInfo
}//end class FavoritesDB
