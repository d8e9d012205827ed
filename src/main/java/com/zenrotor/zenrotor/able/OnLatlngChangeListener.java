/*
 * Listener interface that receives a Latlng value each time one is reported.
 */
package com.zenrotor.zenrotor.able;

import com.zenrotor.zenrotor.domain.Latlng;

public interface OnLatlngChangeListener
{
	void onLatlngChange(Latlng latlng);

}
