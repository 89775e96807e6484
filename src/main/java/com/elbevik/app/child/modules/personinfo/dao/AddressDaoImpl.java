/*
 * Implements the address DAO directly against a Room database, storing province, city and county
 * rows in three tables. The constructor builds one insertion adapter and one shared delete
 * statement per table. Each adapter binds an entity's getters to the positional parameters of an
 * INSERT OR REPLACE statement, and each read method walks a cursor and fills new entities by
 * column name. Every write runs in a transaction that is marked successful only after the
 * statement finishes, so a failure rolls the whole batch back. Cursors, pooled queries and
 * acquired statements are released in finally blocks, so they are returned even when a call
 * throws.
 */
package com.elbevik.app.child.modules.personinfo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elbevik.app.child.modules.personinfo.model.City;
import com.elbevik.app.child.modules.personinfo.model.Country;
import com.elbevik.app.child.modules.personinfo.model.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressDaoImpl implements AddressDao {

    /**
     * The one database that every adapter, statement and transaction in this class works on.
     */
    private final RoomDatabase database;

    /**
     * One adapter per table; each takes its SQL from createQuery and binds and executes it once
     * per entity in the list it is given.
     */
    private final EntityInsertionAdapter<Province> provinceInsertionAdapter;
    private final EntityInsertionAdapter<City> cityInsertionAdapter;
    private final EntityInsertionAdapter<Country> countyInsertionAdapter;

    /**
     * Reusable DELETE statements: acquire hands out the compiled statement and release must follow
     * so the next call can reuse it.
     */
    private final SharedSQLiteStatement deleteProvinceStatement;
    private final SharedSQLiteStatement deleteCityStatement;
    private final SharedSQLiteStatement deleteCountyStatement;

    /**
     * Only wires up adapters and statements here; no SQL runs until one of the methods below is
     * called.
     */
    public AddressDaoImpl(RoomDatabase database) {
        this.database = database;
        this.provinceInsertionAdapter = new EntityInsertionAdapter<Province>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Province value) {
                statement.bindLong(1, value.getId());
                if (value.getPrvcode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPrvcode());
                }
                if (value.getPrvname() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPrvname());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row the new one conflicts with and writes the new one,
                // instead of aborting the batch.
                return "INSERT OR REPLACE INTO `bxh_province`(`id`,`prv_code`,`prv_name`) VALUES (?,?,?)";
            }
        };
        this.cityInsertionAdapter = new EntityInsertionAdapter<City>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, City value) {
                statement.bindLong(1, value.getId());
                if (value.getPrvcode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPrvcode());
                }
                if (value.getCitycode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCitycode());
                }
                if (value.getCityname() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCityname());
                }
                if (value.getWebcode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getWebcode());
                }
                statement.bindLong(6, value.getIshidden());
                if (value.getAddtime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAddtime());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bxh_city`(`id`,`prv_code`,`city_code`,`city_name`,`web_code`,`is_hidden`,`add_time`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.countyInsertionAdapter = new EntityInsertionAdapter<Country>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Country value) {
                statement.bindLong(1, value.getId());
                if (value.getPrvcode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPrvcode());
                }
                if (value.getCitycode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCitycode());
                }
                if (value.getCountycode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCountycode());
                }
                if (value.getCountyname() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCountyname());
                }
                statement.bindLong(6, value.getIshidden());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bxh_country`(`id`,`prv_code`,`city_code`,`county_code`,`county_name`,`is_hidden`) VALUES (?,?,?,?,?,?)";
            }
        };
        // The delete statements take no arguments, so one compiled statement per table serves
        // every call.
        this.deleteProvinceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM bxh_province";
                return query;
            }
        };
        this.deleteCityStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM bxh_city";
                return query;
            }
        };
        this.deleteCountyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM bxh_country";
                return query;
            }
        };
    }

    @Override
    public void insertProvinces(List<Province> provinces) {
        this.database.beginTransaction();
        try {
            this.provinceInsertionAdapter.insert(provinces);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertCities(List<City> cities) {
        this.database.beginTransaction();
        try {
            this.cityInsertionAdapter.insert(cities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertCounties(List<Country> counties) {
        this.database.beginTransaction();
        try {
            this.countyInsertionAdapter.insert(counties);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAllProvinces() {
        SupportSQLiteStatement stmt = this.deleteProvinceStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteProvinceStatement.release(stmt);
        }
    }

    @Override
    public void deleteAllCities() {
        SupportSQLiteStatement stmt = this.deleteCityStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteCityStatement.release(stmt);
        }
    }

    @Override
    public void deleteAllCounties() {
        SupportSQLiteStatement stmt = this.deleteCountyStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteCountyStatement.release(stmt);
        }
    }

    @Override
    public List<Province> getAllProvinces() {
        final String _sql = "SELECT * FROM bxh_province";
        // Zero bind arguments; the pooled query object goes back through release in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPrvcode = _cursor.getColumnIndexOrThrow("prv_code");
            final int _cursorIndexOfPrvname = _cursor.getColumnIndexOrThrow("prv_name");
            // Presized to the row count so the list does not grow while it is filled.
            final List<Province> _result = new ArrayList<Province>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Province _item;
                _item = new Province();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPrvcode;
                // A NULL stored by the binder above comes back here as a null String.
                _tmpPrvcode = _cursor.getString(_cursorIndexOfPrvcode);
                _item.setPrvcode(_tmpPrvcode);
                final String _tmpPrvname;
                _tmpPrvname = _cursor.getString(_cursorIndexOfPrvname);
                _item.setPrvname(_tmpPrvname);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both cleanups run even if mapping a row throws, so neither the cursor nor the pooled
            // query is leaked.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<City> getAllCities() {
        final String _sql = "SELECT * FROM bxh_city";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPrvcode = _cursor.getColumnIndexOrThrow("prv_code");
            final int _cursorIndexOfCitycode = _cursor.getColumnIndexOrThrow("city_code");
            final int _cursorIndexOfCityname = _cursor.getColumnIndexOrThrow("city_name");
            final int _cursorIndexOfWebcode = _cursor.getColumnIndexOrThrow("web_code");
            final int _cursorIndexOfIshidden = _cursor.getColumnIndexOrThrow("is_hidden");
            final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("add_time");
            final List<City> _result = new ArrayList<City>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final City _item;
                _item = new City();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPrvcode;
                _tmpPrvcode = _cursor.getString(_cursorIndexOfPrvcode);
                _item.setPrvcode(_tmpPrvcode);
                final String _tmpCitycode;
                _tmpCitycode = _cursor.getString(_cursorIndexOfCitycode);
                _item.setCitycode(_tmpCitycode);
                final String _tmpCityname;
                _tmpCityname = _cursor.getString(_cursorIndexOfCityname);
                _item.setCityname(_tmpCityname);
                final String _tmpWebcode;
                _tmpWebcode = _cursor.getString(_cursorIndexOfWebcode);
                _item.setWebcode(_tmpWebcode);
                final int _tmpIshidden;
                _tmpIshidden = _cursor.getInt(_cursorIndexOfIshidden);
                _item.setIshidden(_tmpIshidden);
                final String _tmpAddtime;
                _tmpAddtime = _cursor.getString(_cursorIndexOfAddtime);
                _item.setAddtime(_tmpAddtime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Country> getAllCounties() {
        final String _sql = "SELECT * FROM bxh_country";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPrvcode = _cursor.getColumnIndexOrThrow("prv_code");
            final int _cursorIndexOfCitycode = _cursor.getColumnIndexOrThrow("city_code");
            final int _cursorIndexOfCountycode = _cursor.getColumnIndexOrThrow("county_code");
            final int _cursorIndexOfCountyname = _cursor.getColumnIndexOrThrow("county_name");
            final int _cursorIndexOfIshidden = _cursor.getColumnIndexOrThrow("is_hidden");
            final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Country _item;
                _item = new Country();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPrvcode;
                _tmpPrvcode = _cursor.getString(_cursorIndexOfPrvcode);
                _item.setPrvcode(_tmpPrvcode);
                final String _tmpCitycode;
                _tmpCitycode = _cursor.getString(_cursorIndexOfCitycode);
                _item.setCitycode(_tmpCitycode);
                final String _tmpCountycode;
                _tmpCountycode = _cursor.getString(_cursorIndexOfCountycode);
                _item.setCountycode(_tmpCountycode);
                final String _tmpCountyname;
                _tmpCountyname = _cursor.getString(_cursorIndexOfCountyname);
                _item.setCountyname(_tmpCountyname);
                final int _tmpIshidden;
                _tmpIshidden = _cursor.getInt(_cursorIndexOfIshidden);
                _item.setIshidden(_tmpIshidden);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
