/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvanor.pawz.rtm;

public class DataProviderManager {

}
