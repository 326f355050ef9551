/*
 * Holds one named instance of an object with its own list of counters. Lookups by name and by
 * index are bounded by nCounters, which addCounter keeps in step with the list. The no-argument
 * constructor creates the list empty, while the named constructor leaves it null until the first
 * addCounter.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.Serializable;
import java.util.ArrayList;

public class EcpgfInstance implements Serializable
{
	private int					nId;
	private int					nCounters;
	private ArrayList			pCounterArray;
	private String				strName;
	private boolean				readData;

	public EcpgfInstance()
	{
		nId = 0;
		nCounters = 0;
		pCounterArray = null;
		strName = null;
		readData = false;
		pCounterArray = new ArrayList(10);
	}

	public EcpgfInstance(String name, int id)
	{
		nId = 0;
		nCounters = 0;
		pCounterArray = null;
		strName = null;
		readData = false;
		strName = name;
		nId = id;
	}

	public EcpgfCounter findCounter(String strCounterName)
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

	public EcpgfCounter findCounter(int nId)
	{
		// Walks the list itself and checks it for null, so it works before any counter is added.
		for (int i = 0; pCounterArray != null && i < pCounterArray.size(); i++)
		{
			EcpgfCounter pCounter = (EcpgfCounter)pCounterArray.get(i);
			if (pCounter.getId() == nId)
			{
				return pCounter;
			}
		}

		return null;
	}

	public EcpgfCounter getCounter(int nIndex)
	{
		// Any index at or past nCounters gives null, including every index on an empty instance.
		if (nIndex >= nCounters)
		{
			return null;
		}

		return (EcpgfCounter)pCounterArray.get(nIndex);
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

	public int getNCounters(){
		return nCounters;
	}

	public String getName(){
		return strName;
	}

	public int getId(){
		return nId;
	}

	public String toString()
	{
		return strName + "~" + nId;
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
