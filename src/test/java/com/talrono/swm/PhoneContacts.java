/*
 * Stands in for the system contacts provider, backed by an in-memory SQLite database. install
 * creates the tables and views and registers the provider under the contacts authority. The static
 * helpers add and read contacts directly, while query and insert serve the app through content
 * URIs. raw_contacts holds ids and optional names, and data holds typed rows; the views join them
 * so each raw contact also acts as its own contact. The database is static and replaced on every
 * install, so install must run before the other calls in a test.
 */
package com.talrono.swm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts (com.android.contacts) for the tests: raw contacts and their data rows in an SQLite database,
 * answering the app's queries of Contacts, Data and Data/phones (contact_id is the raw contact's id, display_name
 * its name row's) and keeping what the app inserts. This is the phone's provider, not the app's.
 */
public class PhoneContacts extends ContentProvider {

	private static SQLiteDatabase db;

	/** Registers an empty address book as the phone's. */
	public static void install() {
		// A null path gives a database that lives only in memory.
		db = SQLiteDatabase.create(null);
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id, mimetype");
		StringBuilder cols = new StringBuilder();
		// The data1..data15 columns mirror the provider's data columns; cols lists the same
		// columns for the view.
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i);
			cols.append(", d.data").append(i);
		}
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name)");
		db.execSQL(data.append(")").toString());
		// The display name falls back from the stored name to the name row's data1, then to data3
		// followed by data2, and finally to empty text.
		String name = "COALESCE(r.display_name, (SELECT COALESCE(n.data1, COALESCE(n.data3, '') || COALESCE(n.data2, ''))"
				+ " FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' LIMIT 1))";
		db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, d.raw_contact_id"
				+ " AS contact_id, " + name + " AS display_name, d.mimetype AS mimetype" + cols
				+ " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id");
		// A raw contact with no data rows is left out of the contact list.
		db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id, " + name + " AS display_name FROM raw_contacts r"
				+ " WHERE EXISTS (SELECT 1 FROM data x WHERE x.raw_contact_id = r._id)");
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** A data row of the contact with this id and name (made when new). */
	public static void add(long contactId, String name, String mimetype, Object data1, Object data2, Object data4) {
		// INSERT OR IGNORE keeps the first name given for an id, so later rows of the same contact
		// do not rename it.
		db.execSQL("INSERT OR IGNORE INTO raw_contacts (_id, display_name) VALUES (?, ?)", new Object[] { contactId, name });
		db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data1, data2, data4) VALUES (?, ?, ?, ?, ?)",
				new Object[] { contactId, mimetype, data1, data2, data4 });
	}

	/** A contact saved on the phone with its mobile numbers. */
	public static void contact(String name, String... mobiles) {
		// The next id is one more than the largest, which gives 1 on an empty book.
		long id = DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(_id), 0) + 1 FROM raw_contacts", null);
		add(id, name, StructuredName.CONTENT_ITEM_TYPE, name, null, null);
		for (String m : mobiles)
			add(id, name, Phone.CONTENT_ITEM_TYPE, m, Phone.TYPE_MOBILE, null);
	}

	/** The names of the phone's contacts, in the order saved. */
	public static List<String> names() {
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT display_name FROM view_contacts ORDER BY _id", null);
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		return names;
	}

	/** A column of the named contacts' rows of that kind, in the order saved. */
	public static List<String> values(String name, String mimetype, String column) {
		List<String> values = new ArrayList<String>();
		Cursor c = db.query("view_data", new String[] { column }, "display_name = ? AND mimetype = ?",
				new String[] { name, mimetype }, null, null, "_id");
		while (c.moveToNext())
			values.add(c.getString(0));
		c.close();
		return values;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		List<String> path = uri.getPathSegments();
		if (path.equals(Arrays.asList("contacts")))
			return db.query("view_contacts", projection, selection, args, null, null, sort);
		// Data/phones is served as data limited to phone rows. The caller's selection is wrapped
		// in parentheses so an OR inside it cannot escape the mimetype filter.
		if (path.equals(Arrays.asList("data", "phones")))
			selection = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'" + (selection == null ? "" : " AND (" + selection + ")");
		else if (!path.equals(Arrays.asList("data")))
			throw new UnsupportedOperationException("no contacts table " + uri);
		return db.query("view_data", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A raw contact insert returns its new id under RawContacts. Any other path is inserted as
		// a data row, and insertOrThrow throws on failure.
		if (uri.getPathSegments().get(0).equals("raw_contacts"))
			return ContentUris.withAppendedId(RawContacts.CONTENT_URI, db.insert("raw_contacts", "display_name", values));
		return ContentUris.withAppendedId(Data.CONTENT_URI, db.insertOrThrow("data", null, values));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * delete and update change nothing and report zero rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
