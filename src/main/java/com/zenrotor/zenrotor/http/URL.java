package com.zenrotor.zenrotor.http;

public class URL{
   public final static String URL = "http://www.app-host.example/";
}
