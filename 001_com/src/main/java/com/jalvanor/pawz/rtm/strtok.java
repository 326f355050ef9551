/*
 * Splits a string on a whole, possibly multi-character delimiter, and keeps empty tokens, unlike
 * StringTokenizer: "a::b" split on ":" gives "a", "", "b", and a trailing delimiter gives a final
 * empty token. currentIndex is -1 once the last token has been returned.
 */
package com.jalvanor.pawz.rtm;

import java.util.NoSuchElementException;

public class strtok
{
   String target,delim;
   int currentIndex;

   public strtok(String s1, String s2)
   {
      target         = s1;
      delim          = s2;
      currentIndex   = 0;
   }

   public boolean hasMoreTokens()
   {
      // A new tokenizer always has at least one token, so even "" yields one empty token.
      if(currentIndex==-1) return false;
      else return true;
   }

   public String nextToken()
   {
      String newToken;
      int nextPos;
      if(currentIndex==-1)
         throw new NoSuchElementException();
      nextPos     = target.indexOf(delim,currentIndex);
      if(nextPos==-1)
      {
        newToken  = target.substring(currentIndex);
        currentIndex=-1;
      }
      else
      {
      newToken    = target.substring(currentIndex,nextPos);
      // Skips the whole delimiter, not one character, so "a<>b" split on "<>" continues at "b".
      currentIndex=nextPos+delim.length();
      }
      return newToken;
   }
}
