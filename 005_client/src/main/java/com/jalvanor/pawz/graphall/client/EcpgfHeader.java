/*
 * Describes a data set: timing and version fields plus a list of EcpgfObject entries, each holding
 * its counters and instances. addObject appends to the list and raises nMetaObjects, and every
 * lookup scans only the first nMetaObjects entries. Objects put straight into pMetaObjectArray
 * therefore stay invisible to lookups. Each lookup returns the first match by id or name, so later
 * duplicates are shadowed.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class EcpgfHeader implements Serializable  {
	public int				nDumpRate;
	public int				nScanRate;
	public int				nFactor;
	public int				nMajorVersion;
	public int				nMinorVersion;
	public int				nIntervals;
	public int				nDefinedObjects;
	public int				nMetaObjects;			// Number of objects
	public long				lStartTime;

	public GregorianCalendar gcStartTime;
	public GregorianCalendar gcEndTime;

	public ArrayList		pMetaObjectArray; 		// Array of EcpgfObject pointers

	public String			strStartTime;
	public String			strComputerName;
	public String           osName;

	public EcpgfHeader()
	{
		nDumpRate = 0;
		nScanRate = 0;
		nFactor = 0;
		nMajorVersion = 0;
		nMinorVersion = 0;
		nIntervals = 0;
		nDefinedObjects = 0;
		nMetaObjects = 0;
		lStartTime = 0;
		gcStartTime = null;
		gcEndTime = null;
		strComputerName = null;
		osName = null;
		pMetaObjectArray = new ArrayList(10);
	}

	/**
	 * Returns an empty string, not null, when no object has the id.
	 */
	public String getMetaObjectName(int nId)
	{
		String strEmpty  = new String();

		for (int i = 0; i < nMetaObjects; i++)
		{
			EcpgfObject pMetaObject = (EcpgfObject)pMetaObjectArray.get(i);
			if (nId == pMetaObject.nId)
			{
				return pMetaObject.strName;
			}
		}

		return strEmpty;
	}

	/**
	 * Yields 0 both for an unknown id and for an object without counters.
	 */
	public int getMetaObjectCounterCount(int nId)
	{
		for (int i = 0; i < nMetaObjects; i++)
		{
			EcpgfObject pMetaObject = (EcpgfObject)pMetaObjectArray.get(i);
			if (nId == pMetaObject.nId)
			{
				return pMetaObject.nCounters;
			}
		}

		return 0;
	}

	public boolean doesMetaObjectHaveInstances(int nId)
	{
		for (int i = 0; i < nMetaObjects; i++)
		{
			EcpgfObject pMetaObject = (EcpgfObject)pMetaObjectArray.get(i);
			if (nId == pMetaObject.nId)
			{
				return pMetaObject.bHaveInstances;
			}
		}

		return false;
	}

	public boolean doesMetaObjectHaveInstances(String strObjName)
	{
		for (int i = 0; i < nMetaObjects; i++)
		{
			EcpgfObject pMetaObject = (EcpgfObject)pMetaObjectArray.get(i);
			if (pMetaObject.strName.compareTo(strObjName) == 0)
			{
				return pMetaObject.bHaveInstances;
			}
		}

		return false;
	}

	/**
	 * Searches the counters of every object in list order and returns the name of the first
	 * counter with that id, or an empty string.
	 */
	public String getMetaCounterName(int nId)  {
		String strEmpty  = new String();

		for (int i = 0; i < nMetaObjects; i++)
		{
			EcpgfObject pMetaObject = (EcpgfObject)pMetaObjectArray.get(i);

			for (int j = 0; j < pMetaObject.nCounters; j++)
			{
				EcpgfCounter pCounter = (EcpgfCounter)pMetaObject.pCounterArray.get(j);
				if (nId == pCounter.getId() )
				{
					return pCounter.getName();
				}
			}
		}

		return strEmpty;
	}

	//This Method adds new object (performance counter set) to
	//object list (pMetaObjectArray) and increases the
	//Object counter by 1
	public void addObject(EcpgfObject pObject)
	{
		pMetaObjectArray.add(pObject);
		nMetaObjects++;
	}


	//This Method returns the String Array of categories
	public String[] getCategory()
	{
			EcpgfObject pObject;
			// The array length is nMetaObjects and follows list order. It is empty when no objects
			// were added.
			String[] strCategory = new String[nMetaObjects];
			for (int i=0; i < nMetaObjects; i++)
			{
					pObject = (EcpgfObject)pMetaObjectArray.get(i);
					strCategory[i]= pObject.getName();
			}
			return strCategory;
	}

	//This Method takes the category name as parameter
	//and returns the counter names related to it
	public String[] getItems(String strCategory)
	{
			// Returns the counter names of the first object whose name equals strCategory, or null
			// when none does.
			EcpgfObject pObject;
			for (int i=0; i < nMetaObjects; i++)
			{
					pObject = (EcpgfObject)pMetaObjectArray.get(i);
					if (strCategory.compareTo(pObject.getName()) == 0)
					return pObject.getItem();
			}
			return null;
	}

	public String[] getInstances(String strCategory)
	{
			// Null means either that no object has the name or that the matching object has no
			// instances. Callers can't tell these two cases apart from the result.
			EcpgfObject pObject;
			for (int i=0; i < nMetaObjects; i++)
			{
					pObject = (EcpgfObject)pMetaObjectArray.get(i);
					if (strCategory.compareTo(pObject.getName()) == 0)
					{
							if(pObject.haveInstances())
							return pObject.getInstances();
							else
							return null;
					}
			}
			return null;
	}

	public EcpgfObject getObject(int nId)
	{
		// Matches on getId and returns null when no object has the id.
		EcpgfObject pObject;
		for (int i=0; i < nMetaObjects; i++)
		{
				pObject = (EcpgfObject)pMetaObjectArray.get(i);
		if (pObject.getId() == nId)
				return pObject;
		}
		return null ;
	}

}
