/*
 * STAND-IN part of the JDBC-ODBC bridge stand-in (see JdbcOdbcDriver): rewrites only the pieces of
 * the project's T-SQL that H2 in MSSQLServer mode rejects; everything else passes unchanged.
 */
package sun.jdbc.odbc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlRewriter
{
	/** Table and column names of the PAWZ schema that H2 takes as keywords: they go quoted. */
	static final String[] KEYWORD_NAMES = { "INTERVAL", "VALUE", "OFFSET" };

	/** A quoted literal or name, or a run of text outside them. */
	static final Pattern PART = Pattern.compile("'[^']*'|\"[^\"]*\"|\\[[^\\]]*\\]|[^'\"\\[]+|.");

	/** SQL Server's m/d/yyyy date literal. */
	static final Pattern MDY = Pattern.compile("'(\\d{1,2})/(\\d{1,2})/(\\d{4})'");

	/** CONVERT(type, value, style): H2 has no style argument. */
	static final Pattern CONVERT_STYLE = Pattern.compile(
		"(?i)(CONVERT\\s*\\(\\s*\\w+\\s*,\\s*(?:[^(),']|\\([^()]*\\))+?)\\s*,\\s*\\d+\\s*\\)");

	/** Tables whose IDENTITY column SQL Server leaves out of an INSERT without a column list, and their other columns. */
	static final String[][] IDENTITY_TABLES = { { "favoritedetail_names", "(name, username)" } };

	public static String rewrite(String sql)
	{
		for (String[] t : IDENTITY_TABLES)
			sql = sql.replaceAll("(?i)(INSERT\\s+INTO\\s+" + t[0] + ")\\s+VALUES", "$1 " + t[1] + " VALUES");
		StringBuilder out = new StringBuilder();
		Matcher m = PART.matcher(CONVERT_STYLE.matcher(sql).replaceAll("$1)"));
		while (m.find())
		{
			String part = m.group();
			Matcher d = MDY.matcher(part);
			if (d.matches())
				part = String.format("'%s-%02d-%02d'", d.group(3), Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)));
			else if ("'\"[".indexOf(part.charAt(0)) < 0)
				for (String w : KEYWORD_NAMES)
					part = part.replaceAll("(?i)\\b" + w + "\\b", "\"" + w + "\"");
			out.append(part);
		}
		return out.toString();
	}
}
