/*
 * Hands out the lines of a string one at a time, in the style of BufferedReader.readLine.
 */
package com.jalvanor.pawz.realtime;

import java.util.StringTokenizer;

public class DataLines 
{
  StringTokenizer tokenizer;

  public DataLines(String s) 
  {
    // StringTokenizer merges consecutive newlines, so blank lines are skipped rather than returned
    // as empty strings.
    tokenizer = new StringTokenizer(s,"\n");

  }

  /**
   * Returns null once every line has been handed out.
   */
  public String readLine() 
  {
    if (tokenizer.hasMoreTokens()) 
    {
      String token = tokenizer.nextToken();
      return token;
    } 
    else 
    {
      return null;
    }
  }
}
