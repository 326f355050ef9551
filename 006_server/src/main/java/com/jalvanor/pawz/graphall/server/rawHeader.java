/*
 * Holds a data file's header values together with the list of rawObject metadata read from it, and
 * answers lookups over that list by id or name. Every lookup walks the first nMetaObjects entries
 * in insertion order and returns the first match, so duplicate ids or names hide later entries.
 * nMetaObjects grows only through addObject, so an object added straight to pMetaObjectArray is
 * not seen by any lookup.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * File Header
 */
public class rawHeader implements Serializable
{
  public int  nDumpRate = 0;
  public int  nScanRate = 0;
  public int  nFactor = 0;
  public int  nMajorVersion = 0;
  public int  nMinorVersion = 0;
  public int  nIntervals = 0;
  public int  nDefinedObjects = 0;
  public int  nMetaObjects = 0;
  public long lStartTime = 0;
  public GregorianCalendar gcStartTime = null;
  public GregorianCalendar gcEndTime = null;
  public ArrayList pMetaObjectArray = null;
  public String strStartTime = null;
  public String strComputerName = null;

  public String osName = null;

  public rawHeader()
  {
    pMetaObjectArray = new ArrayList(10);
  }

  /**
   * Returns an empty string, not null, when no object has the id.
   */
  public String getMetaObjectName(int nId)
  {
    String strEmpty = new String();

    for(int i=0; i < nMetaObjects; i++)
    {
      rawObject pMetaObject =
          (rawObject)pMetaObjectArray.get(i);

      if(nId == pMetaObject.nId)
        return pMetaObject.strName;
    }

    return strEmpty;
  }

  /**
   * Returns 0 both when the id is unknown and when the object has no counters.
   */
  public int getMetaObjectCounterCount(int nId)
  {
    for(int i = 0; i < nMetaObjects; i++)
    {
      rawObject pMetaObject =
          (rawObject)pMetaObjectArray.get(i);

      if(nId == pMetaObject.nId)
        return pMetaObject.nCounters;
    }

    return 0;
  }

  /**
   * Gives the object's own flag, or false when no object has the id; the string overload does the
   * same by exact, case-sensitive name.
   */
  public boolean doesMetaObjectHaveInstances(int nId)
  {
    for(int i = 0; i < nMetaObjects; i++)
    {
      rawObject pMetaObject =
          (rawObject)pMetaObjectArray.get(i);

      if(pMetaObject.nId == nId)
        return pMetaObject.bHaveInstances;
    }
    return false;
  }

  public boolean doesMetaObjectHaveInstances(String strObjName)
  {
    for (int i = 0; i < nMetaObjects; i++)
    {
      rawObject pMetaObject =
          (rawObject)pMetaObjectArray.get(i);
      if (pMetaObject.strName.compareTo(strObjName) == 0)
        return pMetaObject.bHaveInstances;
    }
    return false;
  }

  /**
   * Counter ids are searched across all objects in order, so the first object holding the id wins;
   * an empty string means nothing matched.
   */
  public String getMetaCounterName(int nId)
  {
    String strEmpty = new String();

    for(int i = 0; i < nMetaObjects; i++)
    {
      rawObject pMetaObject =
          (rawObject)pMetaObjectArray.get(i);
      for(int j = 0; j < pMetaObject.nCounters; j++)
      {
        rawCounter pCounter =
            (rawCounter)pMetaObject.pCounterArray.get(j);
        if(nId == pCounter.nId)
          return pCounter.strName;
      }
    }

    return strEmpty;
  }

  public void addObject(rawObject pObject)
  {
    pMetaObjectArray.add(pObject);
    nMetaObjects++;
  }

  /**
   * Names come back in the order the objects were added; with no objects the array is empty.
   */
  public String[] getCategory()
  {
    String[] strCategory = new String[nMetaObjects];

    for(int i = 0; i < nMetaObjects; i++)
    {
      rawObject pObject
          = (rawObject)pMetaObjectArray.get(i);

      strCategory[i] = pObject.strName;
    }

    return strCategory;
  }

  public String[] getItems(String strCategory)
  {
    for(int i=0; i < nMetaObjects; i++) {
      rawObject pObject
          = (rawObject)pMetaObjectArray.get(i);

      if(strCategory.compareTo(pObject.strName) == 0) {
        return pObject.getItem();
      }
    }

    return null;
  }

  /**
   * Null covers two cases, an unknown name and an object flagged as having no instances, so the
   * result alone cannot tell them apart.
   */
  public String[] getInstances(String strCategory)
  {
    for(int i=0; i < nMetaObjects; i++) {
      rawObject pObject = (rawObject)pMetaObjectArray.get(i);

      if(strCategory.compareTo(pObject.strName) == 0) {
        if(pObject.bHaveInstances)
          return pObject.getInstances();
        else
          return null;
      }
    }

    return null;
  }

  /**
   * Returns the object held in the list itself, or null for an unknown id.
   */
  public rawObject getObject(int nId)
  {
    for(int i=0; i < nMetaObjects; i++) {
      rawObject pObject = (rawObject)pMetaObjectArray.get(i);

      if(pObject.nId == nId) {
        return pObject;
      }
    }

    return null;
  }
}
