/*
 * Feeds a ViewPager with a prebuilt list of pages. Each element is cast to Fragment, so a
 * non-Fragment entry throws ClassCastException when its page is requested.
 */
package com.talbetec.qingyingbang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

	List<Object> mFragements;
	FragmentManager fm;
	public FragmentAdapter(FragmentManager fm, List<Object> Fragements) {
		super(fm);
		this.mFragements = Fragements;
		this.fm=fm;
	}

	@Override
	public Fragment getItem(int position) {
		
		
		return (Fragment) mFragements.get(position);
		
	}

	@Override
	public int getCount() {
		return mFragements.size();
	}

}
