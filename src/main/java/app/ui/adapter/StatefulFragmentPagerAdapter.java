/*
 * Pages fragments that are created on demand through createFragment. When a page is destroyed, its
 * state is saved and the fragment removed, so creating that page again restores it. Adds and
 * removes made between ViewPager's startUpdate and finishUpdate build up in one transaction, which
 * finishUpdate commits and executes. Two lists indexed by page position, with null in gaps, hold
 * the live fragments and the saved states, and saveState and restoreState carry both through a
 * Bundle.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class StatefulFragmentPagerAdapter extends PagerAdapter
{
	private final FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;
	/**
	 * Both lists are padded with null so that an index always equals a page position.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment currentPrimary = null;

	public StatefulFragmentPagerAdapter(FragmentManager fm)
	{
		fragmentManager = fm;
	}

	/**
	 * Return a Fragment associated with a specified position.
	 */
	public abstract Fragment createFragment(int pos);

	/**
	 * Nothing to prepare here.
	 */
	@Override
	public void startUpdate(ViewGroup container)
	{
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// If we already have this item instantiated, there is nothing
		// to do.
		if(fragments.size() > position)
		{
			Fragment f = fragments.get(position);
			if(f != null)
			{
				return f;
			}
		}

		// One transaction is opened lazily and shared until finishUpdate(container) commits it.
		if(currentTransaction == null)
		{
			currentTransaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = createFragment(position);
		// The saved state must be applied before the fragment is added, or it is not used.
		if(savedStates.size() > position)
		{
			Fragment.SavedState fss = savedStates.get(position);
			if(fss != null)
			{
				fragment.setInitialSavedState(fss);
			}
		}
		// Pads with nulls up to the position: with size 2 and position 4, three nulls are added,
		// the size becomes 5, and slot 4 is then set.
		while(fragments.size() <= position)
		{
			fragments.add(null);
		}
		// New pages start hidden; setPrimaryItem shows the menu of the current one.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		fragments.set(position, fragment);
		currentTransaction.add(container.getId(), fragment);

		return fragment;
	}

	/**
	 * Saves the fragment's state and takes it out of the pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		Fragment fragment = (Fragment) object;

		if(currentTransaction == null)
		{
			currentTransaction = fragmentManager.beginTransaction();
		}
		while(savedStates.size() <= position)
		{
			savedStates.add(null);
		}
		// Keeps the fragment's state for a later instantiateItem and nulls the slot so that call
		// builds a fresh fragment.
		savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
		fragments.set(position, null);

		currentTransaction.remove(fragment);
	}

	/**
	 * Makes the given fragment the visible one that owns the menu.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		Fragment fragment = (Fragment) object;
		if(fragment != currentPrimary)
		{
			if(currentPrimary != null)
			{
				currentPrimary.setMenuVisibility(false);
				currentPrimary.setUserVisibleHint(false);
			}
			if(fragment != null)
			{
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimary = fragment;
		}
	}

	/**
	 * Commits the pending transaction, if any.
	 */
	@Override
	public void finishUpdate(ViewGroup container)
	{
		if(currentTransaction != null)
		{
			// commitAllowingStateLoss does not throw if the host has already saved its state.
			// Executing pending transactions right away attaches the fragments' views before
			// ViewPager matches them in isViewFromObject.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState()
	{
		// Returns null when there are neither saved states nor added fragments.
		Bundle state = null;
		if(savedStates.size() > 0)
		{
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		for(int i = 0; i < fragments.size(); i++)
		{
			Fragment f = fragments.get(i);
			if(f != null && f.isAdded())
			{
				if(state == null)
				{
					state = new Bundle();
				}
				// Each added fragment is stored under "f" plus its position, such as "f3";
				// restoreState parses the digits after the "f" back into the index.
				String key = "f" + i;
				fragmentManager.putFragment(state, key, f);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
		if(state != null)
		{
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			// Both lists are emptied before being refilled from the bundle, so no entries from
			// before the restore remain.
			savedStates.clear();
			fragments.clear();
			if(fss != null)
			{
				for(int i = 0; i < fss.length; i++)
				{
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterable<String> keys = bundle.keySet();
			for(String key : keys)
			{
				if(key.startsWith("f"))
				{
					int index = Integer.parseInt(key.substring(1));
					Fragment f = fragmentManager.getFragment(bundle, key);
					if(f != null)
					{
						while(fragments.size() <= index)
						{
							fragments.add(null);
						}
						// Restored fragments start with their menu hidden until setPrimaryItem
						// picks one.
						f.setMenuVisibility(false);
						fragments.set(index, f);
					}
				}
			}
		}
	}

	public Fragment getFragment(int position)
	{
		Fragment f = null;
		// An out-of-range position returns null, as does a page whose fragment was destroyed.
		if(position < fragments.size() && position >= 0)
		{
			f = fragments.get(position);
		}
		return f;
	}
}
