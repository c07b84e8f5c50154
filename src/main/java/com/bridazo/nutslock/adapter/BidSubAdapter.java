package com.bridazo.nutslock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bridazo.nutslock.fragment.BidPageFragment;
import com.bridazo.nutslock.protocol.BIDGOODS;

import java.util.ArrayList;
import java.util.List;

/**
 * One BidPageFragment per auction good of bidList. Pages are rebuilt when the adapter is set
 * again, so a reloaded list shows its new goods.
 */
public class BidSubAdapter extends FragmentStatePagerAdapter {

	public List<BIDGOODS> bidList = new ArrayList<BIDGOODS>();

	public BidSubAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// BidPageFragment keeps only the good; it takes its context from its activity.
		return new BidPageFragment(null, null, bidList.get(position));
	}

	@Override
	public int getCount() {
		return bidList.size();
	}
}
