/*
 * Maps names to long ids starting at 1, treating names as equal when they differ only in case. An
 * id is assigned when a name is first added, and getName returns null for an unknown id.
 */
package com.jalvanor.pawz.graphall.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NamesRepository {
	private long nameCount=0;
	private long nameId=0;
	private HashMap names=new HashMap(200);
	private float scaleValue=0.0f;

	/**
	 * Scans every key in turn, comparing names while ignoring case. As a side effect it leaves the
	 * matching id in the nameId field, or -1, and addName reads that field.
	 */
	private boolean nameExists(String name) {

		Set keys = names.keySet();
		Iterator iterator = keys.iterator();
		Long lnameId;
		String repName;
		nameId = -1;
		names.containsValue(name);
		while (iterator.hasNext() && nameId == -1)
		{
			lnameId=(Long)iterator.next();
			repName=(String)names.get(lnameId);
			if(repName.compareToIgnoreCase(name) == 0)
			{
				nameId = lnameId.longValue();
			}
			else
				nameId = -1;
		}
		if(nameId != -1)
			return true;
		else
			return false;

	}

	/**
	 * A null name gives 0. A new name gets nameCount+1, and an existing one returns its stored id;
	 * for example, adding "Cpu" and then "CPU" returns 1 both times.
	 */
	public long addName(String name){
		if (name == null)
			return 0;

		if (!nameExists(name)) {
			nameCount++;
			Long key = new Long(nameCount);
			names.put(key,name);
			nameId=nameCount;

		}
		return nameId;
	}

	public String getName(long nameId){
		String retValue = null;
		Long key = new Long(nameId);
		if (names.containsKey(key))
			retValue = (String)names.get(key);
		return retValue;
	}

	/**
	 * Orders nodes by name, ignoring case; both nodes' nameId must be registered, or getName
	 * yields null.
	 */
	public int Compare(Node node1,Node node2){

		String name1=getName(node1.nameId);
		String name2=getName(node2.nameId);

		return name1.compareToIgnoreCase(name2);
	}

}
