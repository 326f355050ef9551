/*
 * STAND-IN for the web browser (and its Java plug-in) that hosts the PAWZ applets on a page, and for
 * the page's script that calls their public methods; no browser runs applets any more and JDK 17
 * has no appletviewer. It does the host's part only: AppletStub and AppletContext (document base,
 * code base, name=value parameters, showDocument and showStatus printed), init and start in a
 * frame, then the page script's calls, each given as method or method:arg, printing what a call
 * answers.
 * Start: java -cp "<part>/target/classes:<part>/target/lib/*" stubs.host.AppletHost <applet class>
 *        <document base URL> [name=value ...] [method[:arg] ...]   (width=/height= size the frame)
 */
package stubs.host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;

public class AppletHost implements AppletStub, AppletContext
{
	final Applet applet;
	final URL documentBase;
	/** Applet parameter names are not case-sensitive. */
	public final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	final Map<String, InputStream> streams = new HashMap<String, InputStream>();
	JFrame frame;
	boolean active;

	public AppletHost(Applet applet, URL documentBase)
	{
		this.applet = applet;
		this.documentBase = documentBase;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.out.println("Usage: java stubs.host.AppletHost <applet class> <document base URL> [name=value ...] [method[:arg] ...]");
			return;
		}
		AppletHost host = new AppletHost((Applet) Class.forName(args[0]).newInstance(), new URL(args[1]));
		List<String> calls = new ArrayList<String>();
		for (int i = 2; i < args.length; i++)
		{
			int eq = args[i].indexOf('='), colon = args[i].indexOf(':');
			if (eq > 0 && (colon < 0 || eq < colon))
				host.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
			else
				calls.add(args[i]);
		}
		host.show();
		for (String call : calls)
		{
			// a page's script runs once the applet has loaded: let the event thread finish what init or the last call queued
			EventQueue.invokeAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
			System.out.println(call + " -> " + host.call(call));
		}
	}

	/** Puts the applet in a frame, then init and start, as a browser does when it loads the page. */
	public void show()
	{
		applet.setStub(this);
		frame = new JFrame(applet.getClass().getSimpleName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.setPreferredSize(new Dimension(size("width", 800), size("height", 600)));
		frame.pack();
		applet.init();
		applet.start();
		active = true;
		frame.setVisible(true);
		frame.validate();
	}

	int size(String name, int def)
	{
		return params.containsKey(name) ? Integer.parseInt(params.get(name)) : def;
	}

	/** One page-script call, method or method:arg; answers what the method returns. */
	public Object call(String call) throws Exception
	{
		int colon = call.indexOf(':');
		String name = colon < 0 ? call : call.substring(0, colon);
		String arg = colon < 0 ? null : call.substring(colon + 1);
		for (Method m : applet.getClass().getMethods())
		{
			Class<?>[] types = m.getParameterTypes();
			if (m.getName().equals(name) && types.length == (arg == null ? 0 : 1))
				return arg == null ? m.invoke(applet) : m.invoke(applet, value(types[0], arg));
		}
		throw new NoSuchMethodException(call);
	}

	static Object value(Class<?> type, String s)
	{
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(s.trim());
		if (type == long.class || type == Long.class)
			return Long.valueOf(s.trim());
		if (type == double.class || type == Double.class)
			return Double.valueOf(s.trim());
		if (type == float.class || type == Float.class)
			return Float.valueOf(s.trim());
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(s.trim());
		return s;
	}

	// AppletStub
	public boolean isActive()
	{
		return active;
	}

	public URL getDocumentBase()
	{
		return documentBase;
	}

	public URL getCodeBase()
	{
		try
		{
			return new URL(documentBase, ".");
		}
		catch (MalformedURLException e)
		{
			return documentBase;
		}
	}

	public String getParameter(String name)
	{
		return params.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		applet.setSize(width, height);
	}

	// AppletContext
	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	public Applet getApplet(String name)
	{
		return name != null && name.equals(params.get("name")) ? applet : null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url + " (" + target + ")");
	}

	public void showStatus(String status)
	{
		System.out.println("status: " + status);
	}

	public void setStream(String key, InputStream stream)
	{
		streams.put(key, stream);
	}

	public InputStream getStream(String key)
	{
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys()
	{
		return streams.keySet().iterator();
	}
}
