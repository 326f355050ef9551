/*
 * Interns strings for the Node tree: each distinct name, compared ignoring case, gets an id
 * counting up from 1, and nodes store only ids. addName first runs nameExists, which leaves a
 * found id in the shared nameId field; otherwise it assigns the next count. getName maps an id
 * back, and Compare orders nodes by their names ignoring case.
 */
package com.jalvanor.pawz.rtm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

//class will store all commonly found strings in namespace
public class NamesRepository
{
  private long nameCount = 0;
  private long nameId = 0;
  private HashMap names = new HashMap(200);

  //check is name exists in repository
  private  boolean nameExists(String name)
  {

    String repName = null;
    Set keys = names.keySet();
    Iterator iterator = keys.iterator();
    // -1 is the not-found marker and stops the linear scan once a match sets it. For example,
    // adding "CPU" and then "cpu" returns 1 both times and keeps the first spelling.
    nameId = -1;
    names.containsValue(name);
    while(iterator.hasNext() && (nameId == -1))
    {
      Long lnameId = (Long) iterator.next();
      repName = (String) names.get(lnameId);
      if(repName.compareToIgnoreCase(name) == 0)
        nameId = lnameId.longValue();
    }
    return (nameId!=-1);
  }

  // add name to repository
  public long addName(String name)
  {
    // Null maps to id 0, which Node treats as no name because it only looks up ids above 0.
    if (name == null) return 0;

    if (!nameExists(name))
    {
      nameCount++;
      Long key = new Long(nameCount);
      names.put(key,new String(name));
      nameId = nameCount;
    }
    return nameId;
  }

  // get name using name id
  public String getName(long nameId)
  {
    Long key = null;
    String retValue = null;
    key = new Long(nameId);
    if(names.containsKey(key))
      retValue = (String) names.get(key);
    return retValue;
  }

  // compare two nodes
  public int Compare(Node node1 ,Node node2)
  {
    String name1 = getName(node1.nameId);
    String name2 = getName(node2.nameId);
    // Gives 0 for names that differ only in case, and so for any two nodes sharing a name id.
    return name1.compareToIgnoreCase(name2);
  }
}
