/*
 * A performance object with its counters and instances, kept in lists that are created on the
 * first add, so both lists stay null until then. Each lookup scans only up to the matching count,
 * which keeps it off the null lists, and returns null when nothing matches. The fields are
 * package-private; rawHeader reads nId, strName, nCounters, bHaveInstances and pCounterArray
 * directly.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Performance object with its counters and, optionally, its instances.
 */
public class rawObject implements Serializable {

	 String strName = null;
	 int nId = 0;

	 int nCounters = 0;
	 boolean bHaveInstances = false;
	 ArrayList pCounterArray = null;
	 int nInstances = 0;

	 ArrayList pInstanceArray = null;

	public rawObject() {

	}

	public rawObject(String name, int id, boolean instance) {
		strName = name;
		nId = id;
		bHaveInstances = instance;
	}

	public rawCounter getCounter(int nIndex) {

		// The zero test also covers negative indexes while the list is still null; once counters
		// exist, a negative index makes the list throw.
		if ((nCounters == 0) || (nIndex >= nCounters)) {
			return null;
		} else {
			return (rawCounter) pCounterArray.get(nIndex);
		}
	}

	public rawCounter getCounter(String strCounterName) {

		for (int i = 0; i < nCounters; i++) {
			rawCounter pCounter = (rawCounter) pCounterArray.get(i);
			if (pCounter.getName().compareTo(strCounterName) == 0) {
				return pCounter;
			}
		}
		return null;
	}

  public rawCounter getCounterById( int nId)
  {

    for( int i = 0; i < nCounters; i++ )
    {
      rawCounter pCounter = (rawCounter) pCounterArray.get( i );

      if( pCounter.getId() == nId )
      {
        return pCounter;
      }
    }
    return null;
  }
	 /**
	  * The third argument becomes the counter's unit and is passed to rawCounter, which turns an
	  * empty one into a space.
	  */
	 public void addCounter(String sLabel, int id, String sVal) {
      rawCounter counter = new rawCounter(sLabel,id,sVal);
      addCounter(counter);
    }

    public void addCounter(rawCounter pCounter) {
	if (pCounterArray == null) {
	    pCounterArray = new ArrayList(1);
	}

	pCounterArray.add(pCounter);
	nCounters++;
    }

    public rawInstance getInstance(String strName) {
	for (int i = 0; i < nInstances; i++) {
	    rawInstance pInstance = (rawInstance) pInstanceArray.get(i);
	    if (pInstance.getName().compareTo(strName) == 0) {
		return pInstance;
	    }
	}
	return null;
    }

    /**
     * Both the name and the id must match, whereas the one-argument version takes the first
     * instance by name alone.
     */
    public rawInstance getInstance(String strName,int nId) {

      for( int i = 0; i < nInstances; i++ ) {
        rawInstance pInstance = (rawInstance) pInstanceArray.get( i );
        if( pInstance.getName().compareTo( strName ) == 0 && pInstance.getId() == nId) {
          return pInstance;
        }
      }
      return null;
    }

  public rawInstance getInstance(int i) {

		if ((nInstances == 0) || (i >= nInstances)) {
			return null;
		} else {
			return (rawInstance) pInstanceArray.get(i);
		}
	}

	 public void addInstance(rawInstance pInstance) {
		if (pInstanceArray == null) {
			pInstanceArray = new ArrayList(1);
		}

		nInstances++;
		pInstanceArray.add(pInstance);
	 }

	public String[] getItem() {
		String[] strItems = new String[nCounters];

		for (int i = 0; i < nCounters; i++) {
			rawCounter pCounter = (rawCounter) pCounterArray.get(i);
			strItems[i] = pCounter.getName();
		}

		return strItems;
	}

	public int getNCounters() {
		return nCounters;
	}

	/**
	 * With bHaveInstances false this returns 0, and getInstances returns null, even if instances
	 * were added. The flag given to the constructor therefore governs what callers see.
	 */
	public int getNInstances() {
		if (!bHaveInstances) {
			return 0;
		} else {
			return nInstances;
		}
	}

	public String[] getInstances() {
		if (!bHaveInstances) {
			return null;
		}

		String[] strInstances = new String[nInstances];

		for (int i = 0; i < nInstances; i++) {
			rawInstance pInstance = (rawInstance) pInstanceArray.get(i);
			strInstances[i] = pInstance.getName();
		}

		return strInstances;
	}

	/**
	 * Gives name~id~1 when the object has instances and name~id~0 otherwise, such as cpu~4~0.
	 */
	public String toString() {
		if (bHaveInstances) {
			return strName + "~" + nId + "~" + "1";
		}
		return strName + "~" + nId + "~" + "0";
	}

	public boolean haveInstances() {
		return bHaveInstances;
	}
}
