/*
 * Switches MainActivity's main pager when a bottom navigation tab is chosen. Each tab id maps to
 * one of the activity's fragment fields. The fragment's simple class name goes to getFragmentIndex
 * to find its page, and the pager jumps there without animation. The today tab is the one
 * exception and always goes to page 0. The handler returns true for every item, so the navigation
 * view marks the chosen item as selected, including ids with no case.
 */
package app.ui.handlers;

import android.view.MenuItem;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNavListener implements
		BottomNavigationView.OnNavigationItemSelectedListener {
	/**
	 * The host activity. Its fragment fields and the pager view are read again on every selection
	 * and are not cached.
	 */
	public final MainActivity activity;

	@Override
	// com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
	public final boolean onNavigationItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		String simpleName;
		MainActivity mainActivity = this.activity;
		// Nine tab ids are handled; any other id falls through the switch and changes no page.
		switch (item.getItemId()) {
			case R.id.tab_clockface:
				// The pager is looked up each time by ResourceIds.nsv_main, and the cast assumes
				// that view is a NoScrollViewPager.
				NoScrollViewPager clockFacePager = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				// The page index comes from the fragment's simple class name, so the lookup
				// depends on getFragmentIndex matching names rather than fragment instances.
				simpleName = mainActivity.clockFaceFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "clockFaceFragment.javaClass.simpleName");
				// Passing false turns off the smooth scroll animation, so the page changes at
				// once.
				clockFacePager.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			case R.id.tab_history:
				NoScrollViewPager noScrollViewPager = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.sportFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "sportFragment.javaClass.simpleName");
				noScrollViewPager.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			// The _pig tabs point at their own fragment fields, separate from the plain history
			// and install tabs.
			case R.id.tab_history_pig:
				NoScrollViewPager noScrollViewPager2 = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.tempPigmentFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "tempPigmentFragment.javaClass.simpleName");
				noScrollViewPager2.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			case R.id.tab_install:
				NoScrollViewPager noScrollViewPager3 = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.installFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "installFragment.javaClass.simpleName");
				noScrollViewPager3.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			case R.id.tab_install_pig:
				NoScrollViewPager noScrollViewPager4 = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.installPigFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "installPigFragment.javaClass.simpleName");
				noScrollViewPager4.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			case R.id.tab_mine:
				NoScrollViewPager noScrollViewPager5 = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.mineFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "mineFragment.javaClass.simpleName");
				noScrollViewPager5.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			case R.id.tab_sport:
				NoScrollViewPager noScrollViewPager6 = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.startSportFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "startSportFragment.javaClass.simpleName");
				noScrollViewPager6.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
			// Unlike the other tabs, today is fixed to page 0 and not looked up by name.
			case R.id.tab_today:
				((NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main)).setCurrentItem(0, false);
				break;
			case R.id.tab_today_pig:
				NoScrollViewPager noScrollViewPager7 = (NoScrollViewPager) mainActivity.findViewById(ResourceIds.nsv_main);
				simpleName = mainActivity.tempTaldaRaFragment.getClass().getSimpleName();
				Intrinsics.checkNotNullExpressionValue(simpleName, "tempTaldaRaFragment.javaClass.simpleName");
				noScrollViewPager7.setCurrentItem(mainActivity.getFragmentIndex(simpleName), false);
				break;
		}
		// Returning true tells BottomNavigationView to show the item as selected.
		return true;
	}

	public BottomNavListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
}
