/*
 * STAND-IN part of the JDBC-ODBC bridge stand-in (see JdbcOdbcDriver): rewrites only the pieces of
 * the project's T-SQL that H2 in MSSQLServer mode rejects or reads otherwise; everything else
 * passes unchanged. CONVERT(type, value, style) and CAST(value AS varchar) turn a date and time
 * into text in SQL Server's style (0 when none is given, as CAST does), other values pass as they
 * are; CAST(value AS datetime) and CONVERT(datetime, value) read text in the forms SQL Server reads
 * ('7/1/2010', '07-01-2010 23:59', '2010-Jul-01', 'Jul  1 2010 12:00AM'). Both go through the Java
 * functions PAWZ_CONVERT and PAWZ_DATETIME, which prepare() declares in each database.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

	/** CAST(value AS type), CONVERT(type, value[, style]) and SUBSTRING(text, start, length). */
	static final Pattern FUNCTION = Pattern.compile("(?i)(CAST|CONVERT|SUBSTRING)\\s*\\(");
	static final Pattern AS = Pattern.compile("(?i)\\s+AS\\s+");
	static final Pattern DATETIME = Pattern.compile("(?i)\\s*(small)?datetime\\s*");
	static final Pattern VARCHAR = Pattern.compile("(?i)\\s*n?varchar\\s*(\\(.*\\))?\\s*");

	/** How H2 writes a date or a timestamp as text. */
	static final Pattern H2_DATE = Pattern.compile("\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d:\\d\\d(\\.\\d+)?)?");

	/** SQL Server's date styles, by number. */
	static final Map<Integer, String> STYLES = new HashMap<Integer, String>();
	static
	{
		STYLES.put(0, "MMM ppd yyyy pph:mma");
		STYLES.put(1, "MM/dd/yy");
		STYLES.put(106, "dd MMM yyyy");
	}

	/** The other forms of text that SQL Server reads as a date, with or without a time. */
	static final String[] READS = { "M/d/yyyy[ H:mm[:ss]]", "M/d/yy[ H:mm[:ss]]", "M-d-yyyy[ H:mm[:ss]]",
		"yyyy-MMM-d[ H:mm[:ss]]", "d-MMM-yyyy[ H:mm[:ss]]", "d MMM yyyy[ H:mm[:ss]]", "MMM d yyyy[ h:mma]" };

	/** Tables whose IDENTITY column SQL Server leaves out of an INSERT without a column list, and their other columns. */
	static final String[][] IDENTITY_TABLES = { { "favoritedetail_names", "(name, username)" } };

	public static String rewrite(String sql)
	{
		for (String[] t : IDENTITY_TABLES)
			sql = sql.replaceAll("(?i)(INSERT\\s+INTO\\s+" + t[0] + ")\\s+VALUES", "$1 " + t[1] + " VALUES");
		StringBuilder out = new StringBuilder();
		Matcher m = PART.matcher(functions(sql));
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

	/** CAST and CONVERT, as SQL Server reads them. */
	static String functions(String sql)
	{
		StringBuilder out = new StringBuilder();
		Matcher m = FUNCTION.matcher(sql);
		int i = 0;
		while (i < sql.length())
		{
			boolean wordStart = i == 0 || !(Character.isLetterOrDigit(sql.charAt(i - 1)) || sql.charAt(i - 1) == '_');
			if (wordStart && m.region(i, sql.length()).lookingAt())
			{
				int open = m.end() - 1;
				int close = skip(sql, open) - 1;
				out.append(function(m.group(1), sql.substring(open + 1, Math.min(close, sql.length()))));
				i = close + 1;
				continue;
			}
			int next = sql.charAt(i) == '\'' ? skip(sql, i) : i + 1;
			out.append(sql, i, Math.min(next, sql.length()));
			i = next;
		}
		return out.toString();
	}

	/** Index just past the quoted text or the bracketed group that starts at i, else i + 1. */
	private static int skip(String s, int i)
	{
		char c = s.charAt(i);
		int j = i + 1;
		if (c == '\'')
		{
			while (j < s.length() && (s.charAt(j) != '\'' || (j + 1 < s.length() && s.charAt(j + 1) == '\'')))
				j += s.charAt(j) == '\'' ? 2 : 1;
			return j + 1;
		}
		if (c == '(')
		{
			while (j < s.length() && s.charAt(j) != ')')
				j = skip(s, j);
			return j + 1;
		}
		return j;
	}

	private static String function(String name, String inner)
	{
		boolean cast = name.equalsIgnoreCase("CAST");
		List<String> parts = new ArrayList<String>();
		int from = 0;
		int typeAt = -1;
		Matcher as = AS.matcher(inner);
		for (int j = 0; j < inner.length(); j = skip(inner, j))
		{
			if (cast && as.region(j, inner.length()).lookingAt())
			{
				from = j;
				typeAt = as.end();
			}
			else if (!cast && inner.charAt(j) == ',')
			{
				parts.add(inner.substring(from, j));
				from = j + 1;
			}
		}
		parts.add(inner.substring(from));
		if (cast ? typeAt < 0 : parts.size() < 2)
			return name + "(" + functions(inner) + ")";
		if (cast)
			return target(inner.substring(typeAt), functions(inner.substring(0, from)), "0");
		if (name.equalsIgnoreCase("CONVERT"))
			return target(parts.get(0), functions(parts.get(1)), parts.size() > 2 ? parts.get(2).trim() : "0");
		// SQL Server counts a start before 1 against the length; H2 just starts at 1
		if (parts.size() == 3 && parts.get(1).trim().matches("-?\\d+") && parts.get(2).trim().matches("\\d+")
			&& Integer.parseInt(parts.get(1).trim()) < 1)
			return "SUBSTRING(" + functions(parts.get(0)) + ", 1, "
				+ Math.max(0, Integer.parseInt(parts.get(1).trim()) + Integer.parseInt(parts.get(2).trim()) - 1) + ")";
		return name + "(" + functions(inner) + ")";
	}

	private static String target(String type, String expr, String style)
	{
		if (DATETIME.matcher(type).matches())
			return "PAWZ_DATETIME(" + expr + ")";
		if (VARCHAR.matcher(type).matches())
			return "CAST(PAWZ_CONVERT(" + expr + ", " + style + ") AS " + type.trim() + ")";
		return "CAST(" + expr + " AS " + type.trim() + ")";
	}

	/** PAWZ_CONVERT: a date and time as text in SQL Server's style; any other value unchanged. */
	public static String convert(String value, int style)
	{
		if (value == null || !H2_DATE.matcher(value).matches() || !STYLES.containsKey(style))
			return value;
		return DateTimeFormatter.ofPattern(STYLES.get(style), Locale.US).format(datetime(value).toLocalDateTime());
	}

	/** PAWZ_DATETIME: text that SQL Server reads as a date and time, as a timestamp. */
	public static Timestamp datetime(String value)
	{
		if (value == null)
			return null;
		String s = value.trim().replaceAll("\\s+", " ");
		if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
			s += " 00:00:00";
		try
		{
			return Timestamp.valueOf(s);
		}
		catch (IllegalArgumentException notIso)
		{
		}
		for (String form : READS)
		{
			try
			{
				TemporalAccessor t = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(form)
					.toFormatter(Locale.US).parse(s);
				LocalTime time = t.query(TemporalQueries.localTime());
				return Timestamp.valueOf(LocalDate.from(t).atTime(time == null ? LocalTime.MIDNIGHT : time));
			}
			catch (RuntimeException otherForm)
			{
			}
		}
		throw new IllegalArgumentException("Conversion failed when converting date and/or time from character string: " + value);
	}

	/** Readies a new H2 session for the rewritten SQL. */
	static synchronized void prepare(Connection c) throws SQLException
	{
		Statement st = c.createStatement();
		try
		{
			st.execute("CREATE ALIAS IF NOT EXISTS PAWZ_DATETIME FOR \"" + SqlRewriter.class.getName() + ".datetime\"");
			st.execute("CREATE ALIAS IF NOT EXISTS PAWZ_CONVERT FOR \"" + SqlRewriter.class.getName() + ".convert\"");
		}
		finally
		{
			st.close();
		}
	}
}
