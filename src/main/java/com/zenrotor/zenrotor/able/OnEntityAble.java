/*
 * Callback interface that hands one value of type T to a listener.
 */
package com.zenrotor.zenrotor.able;

public interface OnEntityAble<T>
{
	void onGetEntity(T entity);

}
