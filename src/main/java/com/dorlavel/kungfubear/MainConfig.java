package com.dorlavel.kungfubear;

import com.dorlavel.kungfubear.fragment.MassagerFragment;
import com.dorlavel.kungfubear.fragment.PersonFragment;
import com.dorlavel.kungfubear.fragment.ProjectFragment;

/**
 * Holds list state codes, a page size, and the three tab definitions that MainActivity reads.
 * tabFragmentArray, tabImgArray and tabTitle are parallel arrays in which index i of each
 * describes the same tab, so entries must be added or reordered together.
 */
public class MainConfig {

	/**
	 * The action codes and the data state codes below both reuse the values 0x01 to 0x04, so a
	 * value is meaningful only within its own set.
	 */
	public static final int LISTVIEW_ACTION_INIT = 0x01;
	public static final int LISTVIEW_ACTION_REFRESH = 0x02;
	public static final int LISTVIEW_ACTION_SCROLL = 0x03;
	public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04;
	public static final int LISTVIEW_DATA_MORE = 0x01;
	public static final int LISTVIEW_DATA_LOADING = 0x02;
	public static final int LISTVIEW_DATA_FULL = 0x03;
	public static final int LISTVIEW_DATA_EMPTY = 0x04;
	public static final int PAGE_SIZE_NUM = 100;

    public static final Class<?>[] tabFragmentArray = {ProjectFragment.class,MassagerFragment.class,PersonFragment.class};
    public static final int[] tabImgArray  = {R.drawable.selector_a_m_home,R.drawable.selector_a_m_technician,R.drawable.selector_a_m_person};
    public static final int[] tabTitle = {R.string.fragment1_text, R.string.fragment2_text, R.string.fragment3_text};
}
