/*
 * One instance of a performance object, with its own list of counters looked up by name, by id or
 * by position. Only addCounter keeps nCounters in step with the list.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Instance property
 */
public class rawInstance implements Serializable
{
  private int nId;
  private int nCounters;
  private ArrayList pCounterArray;
  private String strName;

  public rawInstance()
  {
    nId = 0;
    nCounters = 0;
    pCounterArray = null;
    strName = null;

    pCounterArray = new ArrayList(10);
  }

  /**
   * This constructor creates an empty pCounterArray, so instances made with it can take counters
   * just like those made with the no-argument constructor.
   */
  public rawInstance(String name, int id)
  {
    strName = name;
    nId = id;

    nCounters = 0;
    pCounterArray = new ArrayList(10);
  }

  /**
   * This name lookup stops at nCounters, while the id lookup below walks the whole list. Both see
   * the same entries as long as counters are added only through addCounter. The first match is
   * returned, or null.
   */
  public rawCounter findCounter(String strCounterName)
  {
    for(int i=0; i < nCounters; i++)
    {
      rawCounter pCounter = (rawCounter)pCounterArray.get(i);

      if(pCounter.getName().compareTo(strCounterName) == 0)
        return pCounter;
    }

    return null;
  }

  public rawCounter findCounter(int nId)
  {
    for(int i=0; i < pCounterArray.size(); i++)
    {
        rawCounter pCounter = (rawCounter)pCounterArray.get(i);

      if(pCounter.getId() == nId)
        return pCounter;
    }

    return null;
  }

  /**
   * Indexes at or past nCounters give null; a negative index is not checked and makes the list
   * throw.
   */
  public rawCounter getCounter (int nIndex)
  {
    if (nIndex >= nCounters ) {
      return null;
    }
    else
    {
      return (rawCounter)pCounterArray.get(nIndex);
    }
  }

  public void addCounter(rawCounter pCounter)
  {
    pCounterArray.add(pCounter);
    nCounters++;
  }


  public int getNCounters()
  {
    return nCounters;
  }

  public String getName()
  {
    return strName;
  }

  public int getId()
  {
    return nId;
  }

  /**
   * Gives name~id, for example disk0~2 for the name disk0 and id 2.
   */
  public String toString()
  {
    return strName + "~" +nId;
  }
}
