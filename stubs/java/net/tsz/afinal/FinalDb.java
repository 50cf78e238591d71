/*
 * Stand-in for afinal's FinalDb: the app only creates one (FinalDb.create) and never uses it, so
 * this holds nothing and opens no database.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalDb {

	private FinalDb() {
	}

	public static FinalDb create(Context context) {
		return new FinalDb();
	}
}
