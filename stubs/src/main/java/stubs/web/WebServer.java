/*
 * STAND-IN for the PAWZ web server (IIS and its .asp pages), which can't be had here: a small HTTP
 * server on loopback. GET of a path answers the file of that name under the folder the run names
 * (e.g. /res/graphall/<file> from the GraphAll server's export folder, or a page such as
 * nodenames.asp written there), or first the file named by the path, ? and the query when one is
 * there (a / in the query written %2F); POST stores the request body in that file. Two pages work
 * on the PAWZ database (jdbc:odbc:PAWZ, through the database stand-in):
 * - graphallrequest.asp does what the GraphAll client does itself when standalone: Type NEWGRAPH
 *   inserts the GRAPHALL_REQUEST row and answers its ID; GETSTATUS, GETSTATUSDESC and GETCPC answer
 *   the row's STATUS, STATUS_DESC and FILE_NAME (GETCPC then deletes the row); DELCPC deletes the
 *   file from res/graphall. CHART takes a chart's bytes in chunks (CTR 0 answers a new file name in
 *   res/graphall, 2 appends a chunk and answers 1, 1 inserts the CHART request and answers its ID);
 *   CSV takes one row a call (CTR 0 answers a new file name in res/graphs, then each row is appended
 *   and answers 1).
 * - detailgraph_favorites.asp answers the saved favourites' names as $a$b$.
 * And two form POSTs of the graph applets: getExportedImage.asp saves the chart's BASE64Code as a
 * GIF and exportToCSV.asp its csvdata as a CSV, both in res/graphs.
 * Start: java -cp "stubs/target/classes:stubs/target/lib/*" stubs.web.WebServer <folder> [port, 80]
 */
package stubs.web;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** Plain HTTP/1.0 on a socket: the pages' query strings hold characters (<, >, ^, [) that a strict URI parser refuses. */
public class WebServer extends Thread
{
	final File root;
	final ServerSocket server;

