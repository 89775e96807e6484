/*
 * Holds the schema migration that moves an installed database from version 20180817 to 20181018,
 * adding the bxh_view_info table and dropping bxh_interaction_item.
 */
package com.elbevik.app.child.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

public class AppDatabaseMigration {

    static final Migration MIGRATION_20180817_20181018 = new Migration(20180817, 20181018) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Room checks the schema after migrate, so these columns, their NOT NULL flags and
                // the autoincrement key must match the entity exactly.
                database.execSQL("CREATE TABLE `bxh_view_info` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`view_id` INTEGER NOT NULL, `user_id` TEXT, `view_name` TEXT, `view_order` INTEGER NOT NULL, `view_icon_url` TEXT, `view_show_type` INTEGER NOT NULL, " +
                    "`view_modules` TEXT);");
                database.execSQL("DROP TABLE bxh_interaction_item");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
