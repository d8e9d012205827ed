/*
 * Interface giving a pager's page count and an icon resource for each page.
 */
package com.zenrotor.zenrotor.adapter;

public interface IconPagerAdapter {
    int getIconResId(int position);

    int getCount();
}
