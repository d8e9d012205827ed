/*
 * Base server address, read from the zenrotor.url system property, with a fixed fallback.
 */
package com.zenrotor.zenrotor.http;

public class URL{
   public final static String URL = System.getProperty("zenrotor.url", "http://www.app-host.example/");
}