	public WebServer(File root, int port) throws IOException
	{
		this.root = root;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
		start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.out.println("Usage: java stubs.web.WebServer <folder> [port]");
			return;
		}
		WebServer web = new WebServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("Web stand-in serving " + web.root.getAbsolutePath() + " at http://127.0.0.1:" + web.getPort() + "/");
		web.join();
	}

	public void run()
	{
		while (true)
			try
			{
				final Socket s = server.accept();
				new Thread()
				{
					public void run()
					{
						handle(s);
					}
				}.start();
			}
			catch (IOException e)
			{
				return;
			}
	}

	void handle(Socket s)
	{
		try
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			String[] request = line(in).split(" ");
			int length = 0;
			for (String header = line(in); !header.isEmpty(); header = line(in))
				if (header.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(header.substring(15).trim());
			int q = request[1].indexOf('?');
			String path = decode(q < 0 ? request[1] : request[1].substring(0, q));
			File file = new File(root, path);
			// a page's answer to one query: the file named by the page, ? and the query (a / in it written %2F)
			File asked = q < 0 ? file : new File(root, path + "?" + request[1].substring(q + 1).replace("/", "%2F"));
			byte[] body;
			String status = "200 OK";
			if (path.endsWith("/graphallrequest.asp"))
				body = (graphAll(query(q < 0 ? "" : request[1].substring(q + 1)), s.getInetAddress().getHostAddress()) + "\r\n").getBytes("UTF-8");
			else if (path.endsWith("/detailgraph_favorites.asp"))
				body = (favourites() + "\r\n").getBytes("UTF-8");
			else if (request[0].equals("POST"))
			{
				byte[] data = new byte[length];
				in.readFully(data);
				if (path.endsWith("/getExportedImage.asp") || path.endsWith("/exportToCSV.asp"))
					body = (export(path.endsWith("/exportToCSV.asp"), query(new String(data, "UTF-8"))) + "\r\n").getBytes("UTF-8");
				else
				{
					file.getParentFile().mkdirs();
					Files.write(file.toPath(), data);
					body = "1\r\n".getBytes("UTF-8");
				}
			}
			else if (asked.isFile())
				body = Files.readAllBytes(asked.toPath());
			else if (file.isFile())
				body = Files.readAllBytes(file.toPath());
			else
			{
				status = "404 Not Found";
				body = new byte[0];
			}
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(body);
			out.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				s.getOutputStream().write("HTTP/1.0 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			}
			catch (IOException x)
			{
			}
		}
		finally
		{
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** One header line, without its CR LF. */
	static String line(DataInputStream in) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read())
			if (c != '\r')
				b.write(c);
		return b.toString("UTF-8");
	}

	static Map<String, String> query(String raw) throws IOException
	{
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
		}
		return q;
	}

	/** Decodes %XX and +, leaving a % that no two hex digits follow, as the pages' server did. */
	static String decode(String s) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0)
			{
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
				b.write(String.valueOf(c == '+' ? ' ' : c).getBytes("UTF-8"));
		}
		return b.toString("UTF-8");
	}

	static Connection connect() throws Exception
	{
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		return DriverManager.getConnection("jdbc:odbc:PAWZ", "", "");
	}

	/** One answer line of graphallrequest.asp. */
	String graphAll(Map<String, String> q, String remote) throws Exception
	{
		String type = q.containsKey("Type") ? q.get("Type") : "";
		String client = q.containsKey("ClientName") && !q.get("ClientName").trim().equals("") ? q.get("ClientName") : remote;
		File graphall = new File(root, "res/graphall");
		File graphs = new File(root, "res/graphs");
		int ctr = q.containsKey("CTR") ? Integer.parseInt(q.get("CTR")) : 0;
		if (type.equals("NEWGRAPH"))
			return "" + newRequest(client, q.get("HostName"), q.get("RequestType"), q.get("Request"));
		if (type.equals("GETSTATUS") || type.equals("GETSTATUSDESC") || type.equals("GETCPC"))
		{
			String column = type.equals("GETSTATUS") ? "STATUS" : type.equals("GETSTATUSDESC") ? "STATUS_DESC" : "FILE_NAME";
			Connection con = connect();
			try
			{
				PreparedStatement ps = con.prepareStatement("SELECT " + column + " FROM GRAPHALL_REQUEST WHERE ID = ?");
				ps.setInt(1, Integer.parseInt(q.get("RowId")));
				ResultSet rs = ps.executeQuery();
				String value = rs.next() ? rs.getString(1) : (type.equals("GETSTATUS") ? "-1" : "");
				if (type.equals("GETCPC"))
				{
					ps = con.prepareStatement("DELETE FROM GRAPHALL_REQUEST WHERE ID = ?");
					ps.setInt(1, Integer.parseInt(q.get("RowId")));
					ps.executeUpdate();
				}
				return value;
			}
			finally
			{
				con.close();
			}
		}
		if (type.equals("DELCPC"))
			return new File(graphall, new File(q.get("Filename")).getName()).delete() ? "1" : "0";
		if (type.equals("CHART") || type.equals("CSV"))
		{
			File dir = type.equals("CHART") ? graphall : graphs;
			dir.mkdirs();
			if (ctr == 0)
			{
				String name = new File(q.get("Request")).getName();
				int dot = name.lastIndexOf('.');
				return File.createTempFile(name.substring(0, dot) + "_", name.substring(dot), dir).getName();
			}
			String name = new File(q.get("FILENAME")).getName();
			if (type.equals("CHART") && ctr == 1)
				return "" + newRequest(client, q.get("HostName"), "CHART", name);
			Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name), true), "UTF-8");
			w.write(q.get("Request") + "\r\n");
			w.close();
			return "1";
		}
		return "";
	}

	/** getExportedImage.asp saves the posted BASE64Code as a GIF, exportToCSV.asp the posted csvdata as a CSV, in res/graphs; answers the file's name. */
	String export(boolean csv, Map<String, String> form) throws IOException
	{
		File dir = new File(root, "res/graphs");
		dir.mkdirs();
		File file = File.createTempFile("export_", csv ? ".csv" : ".gif", dir);
		Files.write(file.toPath(), csv ? form.get("csvdata").getBytes("UTF-8") : Base64.getDecoder().decode(form.get("BASE64Code")));
		return file.getName();
	}

	/** Inserts a GRAPHALL_REQUEST row with STATUS 0, as the standalone client does, and answers its ID. */
	static int newRequest(String client, String host, String type, String request) throws Exception
	{
		Connection con = connect();
		try
		{
			PreparedStatement ps = con.prepareStatement("INSERT INTO GRAPHALL_REQUEST (CLIENT, HOST, STATUS, REQUEST_TYPE, REQUEST) VALUES(?,?, 0,?,?)");
			ps.setString(1, client);
			ps.setString(2, host == null ? "" : host);
			ps.setString(3, type);
			ps.setString(4, request);
			ps.executeUpdate();
			ps = con.prepareStatement("SELECT MAX(ID) FROM GRAPHALL_REQUEST WHERE STATUS = 0 AND REQUEST = ?");
			ps.setString(1, request);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
		finally
		{
			con.close();
		}
	}

	/** The saved favourites' names, as $a$b$. */
	static String favourites() throws Exception
	{
		Connection con = connect();
		try
		{
			ResultSet rs = con.prepareStatement("SELECT NAME FROM FAVORITEDETAIL_NAMES ORDER BY FAVORITE_ID").executeQuery();
			StringBuilder names = new StringBuilder("$");
			while (rs.next())
				names.append(rs.getString(1).trim()).append('$');
			return names.toString();
		}
		finally
		{
			con.close();
		}
	}
}
