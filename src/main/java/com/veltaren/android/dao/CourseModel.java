/*
 * Stores courses in one SQLite table and marks which are mine through the is_my_course flag. Reads
 * always return rows ordered by sort_order. save keeps a course's stored flag and order when fresh
 * data arrives, while saveMyCourse forces the flag on. runInTransaction lets a caller group
 * several writes.
 */
package com.veltaren.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltaren.android.dao.model.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseModel extends SQLiteOpenHelper {
	public CourseModel(Context context) {
		super(context, "courses.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here must match the cursor indexes read in query.
		db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, title TEXT, sort_order INTEGER, is_my_course INTEGER,"
				+ " local_price_currency_code TEXT, local_price_amount_micros INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Course load(long courseId) {
		List<Course> courses = query("id = ?", String.valueOf(courseId));
		// id is the primary key, so at most one row matches.
		return courses.isEmpty() ? null : courses.get(0);
	}

	public List<Course> loadMyCourses() {
		return query("is_my_course = ?", "1");
	}

	public void saveMyCourse(Course course) {
		course.setIsMyCourse(true);
		write(course);
	}

	/**
	 * Carries over the flag and sort order already stored for this id, so refreshing a course's
	 * details neither drops it from my courses nor moves it in the list.
	 */
	public void save(Course course) {
		Course stored = load(course.getId());
		if (stored != null) {
			course.setIsMyCourse(stored.isMyCourse());
			course.setSortOrder(stored.getSortOrder());
		}
		write(course);
	}

	/**
	 * Resets the flag on every row without deleting anything, so course data stays cached.
	 */
	public void clearMyCourses() {
		ContentValues values = new ContentValues();
		values.put("is_my_course", false);
		getWritableDatabase().update("course", values, null, null);
	}

	/**
	 * The helper hands out the same database object each time, so writes made through it inside
	 * block commit together, or are rolled back if block throws.
	 */
	public void runInTransaction(Runnable block) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			block.run();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void write(Course course) {
		ContentValues values = new ContentValues();
		values.put("id", course.getId());
		values.put("title", course.getTitle());
		values.put("sort_order", course.getSortOrder());
		values.put("is_my_course", course.isMyCourse());
		values.put("local_price_currency_code", course.getLocalPriceCurrencyCode());
		values.put("local_price_amount_micros", course.getLocalPriceAmountMicros());
		// Replace on conflict turns this into an insert-or-overwrite keyed on id.
		getWritableDatabase().insertWithOnConflict("course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private List<Course> query(String selection, String argument) {
		List<Course> courses = new ArrayList<>();
		try (Cursor cursor = getReadableDatabase().query("course", null, selection, new String[]{argument}, null, null, "sort_order")) {
			while (cursor.moveToNext()) {
				// Indexes follow the CREATE TABLE order; a flag of 1 means mine, and a NULL price
				// stays null rather than becoming 0.
				courses.add(new Course(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3) == 1,
						cursor.getString(4), cursor.isNull(5) ? null : cursor.getLong(5)));
			}
		}
		return courses;
	}
}
