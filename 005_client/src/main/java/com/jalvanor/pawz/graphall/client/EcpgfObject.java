/*
 * Represents one counter set with its counters and, optionally, its instances. Both lists start
 * null and are created on the first addCounter or addInstance, which also raise nCounters and
 * nInstances. Every lookup loops only up to those counts, so with nothing added no list is
 * touched. bHaveInstances is fixed at construction and decides whether getNInstances and
 * getInstances report instances at all, regardless of what was added.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.Serializable;
import java.util.ArrayList;

public class EcpgfObject implements Serializable
{
	public  String				strName;
	public  int					nId;
	public  int					nCounters;
	public  boolean				bHaveInstances;
	public  ArrayList			pCounterArray; 		// EcpgfCounter pointer array
	public  int					nInstances;
	public  ArrayList			pInstanceArray;
	public  boolean				readData;

	public EcpgfObject()
	{
		strName = null;
		nId = 0;
		nCounters = 0;
		bHaveInstances = false;
		pCounterArray = null;
		nInstances = 0;
		pInstanceArray = null;
		readData = false;
	}

	public EcpgfObject(String name, int id, boolean instance)
	{
		strName = null;
		nId = 0;
		nCounters = 0;
		bHaveInstances = false;
		pCounterArray = null;
		nInstances = 0;
		pInstanceArray = null;
		readData = false;
		strName = name;
		nId = id;
		bHaveInstances = instance;
	}

	public EcpgfCounter getCounter(int nIndex)
	{
		// Avoids the null list before any counter is added. Indexes at or past nCounters also
		// return null.
		if (nCounters == 0)
		{
			return null;
		}
		if (nIndex < nCounters)
		{
			return (EcpgfCounter)pCounterArray.get(nIndex);
		}
		return null;
	}

	public EcpgfCounter getCounter(String strCounterName)
	{
		for (int i = 0; i < nCounters; i++)
		{
			EcpgfCounter pCounter = (EcpgfCounter)pCounterArray.get(i);
			if (pCounter.getName().compareTo(strCounterName) == 0)
			{
				return pCounter;
			}
		}

		return null;
	}

	public EcpgfCounter getCounterById(int nId)
	{
		// Returns the first counter with the id, or null when none matches or the object has no
		// counters.
		for (int i = 0; i < nCounters; i++)
		{
			EcpgfCounter pCounter = (EcpgfCounter)pCounterArray.get(i);
			if (pCounter.getId() == nId)
			{
				return pCounter;
			}
			else
			{
				// Id 1813 falls back to the first available counter
				if(nId == 1813){
					// This branch is reached at the first counter whose id differs, so for that id
					// the counter at index 0 is returned whenever any counter exists.
					return pCounter;
				}
			}
		}
		return null;
	}


	public void addCounter(EcpgfCounter pCounter)
	{
		if (pCounterArray == null)
		{
			pCounterArray = new ArrayList(1);
		}

		pCounterArray.add(pCounter);
		nCounters++;
	}

	public EcpgfInstance getInstance(String strName)
	{
		for (int i = 0; i < nInstances; i++)
		{
			EcpgfInstance pInstance = (EcpgfInstance)pInstanceArray.get(i);
			if (pInstance.getName().compareTo(strName) == 0)
			{
				return pInstance;
			}
		}
		return null;
	}

	/**
	 * Both name and id must match. A name match with a different id keeps the search going.
	 */
	public EcpgfInstance getInstance(String strName, int nId)
	{
		for (int i = 0; i < nInstances; i++)
		{
			EcpgfInstance pInstance = (EcpgfInstance)pInstanceArray.get(i);
			if (pInstance.getName().compareTo(strName) == 0)
			{
				if (pInstance.getId() == nId)
				{
					return pInstance;
				}
			}
		}
		return null;
	}

	public EcpgfInstance getInstance(int i)
	{
		if (nInstances == 0)
		{
			return null;
		}

		if (i < nInstances)
		{
			return (EcpgfInstance)pInstanceArray.get(i);
		}

		return null;
	}

	public void addInstance(EcpgfInstance pInstance)
	{
		if (pInstanceArray == null)
		{
			pInstanceArray = new ArrayList(1);
		}

		pInstanceArray.add(pInstance);
		nInstances++;
	}

	//This Method returns the String Array of Counters
	public String[] getItem()
	{
		// Names come out in insertion order, and an object without counters yields an empty array.
		String[] strItems = new String[nCounters];

		for (int i=0; i < nCounters; i++)
		{
			EcpgfCounter pCounter = (EcpgfCounter)pCounterArray.get(i);
			strItems[i]= pCounter.getName();
		}

		return strItems;
	}


	public int getId(){
		return nId;
	}

	public int getNCounters(){
		return nCounters;
	}

	// Count instances that actually exist.
	//
	public int getNInstances(){
		if(!bHaveInstances) return 0;	// no instances
		return nInstances;
	}

	//This Method returns the String Array of Instances
	public String[] getInstances()
	{
		if(!bHaveInstances) return null;	// no instances

		EcpgfInstance pInstance;
		// The array is sized by nInstances, so when the flag is set but no instance was added, the
		// result is an empty array rather than null.
		String[] strInstances = new String[nInstances];

		for (int i=0; i < nInstances; i++)
		{
			pInstance = (EcpgfInstance)pInstanceArray.get(i);
			strInstances[i]= pInstance.getName();
		}

		return strInstances;
	}

	public String getName()
	{
		return strName;
	}

	public String toString()
	{
		// Encodes name, id and the instance flag as 1 or 0, so name Disk with id 3 and instances
		// gives Disk~3~1.
		if (this.bHaveInstances)
		{
			return strName + "~" + nId + "~" + "1";
		} else {
			return strName + "~" + nId + "~" + "0";
		}
	}

	public boolean haveInstances()
	{
		return this.bHaveInstances;
	}

	public void setRead(boolean flag)
	{
		this.readData = flag;
	}

	public boolean isDataRead()
	{
		return this.readData;
	}


}
