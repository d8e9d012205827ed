/*
 * Listener interface mirroring a pager's scroll, selection and scroll-state callbacks.
 */
package com.zenrotor.zenrotor.able;

public interface OnViewPageChangeListener
{
	void onPageScrolled(int arg0, float arg1, int arg2);

	void onPageSelected(int arg0);

	void onPageScrollStateChanged(int arg0);

}
