/*
 * Lazily builds one Room database named "billing" that holds purchase rows, and returns that same
 * instance on every later getInstance call; purchaseDAO reaches its rows.
 */
package com.calvara.app.billing;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@TypeConverters(PurchaseTypeConverters.class)
@Database(entities = {PurchaseEntity.class}, version = 1, exportSchema = false )
abstract class BillingDatabase extends RoomDatabase {

	static BillingDatabase getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (BillingDatabase.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// building two databases.
				if (INSTANCE == null) {
					INSTANCE = buildDatabase(context);
				}
			}
		}
		return INSTANCE;
	}

	abstract PurchaseDao purchaseDAO();

	private static BillingDatabase buildDatabase(Context context) {
		return Room.databaseBuilder(context, BillingDatabase.class, DATABASE_NAME).build();
	}

	private static final String    DATABASE_NAME = "billing";
	private static volatile BillingDatabase INSTANCE;
}
