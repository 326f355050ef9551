/*
 * Lists the host directories and file date stamps under a data directory, and answers object,
 * instance and counter requests by building a Reader subclass for the node's OS and delegating to
 * it. getOs turns the OS name into an id. Every Reader receives the same state from this object:
 * defaultDir, miniCpcDir, the out stream, the port and the client name. For OS_VMS, an FtpLayer is
 * built first, and its getType result picks ReaderVMS (given the layer's fileNameList) or
 * ReaderVMS_PMD. The three request methods catch exceptions and write their stack traces to Log's
 * writer.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataReader
{

	//~ Static fields/initializers ---------------------------------------------
	public static final int OS_WINNT = 0;
	public static final int OS_TRU64 = 1;
	public static final int OS_SOLARIS = 2;
	public static final int OS_AIX = 3;
	public static final int OS_HPUX = 4;
	public static final int OS_VMS = 5;
	public static final int OS_LINUX = 6;
	public static final int OS_SOLARIS_X86 = 7;
	public static final int OS_VMWARE_ESX = 8;
	public static final int OS_EMC = 9;

	//~ Instance fields --------------------------------------------------------
	public ObjectOutputStream out = null;
	public ObjectInputStream in = null;
	public  boolean threadStopped = false;
	public String defaultDir;
	/**
	 * Set only by sendObjects from FtpLayer.getType for OS_VMS nodes; sendInstances and
	 * sendCounters use a local flag and leave this field unchanged.
	 */
	public boolean isPMD;
	public int port;

	/**
	 * Overwritten by every send method with the caller's client name before the Reader is built.
	 */
	public String sClientName = null;
	public String miniCpcDir = null;

	//~ Constructors -----------------------------------------------------------
	public DataReader(String defDir,String mcpc,
		ObjectInputStream ois, ObjectOutputStream oos,int ftp_port)
	{
		out = oos;
		in = ois;
		defaultDir = defDir;
		isPMD = false;
		port = ftp_port;
		miniCpcDir=mcpc;
	}

	//~ Methods ----------------------------------------------------------------
	public int getOs(String os)
	{
		if ((os.compareTo("Compaq Tru64 UNIX") == 0) ||
				(os.compareTo("Tru64 UNIX") == 0))
		{
			return OS_TRU64;
		}
		else if (os.compareTo("HP-UX") == 0)
		{
			 return OS_HPUX;
		}
		else if (os.compareTo("IBM AIX") == 0)
		{
			 return OS_AIX;
		}
		else if (os.compareTo("OpenVMS") == 0)
		{
			return OS_VMS;
		}
		else if (os.compareTo("Sun Solaris") == 0)
		{
			return OS_SOLARIS;
		}
		else if (os.compareTo("Sun Solaris x86") == 0)
		{
			return OS_SOLARIS_X86;
		}
		else if ((os.compareTo("Windows") == 0) ||
		(os.compareTo("Windows NT") == 0))
		{
			return OS_WINNT;
		}
		else if ((os.compareTo("Linux") == 0) ||
		(os.compareTo("LINUX") == 0))
		{
			return OS_LINUX;
		}
		else if ((os.compareTo("VMware ESX") == 0) ||
		(os.compareTo("ESX") == 0))
		{
			return OS_VMWARE_ESX;
		}
		else if (os.compareTo("EMC") == 0)
		{
			return OS_EMC;
		}

		return -1;
	}

	/**
	 * Returns the path of the first file in strDir/host whose name contains strDate after its
	 * first character, because indexOf > 0 skips a match at index 0. Returns null when no file
	 * matches. The scan follows listFiles order, which the JDK leaves unspecified.
	 */
	private String getFileName(String strDir, String host, String strDate)
	{
		File defDir = new File(strDir, host);
		File[] defFile = defDir.listFiles();

		for (int i = 0; i < defFile.length; i++)
		{
			if (defFile[i].getName().indexOf(strDate) > 0)
			{
				return defFile[i].toString();
			}
		}

		return null;
	}

	/**
	 * Removes duplicates while keeping first-occurrence order by comparing each later name with
	 * everything kept so far, e.g. {"a","b","a"} gives ["a","b"]. files must hold at least one
	 * element, because files[0] is added without a check.
	 */
	private Object[] getHostFiles(String[] files)
	{
		Vector fileArray = new Vector(1, 1);

		fileArray.add(files[0]);

		boolean add = false;

		for (int i = 1; i < files.length; i++)
		{
			add = true;

			for (int j = 0; j < fileArray.size(); j++)
			{
				String file = (String) fileArray.get(j);
				if (file.compareTo(files[i]) == 0)
				{
					add = false;
				}
			}

			if (add)
			{
				fileArray.add(files[i]);
			}
		}

		return fileArray.toArray();
	}

	/**
	 * Builds one comma-terminated entry per host subdirectory, in the form host:stamp:stamp. Each
	 * stamp is the nine characters ending just before the first dot of a file name, or before a
	 * '_' plus one character placed right in front of that dot. Returns null when the directory is
	 * missing or empty.
	 */
	public String getHosts(String defaultDirectory)
	{
			File directory = new File(defaultDirectory);

		String hostList = new String();

		if (!directory.exists())
			return null;
		String hosts[] = directory.list();

		if (hosts.length <= 0)
			return null;

		for (int i = 0; i < hosts.length; i++)
		{
			File hostDir = new File(defaultDirectory, hosts[i]);

			String[] hostFiles = hostDir.list();
			// Entries that are not directories give a null listing and are left out entirely.
			if (hostFiles == null)
				continue;

			// The host is appended even when none of its files yields a stamp, giving an entry
			// such as "hostA,".
			hostList += hosts[i];

			Vector filesArray = new Vector(1, 1);
			String dateString;
			int dotIndex;

			for (int j = 0; j < hostFiles.length; j++)
			{
				// A name needs at least nine characters before its first dot; shorter names and
				// names without a dot (index -1) are skipped.
				dotIndex = hostFiles[j].indexOf(".");
				if (dotIndex < 9)
					continue;
				// For "srv123456789_a.dat" the dot is at 14 and index 12 holds '_', so the end
				// moves to 12 and substring(3, 12) gives "123456789". For "srv123456789.dat" the
				// dot is at 12, and the same nine characters are taken.
				if (hostFiles[j].charAt(dotIndex - 2) == '_')
				{
					dotIndex -= 2;
				}
				// Checked again because moving back by two can leave fewer than nine characters.
				if (dotIndex < 9)
					continue;

				dateString = hostFiles[j].substring(dotIndex - 9, dotIndex);

				// Each stamp is listed once per host even when several files share it; filesArray
				// starts empty for every host.
				if (!filesArray.contains(dateString))
				{
					hostList += ":" + dateString;
					filesArray.add(dateString);
				}
			}

			hostList += ",";
		}

		return hostList;
	}

	/**
	 * Creates the Reader matching the OS of the node on which the data was
	 * collected and sends its object list.
	 *
	 * @param      sHostName    Host Name
	 * @param      sDates       Date
	 * @return     boolean         True or false
	 *
	 */
	public boolean sendObjects(String sCName, String sHostName, String[] sDates,
		String sHostIp, String sOsName)
	{
		boolean o_status=false;
		try
		{
			sClientName = sCName;
			String strHost = sHostName;
			String[] files = sDates;
			String ipAddress = sHostIp;
			String os_name = sOsName;
			// An unknown OS name gives -1 and matches no case, so reader stays null. The call
			// after the switch then throws NullPointerException, which the generic catch turns
			// into a false result.
			int osId = getOs(os_name);
			Reader reader = null;
			switch (osId)
			{
				// Here the non-VMS Readers get true for the flag after out, where sendInstances
				// and sendCounters pass false.
				case OS_TRU64:
					reader = new ReaderTru64(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_TRU64, out, true,port,sClientName);
					break;

				case OS_SOLARIS:
					reader = new ReaderSun(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_SOLARIS, out, true,port,false,sClientName);
					break;

				case OS_AIX:
					reader = new ReaderAix(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_AIX,
						out, true,  port, sClientName);
					
					break;

				case OS_WINNT:
					reader = new ReaderWindows(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_WINNT, out, true, port, sClientName);
					break;
				case OS_EMC:
					reader = new ReaderWindows(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_EMC, out, true, port, sClientName);
					break;
				case OS_HPUX:
					reader = new ReaderHPUX(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_HPUX,
						out, true, port, sClientName);
					break;
				case OS_VMS:
					// The FtpLayer is built before any Reader so that getType can choose between
					// the two VMS readers. Only ReaderVMS receives the layer's fileNameList.
					FtpLayer ftp_layer = new FtpLayer(true,ipAddress, strHost,defaultDir, files, out,
						OS_VMS,true,port);
					isPMD = ftp_layer.getType();
					if(!isPMD)
					{
						reader = new ReaderVMS(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_VMS, out,
							ftp_layer.fileNameList,false, port,sClientName);
					}
					else
					{
						reader = new ReaderVMS_PMD(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_VMS, out,
							false, port, sClientName);
					}
					ftp_layer = null;

					break;
				case OS_LINUX:
					reader = new ReaderLinux(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_LINUX, out,
						true, port, sClientName);
					break;
				case OS_SOLARIS_X86:
					// Uses the same ReaderSun class as OS_SOLARIS, told apart by the true flag
					// before the client name.
					reader = new ReaderSun(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_SOLARIS_X86, out,true,port,true,sClientName);
					break;
				case OS_VMWARE_ESX:
					reader = new ReaderVMwareESX(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_VMWARE_ESX, out, true, port, sClientName);
					break;

			}
			o_status = reader.sendObjects();
			// A Reader that ends with threadStopped set counts as stopped by the client. The stop
			// is logged, the flag is cleared on that Reader, and false is returned whatever
			// sendObjects reported.
			if(reader.threadStopped)
			{
				Log.appendTolog("Client opted to stop getting data.");
				reader.threadStopped = false;
				reader = null;
				return false;
			}
			return o_status;
		}
		catch (MyException e)
		{
			e.printStackTrace(Log.getWriter());
			System.out.println("Error: " + e.toString());
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace(Log.getWriter());
			// o_status is still false unless the Reader had already reported success.
			return o_status;
		}
	}

	/**
	 * Creates the Reader matching the OS of the node on which the data was
	 * collected and sends the instances of the given object.
	 *
	 * @param      sHostName    Host Name
	 * @param      sDates       Date
	 * @return     boolean         True or False
	 *
	 */
	public boolean sendInstances(String sCName, String sHostName, String[] sDates,
		String sHostIp, String sOsName, String sNodeDetails) throws MyException
	{
		boolean status=false;
		Reader reader = null;
		try
		{
			sClientName = sCName;
			String strHost = sHostName;
			String[] files = sDates;
			String ipAddress = sHostIp;
			String os_name = sOsName;
			// sNodeDetails must be a decimal object id: "7" gives objId 7, while a non-numeric
			// value throws NumberFormatException and the method returns false.
			Integer integer = new Integer(sNodeDetails);
			int objId = integer.intValue();
			int osId = getOs(os_name);
			boolean isPM = false;
			switch (osId)
			{

				case OS_TRU64:
					reader = new ReaderTru64(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_TRU64, out,
						false, port,sClientName);
					break;

				case OS_SOLARIS:
					reader = new ReaderSun(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_SOLARIS, out,
						false, port,false,sClientName);
					break;
				case OS_AIX:
					reader = new ReaderAix(defaultDir,miniCpcDir,strHost, files,ipAddress,OS_AIX,out,
						false, port,sClientName);
					break;
				case OS_WINNT:
					reader = new ReaderWindows(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_WINNT, out, false, port, sClientName);
					break;
				case OS_EMC:
					reader = new ReaderWindows(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_EMC, out, false, port, sClientName);
					break;
				case OS_HPUX:
					reader = new ReaderHPUX(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_HPUX,
						out, false, port, sClientName);
					break;
				case OS_VMS :
					// Same VMS choice as in sendObjects, except that the FtpLayer gets false where
					// sendObjects passes true.
					FtpLayer ftp_layer = new FtpLayer(true,ipAddress, strHost,defaultDir, files ,
						out,OS_VMS,false,port);
					isPM = ftp_layer.getType();
					if(!isPM)
					{
						reader = new ReaderVMS(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_VMS,
							out,ftp_layer.fileNameList,false, port,sClientName);
					}
					else
					{
						reader = new ReaderVMS_PMD(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_VMS, out,
							false, port, sClientName);
					}
					ftp_layer = null;

					break;
				case OS_LINUX:
					reader = new ReaderLinux(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_LINUX, out,
						false, port, sClientName);
					break;
				case OS_SOLARIS_X86:
					reader = new ReaderSun(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_SOLARIS, out,
						false, port, true,sClientName);
					break;
				case OS_VMWARE_ESX:
					reader = new ReaderVMwareESX(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_VMWARE_ESX, out, false, port, sClientName);
					break;
			}
			// Every exception here, including the NullPointerException from an unknown OS, is
			// logged and returned as false rather than thrown.
			status = reader.sendInstances(objId);

			reader = null;

			return status;
		}
		catch (Exception e)
		{
			e.printStackTrace(Log.getWriter());
			return false;
		}
	}

	/**
	 * Creates the Reader matching the OS of the node on which the data was
	 * collected and sends the counters of the given object and instance.
	 *
	 * @param      sHostName    Host Name
	 * @param      sDates         Date
	 * @return     boolean         True or False
	 *
	 */
	public boolean sendCounters(String sCName, String sHostName, String[] sDates,
		String sHostIp, String sOsName, String sNodeDetails) throws MyException
	{
		boolean c_status=false;
		Reader reader = null;
		String instance = null;
		try
		{
			sClientName = sCName;
			String strHost = sHostName;
			String[] files = sDates;
			String ipAddress = sHostIp;
			String os_name = sOsName;
			String strLine = sNodeDetails;
			// Format: objectId~instanceFlag[~instance]
			StringTokenizer st = new StringTokenizer(strLine,"~");
			Integer integer = new Integer(st.nextToken());
			int objId = integer.intValue();
			String instFlag = st.nextToken();
			// Only a flag of exactly "1" reads a third token: "12~1~cpu0" gives objId 12 and
			// instance "cpu0", while "12~0" leaves instance null. A missing token throws
			// NoSuchElementException, which ends in false.
			if(instFlag.equals("1"))
					instance = st.nextToken();
			st = null;
			int osId = getOs(os_name);
			switch (osId)
			{
				case OS_TRU64:
					reader = new ReaderTru64(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_TRU64, out,
						false, port,sClientName);
					break;

				case OS_SOLARIS:
					reader = new ReaderSun(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_SOLARIS, out,
						false, port,false,sClientName);
					break;
				case OS_AIX:
					reader = new ReaderAix(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_AIX, out,
						false, port, sClientName);
					break;
				case OS_EMC:
					reader = new ReaderWindows(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_EMC, out, false, port, sClientName);
					break;
				case OS_WINNT:
					reader = new ReaderWindows(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_WINNT, out, false, port, sClientName);
					break;
				case OS_HPUX:
					reader = new ReaderHPUX(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_HPUX,
						out, false, port, sClientName);
					break;
				case OS_VMS :
					FtpLayer ftp_layer = new FtpLayer(true,ipAddress, strHost,defaultDir, files, out,
						OS_VMS,false,port);
					boolean isPM = ftp_layer.getType();
					if(!isPM)
					{
						reader = new ReaderVMS(defaultDir,miniCpcDir, strHost,files,ipAddress, OS_VMS,
							out,ftp_layer.fileNameList,false, port,sClientName);
					}
					else
					{
						reader = new ReaderVMS_PMD(defaultDir,miniCpcDir, strHost, files, ipAddress, OS_VMS,
							out, false, port, sClientName);
					}
					ftp_layer = null;

					break;
				case OS_LINUX:
					reader = new ReaderLinux(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_LINUX, out,
						false, port, sClientName);
					break;
				case OS_SOLARIS_X86:
					reader = new ReaderSun(defaultDir,miniCpcDir,strHost, files, ipAddress, OS_SOLARIS, out,
						false, port, true,sClientName);
					break;
				case OS_VMWARE_ESX:
					reader = new ReaderVMwareESX(defaultDir,miniCpcDir,strHost, files, ipAddress,
						OS_VMWARE_ESX, out, false, port, sClientName);
					break;
			}
			c_status = reader.sendCounters(objId, instance);
			reader = null;
			return c_status;
		}
		catch (Exception e)
		{
			e.printStackTrace(Log.getWriter());
			return false;
		}
	}

}
