/*
 * Splits a string on a delimiter of any length and keeps empty tokens, so "a,,b" with "," yields
 * "a", "", "b" and "a," yields "a", "". currentIndex -1 marks the end; any other value is where
 * the next token begins.
 */
package com.jalvanor.pawz.realtime;

import java.util.NoSuchElementException;

public class MyStringTokenizer {
      String target;
      String delim;
      int currentIndex;
      
      public MyStringTokenizer(String s1, String s2){
           target = s1;
           delim = s2;
           currentIndex = 0;
      }
      
      public boolean hasMoreTokens(){
           if (currentIndex == -1)
                return false;
           else
                return true;
      }
      
      public String nextToken(){
           String newToken;
           if (currentIndex == -1)
                throw new NoSuchElementException();
           // An empty target still yields one empty token before the end is reached.
           int nextPos = target.indexOf(delim, currentIndex);
           if (nextPos == -1){
                newToken = target.substring(currentIndex);
                currentIndex = -1;
           }else{
                newToken = target.substring(currentIndex, nextPos);
                currentIndex = nextPos + delim.length();
           }
           return newToken;
      }
 }
