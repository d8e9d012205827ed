/*
 * Callback pair that receives either a result string or an error string.
 */
package com.zenrotor.zenrotor.interface_;

public  interface getSha1_interface {
  public void getsha1Succees(String result);
  public void getsha1Error(String error);
}
