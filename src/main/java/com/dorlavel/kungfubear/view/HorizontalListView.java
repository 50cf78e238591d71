/*
 * Only the XML constructor exists, so the view can be inflated from a layout but not created in
 * code from a Context alone.
 */
package com.dorlavel.kungfubear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向列表。目前只作为选择时间页面的字段类型，没有内容。
 */
public class HorizontalListView extends View {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
