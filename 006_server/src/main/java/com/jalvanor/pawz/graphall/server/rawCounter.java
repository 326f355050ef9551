/*
 * Serializable counter with id, name and unit, plus one stored value and its interval index.
 * toString gives name~unit~id, so cpu, % and 3 print cpu~%~3, and getValue gives index~value.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.Serializable;

/**
 * Counter properties
 */
public class rawCounter implements Serializable
{
  public int nId = 0;
  private double value;
  private int nIndex;
  public String strName = null;
  private String uom = null;

  public rawCounter()
  {

  }

  public rawCounter( String name, int id, String unit)
  {
    nId = id;
    strName = name;
    // An empty unit becomes a single space, so the middle field of toString is never empty; a null
    // unit is kept as null.
    if ("".equals(unit))
      uom = " ";
    else
      uom = unit;
  }

  public String toString()
  {
    return strName + "~" + uom + "~"+nId;
  }
  
  public String getValue()
  {
    return nIndex + "~"+ value;
  }
  
  public void setValue(int index,double v)
  {
    nIndex = index;
    value = v;
  }
  
  public int getId()
  {
    return nId;
  }

  public String getName()
  {
    return strName;
  }
  
  public String getUom()
  {
    return uom;
  }
}
