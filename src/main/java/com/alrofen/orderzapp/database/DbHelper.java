/*
 * Stores service locations in SQLite, in a main locations table and a temp_locations table that
 * have the same columns in the same order. insertLocations and insertTempLocations write lists of
 * ServiceLocation rows, getMatchingLocations reads them back by city or area prefix, and
 * updateLocation copies every temp row into the main table, relying on that shared column order.
 * clearTable, deleteAllRows and numberOfRows concatenate their table name into the SQL, so callers
 * pass one of the table constants.
 */
package com.alrofen.orderzapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alrofen.orderzapp.locations.ServiceLocation;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "locations.db";
	public static final String LOCATION_ID= "location_id";
	public static final String LOCATIONS_TB_NAME = "locations";
	public static final String TEMP_LOC_TABLE = "temp_locations";
	public static final String COUNTY="country";
	public static final String STATE="state";
	public static final String CITY="city";
	public static final String AREA="area";
	public static final String ZIP="zip";
	public static final String LATITUDE="latitude";
	public static final String LONGITUDE="longitude";
	/**
	 * Any change to this number runs onUpgrade, which rebuilds both tables and discards the stored
	 * rows.
	 */
	public static final int DATABASE_VERSION = 35;

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The drops come first so that onCreate can also serve as the rebuild step for onUpgrade.
		db.execSQL("DROP TABLE IF EXISTS '"+TEMP_LOC_TABLE+"'");
		db.execSQL("DROP TABLE IF EXISTS '"+LOCATIONS_TB_NAME+"'");
		db.execSQL(
				"create table "+TEMP_LOC_TABLE+"("+LOCATION_ID+" integer primary key, "+COUNTY+" text, "+STATE+" text, "+CITY+" text, "+AREA+" text,"+LATITUDE+" text,"+LONGITUDE+" text,"+ZIP+" text)"
				);

		db.execSQL(
				"create table "+LOCATIONS_TB_NAME+"("+LOCATION_ID+" integer primary key, "+COUNTY+" text, "+STATE+" text, "+CITY+" text, "+AREA+" text,"+LATITUDE+" text,"+LONGITUDE+" text,"+ZIP+" text)"
				);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade, from any old version, wipes both tables instead of migrating their data.
		onCreate(db);
	}

	public boolean insertLocations (ArrayList<ServiceLocation> locs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		for(int i=0;i<locs.size();i++)
		{
			// location_id is left out, so SQLite assigns it as the row id.
			ContentValues contentValues = new ContentValues();
			contentValues.put(COUNTY, locs.get(i).getCountry());
			contentValues.put(STATE, locs.get(i).getState());
			contentValues.put(CITY, locs.get(i).getCity());
			contentValues.put(AREA, locs.get(i).getArea());
			contentValues.put(LATITUDE, locs.get(i).getLatitude());
			contentValues.put(LONGITUDE, locs.get(i).getLongitude());
			contentValues.put(ZIP, locs.get(i).getZipcode());
			// insert reports a failure by returning -1 rather than throwing, so the loop goes on
			// to the next row, and the method returns true in every case.
			db.insert(LOCATIONS_TB_NAME, null, contentValues);
			Log.e("Inserting",locs.get(i).getCountry()+"=>"+locs.get(i).getState()+"=>"+locs.get(i).getCity()+
					"=>"+locs.get(i).getArea()+"=>"+locs.get(i).getZipcode()+"=>"+locs.get(i).getLatitude()+"=>"+locs.get(i).getLongitude());
		}

		return true;
	}

	public boolean insertTempLocations (ArrayList<ServiceLocation> locs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Same column mapping as insertLocations, but written into temp_locations.
		for(int i=0;i<locs.size();i++)
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put(COUNTY, locs.get(i).getCountry());
			contentValues.put(STATE, locs.get(i).getState());
			contentValues.put(CITY, locs.get(i).getCity());
			contentValues.put(AREA, locs.get(i).getArea());
			contentValues.put(LATITUDE, locs.get(i).getLatitude());
			contentValues.put(LONGITUDE, locs.get(i).getLongitude());
			contentValues.put(ZIP, locs.get(i).getZipcode());
			db.insert(TEMP_LOC_TABLE, null, contentValues);
			Log.e("Inserting in temp",locs.get(i).getCountry()+"=>"+locs.get(i).getState()+"=>"+locs.get(i).getCity()+
					"=>"+locs.get(i).getArea()+"=>"+locs.get(i).getZipcode()+"=>"+locs.get(i).getLatitude()+"=>"+locs.get(i).getLongitude());
		}

		return true;
	}

	public void clearTable(String tb_name)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL( "delete from "+tb_name );
		Log.e("delete from "+tb_name,"done");
	}

	/**
	 * Runs the same delete as clearTable, without the log line.
	 */
	public void deleteAllRows(String tb_name)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from "+tb_name);
	}

	public int numberOfRows(String table_name)
	{
	    SQLiteDatabase db = this.getReadableDatabase();
	    // queryNumEntries returns a long, which is narrowed to int here.
	    int numRows = (int) DatabaseUtils.queryNumEntries(db, table_name);
	    return numRows;
	}

	public ArrayList<ServiceLocation> getMatchingLocations(String match){
		ArrayList<ServiceLocation> locs = new ArrayList<ServiceLocation>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query="select * from "+LOCATIONS_TB_NAME+" where ";
		query+=CITY+" like ? or ";
		query+=AREA+" like ? ";
		Log.e("Inserting",query);
		// Only a trailing wildcard is added, so this is a prefix match: "Ban" matches any city or
		// area starting with Ban. SQLite's LIKE ignores ASCII case by default, and any % or _ in
		// match also acts as a wildcard. An empty match gives "%", which returns every row with a
		// non-null city or area.
		String pattern = match + "%";
		// Both placeholders are bound to the same pattern, one for city and one for area.
		Cursor res =  db.rawQuery(query, new String[]{pattern, pattern} );
		res.moveToFirst();

		// An empty result leaves the cursor past the last row at once, so an empty list is
		// returned.
		while (res.isAfterLast() == false) {
			ServiceLocation loc = new ServiceLocation();
			loc.setCountry(res.getString(res.getColumnIndex(COUNTY)));
			loc.setState(res.getString(res.getColumnIndex(STATE)));
			loc.setCity(res.getString(res.getColumnIndex(CITY)));
			loc.setArea(res.getString(res.getColumnIndex(AREA)));
			loc.setZipcode(res.getString(res.getColumnIndex(ZIP)));
			loc.setLatitude(res.getString(res.getColumnIndex(LATITUDE)));
			loc.setLongitude(res.getString(res.getColumnIndex(LONGITUDE)));
			locs.add(loc);
			res.moveToNext();
		}
		res.close();
		return locs;
	}

	public void updateLocation(){
		SQLiteDatabase db = this.getReadableDatabase();
		// Copies every temp row as it is, including location_id; if any of those ids already
		// exists in locations, the statement fails with a constraint error. temp_locations is not
		// emptied here.
		String query = "insert into "+LOCATIONS_TB_NAME+" select * from "+TEMP_LOC_TABLE;
		Log.e("Location","=========>"+query);
		db.execSQL(query);
		Log.e("Location Updated","=========>OK");
	}

}
