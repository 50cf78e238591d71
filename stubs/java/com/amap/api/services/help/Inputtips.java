/*
 * Replacement for AMap search's Inputtips: requestInputtips(keyword, city) answers, on the main
 * thread with code 0, the places of the city (see PlaceList) whose name contains the typed text, in
 * list order. Blank text or no match gives an empty list.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) {
		final List<Tip> tips = new ArrayList<Tip>();
		String text = keyword == null ? "" : keyword.trim();
		if (text.length() > 0) {
			for (PlaceList.Place p : PlaceList.named(city, text)) {
				tips.add(new Tip(p.name));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, 0);
				}
			}
		});
	}
}
