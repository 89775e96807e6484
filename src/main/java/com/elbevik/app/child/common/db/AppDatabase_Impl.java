/*
 * Defines the concrete Room database: it creates, drops, checks and clears twenty SQLite tables,
 * and hands out one lazily built DAO from each accessor. Room's open helper drives the schema
 * methods. On a fresh file it runs createAllTables. On a version change it runs the migrations and
 * then validateMigration, or, where destructive fallback is allowed, dropAllTables followed by
 * createAllTables. Every open stores the live connection and starts the invalidation tracker
 * before user callbacks run. The same twenty table names are repeated in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, so these lists
 * must stay in step with each other and with the identity hash checked on open.
 */
package com.elbevik.app.child.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elbevik.app.child.modules.common.dao.AppViewInfoDao;
import com.elbevik.app.child.modules.common.dao.AppViewInfoDaoImpl;
import com.elbevik.app.child.modules.common.dao.BadgeNumberDao;
import com.elbevik.app.child.modules.common.dao.BadgeNumberDaoImpl;
import com.elbevik.app.child.modules.common.dao.GradeDao;
import com.elbevik.app.child.modules.common.dao.GradeDaoImpl;
import com.elbevik.app.child.modules.find.manager.FindDao;
import com.elbevik.app.child.modules.find.manager.FindDaoImpl;
import com.elbevik.app.child.modules.notice.dao.NoticeDao;
import com.elbevik.app.child.modules.notice.dao.NoticeDaoImpl;
import com.elbevik.app.child.modules.personinfo.dao.AddressDao;
import com.elbevik.app.child.modules.personinfo.dao.AddressDaoImpl;
import com.elbevik.app.child.modules.plan.data.PlanDao;
import com.elbevik.app.child.modules.plan.data.PlanDaoImpl;
import com.elbevik.app.child.modules.queue.dao.AttachmentInfoDao;
import com.elbevik.app.child.modules.queue.dao.AttachmentInfoDaoImpl;
import com.elbevik.app.child.modules.queue.dao.GroupInfoDao;
import com.elbevik.app.child.modules.queue.dao.GroupInfoDao2;
import com.elbevik.app.child.modules.recipe.data.RecipeDao;
import com.elbevik.app.child.modules.recipe.data.RecipeDaoImpl;
import com.elbevik.app.child.modules.timeline.dao.GrowFootDao;
import com.elbevik.app.child.modules.timeline.dao.GrowFootDaoImpl;
import com.elbevik.app.child.modules.timeline.dao.SelectPublishTypeDao;
import com.elbevik.app.child.modules.timeline.dao.SelectPublishTypeDaoImpl;
import com.elbevik.app.child.modules.timeline.dao.SingleClassPersonalDao;
import com.elbevik.app.child.modules.timeline.dao.SingleClassPersonalDaoImpl;
import com.elbevik.app.child.modules.timeline.dao.TimeLineDao;
import com.elbevik.app.child.modules.timeline.dao.TimeLineDao2;
import com.elbevik.app.child.modules.videoclass.data.OpenDateDao;
import com.elbevik.app.child.modules.videoclass.data.OpenDateDaoImpl;
import com.elbevik.app.child.modules.videoclass.data.VisualDao;
import com.elbevik.app.child.modules.videoclass.data.OpenClassroomDaoImpl;
import com.elbevik.app.child.modules.visitor.repository.VisitorDao;
import com.elbevik.app.child.modules.visitor.repository.VisitorDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The inherited RoomDatabase setup calls createOpenHelper and createInvalidationTracker, and app
 * code reaches the tables through the DAO accessors at the end of the class. Each DAO field starts
 * null and is filled at most once per database instance, so two calls to the same accessor on one
 * instance return the same object.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached AddressDao served by regionDao(). It is volatile so that the unlocked null check in
     * the accessor sees a fully constructed DAO when another thread published it.
     */
    private volatile AddressDao _regionDao;

    private volatile GrowFootDao _growFootDao;

    private volatile GradeDao _gradeDao;

    /**
     * Declared as TimeLineDao but filled with a TimeLineDao2 instance by timeLineDao(), so callers
     * see only the TimeLineDao type.
     */
    private volatile TimeLineDao _timeLineDao;

    private volatile NoticeDao _noticeDao;

    private volatile BadgeNumberDao _badgeNumberDao;

    private volatile RecipeDao _recipeDao;

    /**
     * Holds the PlanDao returned by weekPlanDao(); the field and accessor names differ from the
     * type name, but all refer to one cached instance.
     */
    private volatile PlanDao _weekPlanDao;

    private volatile OpenDateDao _openDateDao;

    /**
     * Holds the object built by visualDao(), an OpenClassroomDaoImpl exposed through the VisualDao
     * type.
     */
    private volatile VisualDao _visualDao;

    /**
     * Holds the VisitorDao_Impl served by visitorsDao(), under the same volatile, set-once rule as
     * the other DAO fields.
     */
    private volatile VisitorDao _visitorsDao;

    /**
     * Typed as GroupInfoDao and filled with a GroupInfoDao2 instance on the first call to
     * groupInfoDao().
     */
    private volatile GroupInfoDao _groupInfoDao;

    private volatile AttachmentInfoDao _attachmentInfoDao;

    private volatile FindDao _findDao;

    private volatile SelectPublishTypeDao _selectPublishTypeDao;

    private volatile SingleClassPersonalDao _singleClassDao;

    /**
     * Backing field for functionMoudleDao(); the field name and the accessor name differ, but they
     * share one cached AppViewInfoDao.
     */
    private volatile AppViewInfoDao _appFunctionModuleDao;

    /**
     * Builds the SupportSQLiteOpenHelper that Room uses for every connection. A RoomOpenHelper
     * wraps the schema delegate below together with the expected and legacy identity hashes, and
     * the factory from the configuration turns it into the concrete helper. The delegate callbacks
     * run later, when the helper first opens the file, and not during this call.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The integer given to Delegate is the schema version. RoomOpenHelper compares it with the
        // version stored in the file to choose between the create path and the upgrade or
        // downgrade path. If a table below changes and this number is not raised, existing
        // installs keep the old schema, and the identity check on open rejects them with an
        // exception.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20181018) {
            // Runs on a newly created file, and again after dropAllTables when destructive
            // fallback applies. IF NOT EXISTS turns each statement into a no-op for a table that
            // already exists, so a repeat call does not fail. It also never alters an existing
            // table whose columns differ.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // In SQLite, a single-column INTEGER primary key, even one declared as a table
                // constraint, is an alias for the rowid, so province rows are stored and looked up
                // by id without a separate index. bxh_city, bxh_country and bxh_school_class use
                // the same key shape.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_province` (`id` INTEGER NOT NULL, `prv_code` TEXT, `prv_name` TEXT, PRIMARY KEY(`id`))");
                // Every INTEGER NOT NULL column here, such as is_hidden, must carry the notNull
                // flag given for it in validateMigration. SQLite rejects a row that binds NULL to
                // it with a constraint error instead of storing NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_city` (`id` INTEGER NOT NULL, `prv_code` TEXT, `city_code` TEXT, `city_name` TEXT, `web_code` TEXT, `is_hidden` INTEGER NOT NULL, `add_time` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_country` (`id` INTEGER NOT NULL, `prv_code` TEXT, `city_code` TEXT, `county_code` TEXT, `county_name` TEXT, `is_hidden` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by the TEXT user_id, so a second row with the same user_id conflicts with
                // the first. The DAO insert statement, not this schema, decides how that conflict
                // resolves. NOT NULL on the key matters because SQLite otherwise allows NULL in
                // non-integer primary keys.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_grow_foot_manage` (`user_id` TEXT NOT NULL, `true_name` TEXT, `avatar` TEXT, `teacher_count` INTEGER NOT NULL, `parent_count` INTEGER NOT NULL, `class_code` TEXT, `class_name` TEXT, `old_class_code` TEXT, `user_account_type` INTEGER NOT NULL, `family_userid` TEXT, PRIMARY KEY(`user_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_school_class` (`_id` INTEGER NOT NULL, `user_id` TEXT, `school_id` TEXT, `grade_json` TEXT, PRIMARY KEY(`_id`))");
                // The key is a separate AUTOINCREMENT column, db_id, while the text id is only NOT
                // NULL, so the same id may appear in several rows. With AUTOINCREMENT, SQLite
                // records the highest db_id it has issued in sqlite_sequence and never hands out a
                // smaller one, even after rows are deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_timeline_item` (`is_zan` INTEGER NOT NULL, `category_name` TEXT, `share_url` TEXT, `is_teacher_daifa` INTEGER NOT NULL, `come_from` TEXT, `is_can_delete` INTEGER NOT NULL, `is_can_audit` INTEGER NOT NULL, `is_can_hidden` INTEGER NOT NULL, `db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `school_id` TEXT, `user_id` TEXT, `true_name` TEXT, `avatar` TEXT, `user_type` INTEGER NOT NULL, `title` TEXT, `context` TEXT, `state` INTEGER NOT NULL, `is_my` INTEGER NOT NULL, `share` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `group_Id` TEXT, `category` INTEGER NOT NULL, `class_code` TEXT, `class_name` TEXT, `book_name` TEXT, `photo_url` TEXT, `video_url` TEXT, `sound_url` TEXT, `view_count` INTEGER NOT NULL, `good_count` INTEGER NOT NULL, `object_count` INTEGER NOT NULL, `target_id` TEXT, `target_user_id` TEXT, `target_true_name` TEXT, `record_date` TEXT, `create_date` TEXT, `update_date` TEXT, `send_date` TEXT, `albumn_name` TEXT, `albumn_cover` TEXT, `is_uploaded` INTEGER NOT NULL, `show_state` INTEGER NOT NULL, `publish_user_id` TEXT, `rewards_start_count` INTEGER NOT NULL, `upload_file_count` INTEGER NOT NULL, `user_account_type` INTEGER NOT NULL, `family_user_id` TEXT, `target_user_account_type` INTEGER NOT NULL, `target_family_user_id` TEXT, `XV_base_category` INTEGER NOT NULL, `category_background_color` TEXT, `url` TEXT, `video_cover_url` TEXT, `resend_type` INTEGER NOT NULL, `timeLine_src` INTEGER NOT NULL, `is_send_sms` INTEGER NOT NULL, `sms_title` TEXT, `sms_content` TEXT, `owner_user_code` TEXT)");
                // _id is an INTEGER primary key without NOT NULL. An insert that binds NULL for it
                // gets a rowid chosen by SQLite: with rows 1 and 7 present, the new row normally
                // receives 8. notice_id is a separate nullable INTEGER and is not part of the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`_id` INTEGER, `is_view_note` INTEGER NOT NULL, `group_id` TEXT, `group_name` TEXT, `img_url` TEXT, `total_user_count` INTEGER NOT NULL, `total_view_user_count` INTEGER NOT NULL, `new_notice_id` TEXT, `notice_id` INTEGER, `s_id` TEXT, `sender_usermail` TEXT, `send_truename` TEXT, `accept_mails` TEXT, `accept_names` TEXT, `title` TEXT, `content` TEXT, `send_date` TEXT, `end_date` TEXT, `is_our` INTEGER NOT NULL, `file_url` TEXT, `user_must_sign` INTEGER NOT NULL, `user_code` TEXT, `send_avater` TEXT, `growing_category` INTEGER NOT NULL, `xvbase_category` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Keyed by type alone, so the table holds at most one row per type value.
                // user_code and module are ordinary columns and do not widen the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `badge_number` (`type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `display_mode` INTEGER NOT NULL, `module` INTEGER NOT NULL, `user_code` TEXT, PRIMARY KEY(`type`))");
                // recipe and week_plan both key on a TEXT id declared NOT NULL, so a NULL id is
                // refused and each id string identifies one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe` (`id` TEXT NOT NULL, `create_date` TEXT, `file_url` TEXT, `school` TEXT, `state` TEXT, `title` TEXT, `true_name` TEXT, `update_date` TEXT, `user_id` TEXT, `wcontext` TEXT, `user_code` TEXT, `send_date` TEXT, `food_type` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `week_plan` (`id` TEXT NOT NULL, `school` TEXT, `user_id` TEXT, `true_name` TEXT, `state` TEXT, `class_code` TEXT, `class_name` TEXT, `title` TEXT, `wcontext` TEXT, `file_url` TEXT, `create_date` TEXT, `update_date` TEXT, `user_code` TEXT, PRIMARY KEY(`id`))");
                // pk_id is the key, while id is a separate nullable TEXT column, so two rows may
                // carry the same id as long as their pk_id differs. visitors below splits its keys
                // the same way.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_class_open_classroom` (`pk_id` TEXT NOT NULL, `id` TEXT, `school` TEXT, `add_user_id` TEXT, `class_code` TEXT, `class_name` TEXT, `video_name` TEXT, `start_date` TEXT, `end_date` TEXT, `if_play_voice` INTEGER NOT NULL, `if_record` INTEGER NOT NULL, `if_public` INTEGER NOT NULL, `if_audit` INTEGER NOT NULL, `is_before` INTEGER NOT NULL, `create_date` TEXT, `next_play_string` TEXT, `user_code` TEXT, PRIMARY KEY(`pk_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `visitors` (`pk_id` TEXT NOT NULL, `id` TEXT, `school` TEXT, `number` TEXT, `xm` TEXT, `man_n` INTEGER NOT NULL, `woman_n` INTEGER NOT NULL, `unit` TEXT, `card_id` TEXT, `type` INTEGER NOT NULL, `place` TEXT, `tel` TEXT, `reason` INTEGER NOT NULL, `who` TEXT, `link_who` TEXT, `e_time` TEXT, `sign` TEXT, `if_leave` INTEGER NOT NULL, `l_time` TEXT, `remark` TEXT, `user_code` TEXT, `check_type` INTEGER NOT NULL, PRIMARY KEY(`pk_id`))");
                // db_id INTEGER NOT NULL is the single key column and therefore aliases the rowid.
                // user_code is NOT NULL here, in attachment_info and in single_class_personal,
                // whereas the other tables that have a user_code column leave it nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (`db_id` INTEGER NOT NULL, `group_id` TEXT, `name` TEXT, `desx` TEXT, `create_date` TEXT, `update_date` TEXT, `cover` TEXT, `cover_type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `target` INTEGER NOT NULL, `user_code` TEXT NOT NULL, `compressed` INTEGER NOT NULL, `dest` INTEGER NOT NULL, `category` INTEGER NOT NULL, `extra` TEXT, `priority` INTEGER NOT NULL, PRIMARY KEY(`db_id`))");
                // group_id is a plain column: no foreign key links it to group_info, so the
                // database does not enforce any relation between rows of the two tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_info` (`db_id` INTEGER NOT NULL, `group_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `path` TEXT NOT NULL, `url` TEXT, `total` INTEGER NOT NULL, `current` INTEGER NOT NULL, `state` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `remote_id` TEXT, `user_code` TEXT NOT NULL, PRIMARY KEY(`db_id`))");
                // xuequ_find, edu_list, child_activities and select_publish_type all key on a TEXT
                // id declared NOT NULL, following the same rule as recipe.
                db.execSQL("CREATE TABLE IF NOT EXISTS `xuequ_find` (`id` TEXT NOT NULL, `title` TEXT, `content` TEXT, `pic` TEXT, `category` INTEGER NOT NULL, `type` INTEGER NOT NULL, `add_time` TEXT, `name` TEXT, `user_pic` TEXT, `url` TEXT, `is_commend` INTEGER NOT NULL, `user_code` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `edu_list` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `key_words` TEXT, `contents` TEXT, `is_commend` INTEGER NOT NULL, `hits` INTEGER NOT NULL, `plnum` INTEGER NOT NULL, `add_time` TEXT, `lai_yuan` TEXT, `pics` TEXT, `uname` TEXT, `utx` TEXT, `is_coll` INTEGER NOT NULL, `user_id` TEXT, PRIMARY KEY(`id`))");
                // id is the key even though it sits in the middle of the column list. Column order
                // in the CREATE statement affects neither the key nor validateMigration, which
                // looks columns up by name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `child_activities` (`avatar` TEXT, `complet_num` INTEGER NOT NULL, `do_status` INTEGER NOT NULL, `imgurl` TEXT, `id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `content` TEXT, `promoter_id` TEXT, `promoter_name` TEXT, `school_code` TEXT, `accept_grade` TEXT, `accept_class` TEXT, `accept_class_name` TEXT, `type` INTEGER NOT NULL, `attachment_type` INTEGER NOT NULL, `score` INTEGER NOT NULL, `create_date` TEXT, `strat_date` TEXT, `end_date` TEXT, `status` INTEGER NOT NULL, `cyl` INTEGER NOT NULL, `fwl` INTEGER NOT NULL, `file_path1` TEXT, `file_path2` TEXT, `file_path3` TEXT, `file_path4` TEXT, `file_path5` TEXT, `file_path6` TEXT, `user_id` TEXT, PRIMARY KEY(`id`))");
                // growing_category and xv_base_category are both INTEGER NOT NULL, so every row
                // must supply values for both.
                db.execSQL("CREATE TABLE IF NOT EXISTS `select_publish_type` (`id` TEXT NOT NULL, `school_code` TEXT, `name` TEXT, `growing_category` INTEGER NOT NULL, `xv_base_category` INTEGER NOT NULL, `background_color` TEXT, `number` INTEGER NOT NULL, `is_can_mobile_add_growing` INTEGER NOT NULL, `is_select` INTEGER NOT NULL, `user_code` TEXT, PRIMARY KEY(`id`))");
                // Keyed by user_code, so each user code has at most one row. Besides the key,
                // is_select is the only NOT NULL column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `single_class_personal` (`user_code` TEXT NOT NULL, `class_name` TEXT, `true_name` TEXT, `avatar` TEXT, `mail_number` TEXT, `jz_tel` TEXT, `grow_state` TEXT, `comment_state` TEXT, `is_bind_token` TEXT, `class_code` TEXT, `school` TEXT, `is_select` INTEGER NOT NULL, PRIMARY KEY(`user_code`))");
                // Uses the same AUTOINCREMENT key as bxh_timeline_item: SQLite issues db_id, and
                // view_id is an ordinary NOT NULL column whose values can repeat across rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bxh_view_info` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `view_id` INTEGER NOT NULL, `user_id` TEXT, `view_name` TEXT, `view_order` INTEGER NOT NULL, `view_icon_url` TEXT, `view_show_type` INTEGER NOT NULL, `view_modules` TEXT)");
                // Room's bookkeeping table. dropAllTables never drops it and clearAllTables never
                // empties it, so the stored identity survives both.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, overwriting any earlier hash
                // when createAllTables runs again. On each open, Room reads this value and
                // compares it with the hashes passed to RoomOpenHelper, and a mismatch stops the
                // open with an exception. This literal must therefore equal the identity hash
                // given to the constructor.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8c1f236a6a53e7e65508030c6947ceee\")");
            }

            // Used on the destructive path, when no migration covers a version change and fallback
            // is permitted. It deletes all twenty tables and their data, and RoomOpenHelper then
            // calls createAllTables to rebuild them empty. IF EXISTS keeps it from failing on a
            // file where some tables were never created.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The drop order carries no dependency: every foreign-key set checked in
                // validateMigration is empty, so the tables can be dropped in any sequence.
                db.execSQL("DROP TABLE IF EXISTS `bxh_province`");
                db.execSQL("DROP TABLE IF EXISTS `bxh_city`");
                db.execSQL("DROP TABLE IF EXISTS `bxh_country`");
                db.execSQL("DROP TABLE IF EXISTS `bxh_grow_foot_manage`");
                db.execSQL("DROP TABLE IF EXISTS `bxh_school_class`");
                db.execSQL("DROP TABLE IF EXISTS `bxh_timeline_item`");
                db.execSQL("DROP TABLE IF EXISTS `notice`");
                db.execSQL("DROP TABLE IF EXISTS `badge_number`");
                db.execSQL("DROP TABLE IF EXISTS `recipe`");
                db.execSQL("DROP TABLE IF EXISTS `week_plan`");
                db.execSQL("DROP TABLE IF EXISTS `video_class_open_classroom`");
                db.execSQL("DROP TABLE IF EXISTS `visitors`");
                db.execSQL("DROP TABLE IF EXISTS `group_info`");
                db.execSQL("DROP TABLE IF EXISTS `attachment_info`");
                db.execSQL("DROP TABLE IF EXISTS `xuequ_find`");
                db.execSQL("DROP TABLE IF EXISTS `edu_list`");
                db.execSQL("DROP TABLE IF EXISTS `child_activities`");
                db.execSQL("DROP TABLE IF EXISTS `select_publish_type`");
                db.execSQL("DROP TABLE IF EXISTS `single_class_personal`");
                // room_master_table is not in this list, so its identity row stays and is
                // overwritten in place by the INSERT OR REPLACE in createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `bxh_view_info`");
            }

            // RoomOpenHelper calls this only after createAllTables on a brand-new file, not on
            // later opens or on upgrades. It forwards to each RoomDatabase.Callback registered on
            // the builder, in list order, so those callbacks can seed the freshly created tables.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when the builder was given no callbacks, so the check must
                // come before iterating.
                if (mCallbacks != null) {
                    // The list size is read once before the loop, and callbacks are called by
                    // index in the order they were added.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open, after RoomOpenHelper has checked the identity hash. The order
            // matters: mDatabase is assigned first, then the invalidation tracker is set up on
            // this connection, and only then do user callbacks run, so the tracker is ready before
            // any callback code can write.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection in the inherited field that RoomDatabase consults for
                // the current database. It is set here because the connection exists only once the
                // file is open.
                mDatabase = db;
                // Must receive this same connection: the tracker creates a temporary
                // modification-log table on it, and a temporary SQLite table exists only on the
                // connection that created it.
                internalInitInvalidationTracker(db);
                // Same null guard as in onCreate. On a fresh file, the onCreate callbacks have
                // already run by the time these onOpen callbacks fire.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Runs after the migrations of an upgrade or downgrade have executed, and compares the
            // live schema of each table with what the entities expect. For each table it builds
            // the expected TableInfo from literal column specs, reads the actual one with
            // TableInfo.read, and throws IllegalStateException at the first table that differs;
            // later tables are not checked. A migration that misses a column, changes a type or
            // flips nullability therefore fails the open instead of causing query errors later.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // The initial capacity equals the number of columns put into the map, three here.
                // It only sizes the map and has no effect on the comparison.
                final HashMap<String, TableInfo.Column> _columnsProvince = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, declared type, notNull and primary-key position. Here
                // id is INTEGER, NOT NULL and at position 1, the first and only key column;
                // position 0 marks a column outside the key.
                _columnsProvince.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsProvince.put("prv_code", new TableInfo.Column("prv_code", "TEXT", false, 0));
                _columnsProvince.put("prv_name", new TableInfo.Column("prv_name", "TEXT", false, 0));
                // Empty, because the CREATE statement declares no foreign keys. A migration that
                // adds a foreign key to the real table makes the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysProvince = new HashSet<TableInfo.ForeignKey>(0);
                // The expected index set is empty, matching the absence of any CREATE INDEX
                // statement in createAllTables.
                final HashSet<TableInfo.Index> _indicesProvince = new HashSet<TableInfo.Index>(0);
                // Bundles the name, columns, foreign keys and indices into the expected
                // description. The name must be the exact table name, because equality compares it
                // too.
                final TableInfo _infoProvince = new TableInfo("bxh_province", _columnsProvince, _foreignKeysProvince, _indicesProvince);
                final TableInfo _existingProvince = TableInfo.read(db, "bxh_province");
                // Equality compares the table name, the columns keyed by name and the foreign
                // keys. Column order in the file does not matter, but each column's type,
                // nullability and key position must match.
                if (! _infoProvince.equals(_existingProvince)) {
                    // The message includes both TableInfo strings and the entity class name, so a
                    // failing migration can be diagnosed from the exception text alone.
                    throw new IllegalStateException("Migration didn't properly handle bxh_province(com.elbevik.app.child.modules.personinfo.model.Province).\n"
                            + " Expected:\n" + _infoProvince + "\n"
                            + " Found:\n" + _existingProvince);
                }
                // bxh_city expects seven columns, with id again the only key at position 1.
                // is_hidden is its only NOT NULL column besides the key, matching its CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(7);
                _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCity.put("prv_code", new TableInfo.Column("prv_code", "TEXT", false, 0));
                _columnsCity.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0));
                _columnsCity.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0));
                _columnsCity.put("web_code", new TableInfo.Column("web_code", "TEXT", false, 0));
                _columnsCity.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0));
                _columnsCity.put("add_time", new TableInfo.Column("add_time", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCity = new TableInfo("bxh_city", _columnsCity, _foreignKeysCity, _indicesCity);
                final TableInfo _existingCity = TableInfo.read(db, "bxh_city");
                if (! _infoCity.equals(_existingCity)) {
                    throw new IllegalStateException("Migration didn't properly handle bxh_city(com.elbevik.app.child.modules.personinfo.model.City).\n"
                            + " Expected:\n" + _infoCity + "\n"
                            + " Found:\n" + _existingCity);
                }
                // bxh_country expects six columns. Compared with bxh_city it lacks city_name,
                // web_code and add_time and adds county_code and county_name.
                final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(6);
                _columnsCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCountry.put("prv_code", new TableInfo.Column("prv_code", "TEXT", false, 0));
                _columnsCountry.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0));
                _columnsCountry.put("county_code", new TableInfo.Column("county_code", "TEXT", false, 0));
                _columnsCountry.put("county_name", new TableInfo.Column("county_name", "TEXT", false, 0));
                _columnsCountry.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCountry = new TableInfo("bxh_country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
                final TableInfo _existingCountry = TableInfo.read(db, "bxh_country");
                if (! _infoCountry.equals(_existingCountry)) {
                    throw new IllegalStateException("Migration didn't properly handle bxh_country(com.elbevik.app.child.modules.personinfo.model.Country).\n"
                            + " Expected:\n" + _infoCountry + "\n"
                            + " Found:\n" + _existingCountry);
                }
                // bxh_grow_foot_manage is checked with its TEXT user_id at key position 1. The key
                // must be TEXT in the file: a migration that leaves an INTEGER user_id fails here
                // even if the values look alike.
                final HashMap<String, TableInfo.Column> _columnsGrowFootManage = new HashMap<String, TableInfo.Column>(10);
                _columnsGrowFootManage.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
                _columnsGrowFootManage.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsGrowFootManage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsGrowFootManage.put("teacher_count", new TableInfo.Column("teacher_count", "INTEGER", true, 0));
                _columnsGrowFootManage.put("parent_count", new TableInfo.Column("parent_count", "INTEGER", true, 0));
                _columnsGrowFootManage.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsGrowFootManage.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsGrowFootManage.put("old_class_code", new TableInfo.Column("old_class_code", "TEXT", false, 0));
                _columnsGrowFootManage.put("user_account_type", new TableInfo.Column("user_account_type", "INTEGER", true, 0));
                _columnsGrowFootManage.put("family_userid", new TableInfo.Column("family_userid", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGrowFootManage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGrowFootManage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGrowFootManage = new TableInfo("bxh_grow_foot_manage", _columnsGrowFootManage, _foreignKeysGrowFootManage, _indicesGrowFootManage);
                final TableInfo _existingGrowFootManage = TableInfo.read(db, "bxh_grow_foot_manage");
                if (! _infoGrowFootManage.equals(_existingGrowFootManage)) {
                    throw new IllegalStateException("Migration didn't properly handle bxh_grow_foot_manage(com.elbevik.app.child.modules.timeline.model.GrowFootBean).\n"
                            + " Expected:\n" + _infoGrowFootManage + "\n"
                            + " Found:\n" + _existingGrowFootManage);
                }
                // In bxh_school_class the key is _id, not id. A migration that renames the column
                // removes it from the name-keyed map and fails the check.
                final HashMap<String, TableInfo.Column> _columnsSchoolClass = new HashMap<String, TableInfo.Column>(4);
                _columnsSchoolClass.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsSchoolClass.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsSchoolClass.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0));
                _columnsSchoolClass.put("grade_json", new TableInfo.Column("grade_json", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSchoolClass = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSchoolClass = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSchoolClass = new TableInfo("bxh_school_class", _columnsSchoolClass, _foreignKeysSchoolClass, _indicesSchoolClass);
                final TableInfo _existingSchoolClass = TableInfo.read(db, "bxh_school_class");
                if (! _infoSchoolClass.equals(_existingSchoolClass)) {
                    throw new IllegalStateException("Migration didn't properly handle bxh_school_class(com.elbevik.app.child.modules.timeline.model.Grade).\n"
                            + " Expected:\n" + _infoSchoolClass + "\n"
                            + " Found:\n" + _existingSchoolClass);
                }
                // Sixty columns are expected for bxh_timeline_item, matching the sixty columns in
                // its CREATE statement. The map is keyed by name, so the order of these puts need
                // not match the table's column order.
                final HashMap<String, TableInfo.Column> _columnsTimelineItem = new HashMap<String, TableInfo.Column>(60);
                // Many flags in this table are INTEGER NOT NULL. A migration that adds such a
                // column with ALTER TABLE must give it a non-null DEFAULT, because SQLite refuses
                // ADD COLUMN with NOT NULL and no default.
                _columnsTimelineItem.put("is_zan", new TableInfo.Column("is_zan", "INTEGER", true, 0));
                _columnsTimelineItem.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
                _columnsTimelineItem.put("share_url", new TableInfo.Column("share_url", "TEXT", false, 0));
                _columnsTimelineItem.put("is_teacher_daifa", new TableInfo.Column("is_teacher_daifa", "INTEGER", true, 0));
                _columnsTimelineItem.put("come_from", new TableInfo.Column("come_from", "TEXT", false, 0));
                _columnsTimelineItem.put("is_can_delete", new TableInfo.Column("is_can_delete", "INTEGER", true, 0));
                _columnsTimelineItem.put("is_can_audit", new TableInfo.Column("is_can_audit", "INTEGER", true, 0));
                _columnsTimelineItem.put("is_can_hidden", new TableInfo.Column("is_can_hidden", "INTEGER", true, 0));
                // db_id is expected NOT NULL at key position 1. AUTOINCREMENT is not part of what
                // is compared, so a migration that recreates db_id as a plain INTEGER PRIMARY KEY
                // would still pass.
                _columnsTimelineItem.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                // id is NOT NULL but at key position 0, so it is checked as an ordinary column and
                // the schema does not enforce that id is unique.
                _columnsTimelineItem.put("id", new TableInfo.Column("id", "TEXT", true, 0));
                _columnsTimelineItem.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0));
                _columnsTimelineItem.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsTimelineItem.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsTimelineItem.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsTimelineItem.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0));
                _columnsTimelineItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsTimelineItem.put("context", new TableInfo.Column("context", "TEXT", false, 0));
                _columnsTimelineItem.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsTimelineItem.put("is_my", new TableInfo.Column("is_my", "INTEGER", true, 0));
                _columnsTimelineItem.put("share", new TableInfo.Column("share", "INTEGER", true, 0));
                _columnsTimelineItem.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
                _columnsTimelineItem.put("group_Id", new TableInfo.Column("group_Id", "TEXT", false, 0));
                _columnsTimelineItem.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
                _columnsTimelineItem.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsTimelineItem.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsTimelineItem.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0));
                _columnsTimelineItem.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0));
                _columnsTimelineItem.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
                _columnsTimelineItem.put("sound_url", new TableInfo.Column("sound_url", "TEXT", false, 0));
                _columnsTimelineItem.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0));
                _columnsTimelineItem.put("good_count", new TableInfo.Column("good_count", "INTEGER", true, 0));
                _columnsTimelineItem.put("object_count", new TableInfo.Column("object_count", "INTEGER", true, 0));
                _columnsTimelineItem.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0));
                _columnsTimelineItem.put("target_user_id", new TableInfo.Column("target_user_id", "TEXT", false, 0));
                _columnsTimelineItem.put("target_true_name", new TableInfo.Column("target_true_name", "TEXT", false, 0));
                _columnsTimelineItem.put("record_date", new TableInfo.Column("record_date", "TEXT", false, 0));
                _columnsTimelineItem.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsTimelineItem.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsTimelineItem.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
                _columnsTimelineItem.put("albumn_name", new TableInfo.Column("albumn_name", "TEXT", false, 0));
                _columnsTimelineItem.put("albumn_cover", new TableInfo.Column("albumn_cover", "TEXT", false, 0));
                _columnsTimelineItem.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0));
                _columnsTimelineItem.put("show_state", new TableInfo.Column("show_state", "INTEGER", true, 0));
                _columnsTimelineItem.put("publish_user_id", new TableInfo.Column("publish_user_id", "TEXT", false, 0));
                _columnsTimelineItem.put("rewards_start_count", new TableInfo.Column("rewards_start_count", "INTEGER", true, 0));
                _columnsTimelineItem.put("upload_file_count", new TableInfo.Column("upload_file_count", "INTEGER", true, 0));
                _columnsTimelineItem.put("user_account_type", new TableInfo.Column("user_account_type", "INTEGER", true, 0));
                _columnsTimelineItem.put("family_user_id", new TableInfo.Column("family_user_id", "TEXT", false, 0));
                _columnsTimelineItem.put("target_user_account_type", new TableInfo.Column("target_user_account_type", "INTEGER", true, 0));
                _columnsTimelineItem.put("target_family_user_id", new TableInfo.Column("target_family_user_id", "TEXT", false, 0));
                _columnsTimelineItem.put("XV_base_category", new TableInfo.Column("XV_base_category", "INTEGER", true, 0));
                _columnsTimelineItem.put("category_background_color", new TableInfo.Column("category_background_color", "TEXT", false, 0));
                _columnsTimelineItem.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsTimelineItem.put("video_cover_url", new TableInfo.Column("video_cover_url", "TEXT", false, 0));
                _columnsTimelineItem.put("resend_type", new TableInfo.Column("resend_type", "INTEGER", true, 0));
                // timeLine_src and XV_base_category are also mixed-case names and must keep
                // exactly this spelling in migrations, for the same reason as group_Id.
                _columnsTimelineItem.put("timeLine_src", new TableInfo.Column("timeLine_src", "INTEGER", true, 0));
                _columnsTimelineItem.put("is_send_sms", new TableInfo.Column("is_send_sms", "INTEGER", true, 0));
                _columnsTimelineItem.put("sms_title", new TableInfo.Column("sms_title", "TEXT", false, 0));
                _columnsTimelineItem.put("sms_content", new TableInfo.Column("sms_content", "TEXT", false, 0));
                _columnsTimelineItem.put("owner_user_code", new TableInfo.Column("owner_user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTimelineItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTimelineItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTimelineItem = new TableInfo("bxh_timeline_item", _columnsTimelineItem, _foreignKeysTimelineItem, _indicesTimelineItem);
                final TableInfo _existingTimelineItem = TableInfo.read(db, "bxh_timeline_item");
                if (! _infoTimelineItem.equals(_existingTimelineItem)) {
                    throw new IllegalStateException("Migration didn't properly handle bxh_timeline_item(com.elbevik.app.child.modules.timeline.model.TimeLineItem).\n"
                            + " Expected:\n" + _infoTimelineItem + "\n"
                            + " Found:\n" + _existingTimelineItem);
                }
                // notice expects twenty-five columns, and its key column is the only nullable
                // primary key in this schema.
                final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(25);
                _columnsNotice.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
                _columnsNotice.put("is_view_note", new TableInfo.Column("is_view_note", "INTEGER", true, 0));
                _columnsNotice.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
                _columnsNotice.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0));
                _columnsNotice.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
                _columnsNotice.put("total_user_count", new TableInfo.Column("total_user_count", "INTEGER", true, 0));
                _columnsNotice.put("total_view_user_count", new TableInfo.Column("total_view_user_count", "INTEGER", true, 0));
                _columnsNotice.put("new_notice_id", new TableInfo.Column("new_notice_id", "TEXT", false, 0));
                // notice_id is expected to be a nullable INTEGER, unlike the INTEGER NOT NULL
                // counters around it, so a migration must not add NOT NULL to it.
                _columnsNotice.put("notice_id", new TableInfo.Column("notice_id", "INTEGER", false, 0));
                _columnsNotice.put("s_id", new TableInfo.Column("s_id", "TEXT", false, 0));
                _columnsNotice.put("sender_usermail", new TableInfo.Column("sender_usermail", "TEXT", false, 0));
                _columnsNotice.put("send_truename", new TableInfo.Column("send_truename", "TEXT", false, 0));
                _columnsNotice.put("accept_mails", new TableInfo.Column("accept_mails", "TEXT", false, 0));
                _columnsNotice.put("accept_names", new TableInfo.Column("accept_names", "TEXT", false, 0));
                _columnsNotice.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNotice.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsNotice.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
                _columnsNotice.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                _columnsNotice.put("is_our", new TableInfo.Column("is_our", "INTEGER", true, 0));
                _columnsNotice.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
                _columnsNotice.put("user_must_sign", new TableInfo.Column("user_must_sign", "INTEGER", true, 0));
                _columnsNotice.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                _columnsNotice.put("send_avater", new TableInfo.Column("send_avater", "TEXT", false, 0));
                _columnsNotice.put("growing_category", new TableInfo.Column("growing_category", "INTEGER", true, 0));
                _columnsNotice.put("xvbase_category", new TableInfo.Column("xvbase_category", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
                final TableInfo _existingNotice = TableInfo.read(db, "notice");
                if (! _infoNotice.equals(_existingNotice)) {
                    throw new IllegalStateException("Migration didn't properly handle notice(com.elbevik.app.child.modules.notice.model.Notice).\n"
                            + " Expected:\n" + _infoNotice + "\n"
                            + " Found:\n" + _existingNotice);
                }
                // badge_number uses type as the INTEGER key, and count, display_mode and module
                // must all be NOT NULL; only user_code may hold NULL.
                final HashMap<String, TableInfo.Column> _columnsBadgeNumber = new HashMap<String, TableInfo.Column>(5);
                _columnsBadgeNumber.put("type", new TableInfo.Column("type", "INTEGER", true, 1));
                _columnsBadgeNumber.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                _columnsBadgeNumber.put("display_mode", new TableInfo.Column("display_mode", "INTEGER", true, 0));
                _columnsBadgeNumber.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
                _columnsBadgeNumber.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeNumber = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBadgeNumber = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBadgeNumber = new TableInfo("badge_number", _columnsBadgeNumber, _foreignKeysBadgeNumber, _indicesBadgeNumber);
                final TableInfo _existingBadgeNumber = TableInfo.read(db, "badge_number");
                if (! _infoBadgeNumber.equals(_existingBadgeNumber)) {
                    throw new IllegalStateException("Migration didn't properly handle badge_number(com.elbevik.app.child.modules.common.model.BadgeNumber).\n"
                            + " Expected:\n" + _infoBadgeNumber + "\n"
                            + " Found:\n" + _existingBadgeNumber);
                }
                // Thirteen columns, all TEXT, with id as the only NOT NULL one, so every value in
                // recipe is checked against the TEXT type.
                final HashMap<String, TableInfo.Column> _columnsRecipe = new HashMap<String, TableInfo.Column>(13);
                _columnsRecipe.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsRecipe.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsRecipe.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
                _columnsRecipe.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                // state is TEXT in recipe and week_plan but INTEGER NOT NULL in bxh_timeline_item,
                // group_info and attachment_info. Each table's check uses its own type, so a
                // migration cannot share one column definition across them.
                _columnsRecipe.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsRecipe.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsRecipe.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsRecipe.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsRecipe.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsRecipe.put("wcontext", new TableInfo.Column("wcontext", "TEXT", false, 0));
                _columnsRecipe.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                _columnsRecipe.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
                _columnsRecipe.put("food_type", new TableInfo.Column("food_type", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecipe = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecipe = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecipe = new TableInfo("recipe", _columnsRecipe, _foreignKeysRecipe, _indicesRecipe);
                final TableInfo _existingRecipe = TableInfo.read(db, "recipe");
                if (! _infoRecipe.equals(_existingRecipe)) {
                    throw new IllegalStateException("Migration didn't properly handle recipe(com.elbevik.app.child.modules.recipe.model.Recipe).\n"
                            + " Expected:\n" + _infoRecipe + "\n"
                            + " Found:\n" + _existingRecipe);
                }
                // week_plan also expects only TEXT columns, with id as the only NOT NULL one. It
                // differs from recipe by having class_code and class_name and by lacking send_date
                // and food_type.
                final HashMap<String, TableInfo.Column> _columnsWeekPlan = new HashMap<String, TableInfo.Column>(13);
                _columnsWeekPlan.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsWeekPlan.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                _columnsWeekPlan.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsWeekPlan.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsWeekPlan.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                _columnsWeekPlan.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsWeekPlan.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsWeekPlan.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsWeekPlan.put("wcontext", new TableInfo.Column("wcontext", "TEXT", false, 0));
                _columnsWeekPlan.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0));
                _columnsWeekPlan.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsWeekPlan.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsWeekPlan.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWeekPlan = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWeekPlan = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWeekPlan = new TableInfo("week_plan", _columnsWeekPlan, _foreignKeysWeekPlan, _indicesWeekPlan);
                final TableInfo _existingWeekPlan = TableInfo.read(db, "week_plan");
                if (! _infoWeekPlan.equals(_existingWeekPlan)) {
                    throw new IllegalStateException("Migration didn't properly handle week_plan(com.elbevik.app.child.modules.plan.model.WeekPlan).\n"
                            + " Expected:\n" + _infoWeekPlan + "\n"
                            + " Found:\n" + _existingWeekPlan);
                }
                // video_class_open_classroom uses pk_id as the key while id is nullable TEXT. The
                // five if_ and is_ flags are INTEGER NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsVideoClassOpenClassroom = new HashMap<String, TableInfo.Column>(17);
                _columnsVideoClassOpenClassroom.put("pk_id", new TableInfo.Column("pk_id", "TEXT", true, 1));
                _columnsVideoClassOpenClassroom.put("id", new TableInfo.Column("id", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("add_user_id", new TableInfo.Column("add_user_id", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("video_name", new TableInfo.Column("video_name", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("if_play_voice", new TableInfo.Column("if_play_voice", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("if_record", new TableInfo.Column("if_record", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("if_public", new TableInfo.Column("if_public", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("if_audit", new TableInfo.Column("if_audit", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("is_before", new TableInfo.Column("is_before", "INTEGER", true, 0));
                _columnsVideoClassOpenClassroom.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("next_play_string", new TableInfo.Column("next_play_string", "TEXT", false, 0));
                _columnsVideoClassOpenClassroom.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoClassOpenClassroom = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoClassOpenClassroom = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoClassOpenClassroom = new TableInfo("video_class_open_classroom", _columnsVideoClassOpenClassroom, _foreignKeysVideoClassOpenClassroom, _indicesVideoClassOpenClassroom);
                final TableInfo _existingVideoClassOpenClassroom = TableInfo.read(db, "video_class_open_classroom");
                if (! _infoVideoClassOpenClassroom.equals(_existingVideoClassOpenClassroom)) {
                    throw new IllegalStateException("Migration didn't properly handle video_class_open_classroom(com.elbevik.app.child.modules.videoclass.model.OpenClassroom).\n"
                            + " Expected:\n" + _infoVideoClassOpenClassroom + "\n"
                            + " Found:\n" + _existingVideoClassOpenClassroom);
                }
                // visitors expects twenty-two columns with pk_id as the key. man_n, woman_n, type,
                // reason, if_leave and check_type are INTEGER NOT NULL, and every other column
                // apart from pk_id is nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsVisitors = new HashMap<String, TableInfo.Column>(22);
                _columnsVisitors.put("pk_id", new TableInfo.Column("pk_id", "TEXT", true, 1));
                _columnsVisitors.put("id", new TableInfo.Column("id", "TEXT", false, 0));
                _columnsVisitors.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                _columnsVisitors.put("number", new TableInfo.Column("number", "TEXT", false, 0));
                _columnsVisitors.put("xm", new TableInfo.Column("xm", "TEXT", false, 0));
                _columnsVisitors.put("man_n", new TableInfo.Column("man_n", "INTEGER", true, 0));
                _columnsVisitors.put("woman_n", new TableInfo.Column("woman_n", "INTEGER", true, 0));
                _columnsVisitors.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
                _columnsVisitors.put("card_id", new TableInfo.Column("card_id", "TEXT", false, 0));
                _columnsVisitors.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsVisitors.put("place", new TableInfo.Column("place", "TEXT", false, 0));
                _columnsVisitors.put("tel", new TableInfo.Column("tel", "TEXT", false, 0));
                _columnsVisitors.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0));
                _columnsVisitors.put("who", new TableInfo.Column("who", "TEXT", false, 0));
                _columnsVisitors.put("link_who", new TableInfo.Column("link_who", "TEXT", false, 0));
                _columnsVisitors.put("e_time", new TableInfo.Column("e_time", "TEXT", false, 0));
                _columnsVisitors.put("sign", new TableInfo.Column("sign", "TEXT", false, 0));
                _columnsVisitors.put("if_leave", new TableInfo.Column("if_leave", "INTEGER", true, 0));
                _columnsVisitors.put("l_time", new TableInfo.Column("l_time", "TEXT", false, 0));
                _columnsVisitors.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
                _columnsVisitors.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                _columnsVisitors.put("check_type", new TableInfo.Column("check_type", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVisitors = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVisitors = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVisitors = new TableInfo("visitors", _columnsVisitors, _foreignKeysVisitors, _indicesVisitors);
                final TableInfo _existingVisitors = TableInfo.read(db, "visitors");
                if (! _infoVisitors.equals(_existingVisitors)) {
                    throw new IllegalStateException("Migration didn't properly handle visitors(com.elbevik.app.child.modules.visitor.model.Visitors).\n"
                            + " Expected:\n" + _infoVisitors + "\n"
                            + " Found:\n" + _existingVisitors);
                }
                // In group_info every INTEGER column is NOT NULL. The TEXT columns are nullable
                // except user_code.
                final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(16);
                _columnsGroupInfo.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                _columnsGroupInfo.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
                _columnsGroupInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsGroupInfo.put("desx", new TableInfo.Column("desx", "TEXT", false, 0));
                _columnsGroupInfo.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsGroupInfo.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsGroupInfo.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
                _columnsGroupInfo.put("cover_type", new TableInfo.Column("cover_type", "INTEGER", true, 0));
                _columnsGroupInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsGroupInfo.put("target", new TableInfo.Column("target", "INTEGER", true, 0));
                _columnsGroupInfo.put("user_code", new TableInfo.Column("user_code", "TEXT", true, 0));
                _columnsGroupInfo.put("compressed", new TableInfo.Column("compressed", "INTEGER", true, 0));
                _columnsGroupInfo.put("dest", new TableInfo.Column("dest", "INTEGER", true, 0));
                _columnsGroupInfo.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
                _columnsGroupInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
                _columnsGroupInfo.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGroupInfo = new TableInfo("group_info", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
                final TableInfo _existingGroupInfo = TableInfo.read(db, "group_info");
                if (! _infoGroupInfo.equals(_existingGroupInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle group_info(com.elbevik.app.child.modules.queue.model.GroupInfo).\n"
                            + " Expected:\n" + _infoGroupInfo + "\n"
                            + " Found:\n" + _existingGroupInfo);
                }
                // attachment_info expects twelve columns. type, total, current and state are NOT
                // NULL INTEGERs, and group_id, path and user_code are the NOT NULL TEXT columns.
                final HashMap<String, TableInfo.Column> _columnsAttachmentInfo = new HashMap<String, TableInfo.Column>(12);
                _columnsAttachmentInfo.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                // group_id is checked as NOT NULL here, while the group_info column of the same
                // name is nullable, so a migration must keep each table's own flag.
                _columnsAttachmentInfo.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0));
                _columnsAttachmentInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("path", new TableInfo.Column("path", "TEXT", true, 0));
                _columnsAttachmentInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsAttachmentInfo.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("current", new TableInfo.Column("current", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsAttachmentInfo.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsAttachmentInfo.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
                _columnsAttachmentInfo.put("remote_id", new TableInfo.Column("remote_id", "TEXT", false, 0));
                _columnsAttachmentInfo.put("user_code", new TableInfo.Column("user_code", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAttachmentInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAttachmentInfo = new TableInfo("attachment_info", _columnsAttachmentInfo, _foreignKeysAttachmentInfo, _indicesAttachmentInfo);
                final TableInfo _existingAttachmentInfo = TableInfo.read(db, "attachment_info");
                if (! _infoAttachmentInfo.equals(_existingAttachmentInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle attachment_info(com.elbevik.app.child.modules.queue.model.AttachmentInfo).\n"
                            + " Expected:\n" + _infoAttachmentInfo + "\n"
                            + " Found:\n" + _existingAttachmentInfo);
                }
                // xuequ_find expects twelve columns with id as the TEXT key. category, type and
                // is_commend are its INTEGER NOT NULL columns.
                final HashMap<String, TableInfo.Column> _columnsXuequFind = new HashMap<String, TableInfo.Column>(12);
                _columnsXuequFind.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsXuequFind.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsXuequFind.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsXuequFind.put("pic", new TableInfo.Column("pic", "TEXT", false, 0));
                _columnsXuequFind.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
                _columnsXuequFind.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsXuequFind.put("add_time", new TableInfo.Column("add_time", "TEXT", false, 0));
                _columnsXuequFind.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsXuequFind.put("user_pic", new TableInfo.Column("user_pic", "TEXT", false, 0));
                _columnsXuequFind.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsXuequFind.put("is_commend", new TableInfo.Column("is_commend", "INTEGER", true, 0));
                _columnsXuequFind.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysXuequFind = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesXuequFind = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoXuequFind = new TableInfo("xuequ_find", _columnsXuequFind, _foreignKeysXuequFind, _indicesXuequFind);
                final TableInfo _existingXuequFind = TableInfo.read(db, "xuequ_find");
                if (! _infoXuequFind.equals(_existingXuequFind)) {
                    throw new IllegalStateException("Migration didn't properly handle xuequ_find(com.elbevik.app.child.modules.frame.model.XueQuFind).\n"
                            + " Expected:\n" + _infoXuequFind + "\n"
                            + " Found:\n" + _existingXuequFind);
                }
                // edu_list expects fifteen columns. type, is_commend, hits, plnum and is_coll are
                // INTEGER NOT NULL, and the table carries user_id rather than user_code.
                final HashMap<String, TableInfo.Column> _columnsEduList = new HashMap<String, TableInfo.Column>(15);
                _columnsEduList.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsEduList.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsEduList.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsEduList.put("key_words", new TableInfo.Column("key_words", "TEXT", false, 0));
                _columnsEduList.put("contents", new TableInfo.Column("contents", "TEXT", false, 0));
                _columnsEduList.put("is_commend", new TableInfo.Column("is_commend", "INTEGER", true, 0));
                _columnsEduList.put("hits", new TableInfo.Column("hits", "INTEGER", true, 0));
                _columnsEduList.put("plnum", new TableInfo.Column("plnum", "INTEGER", true, 0));
                _columnsEduList.put("add_time", new TableInfo.Column("add_time", "TEXT", false, 0));
                _columnsEduList.put("lai_yuan", new TableInfo.Column("lai_yuan", "TEXT", false, 0));
                _columnsEduList.put("pics", new TableInfo.Column("pics", "TEXT", false, 0));
                _columnsEduList.put("uname", new TableInfo.Column("uname", "TEXT", false, 0));
                _columnsEduList.put("utx", new TableInfo.Column("utx", "TEXT", false, 0));
                _columnsEduList.put("is_coll", new TableInfo.Column("is_coll", "INTEGER", true, 0));
                _columnsEduList.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEduList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEduList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEduList = new TableInfo("edu_list", _columnsEduList, _foreignKeysEduList, _indicesEduList);
                final TableInfo _existingEduList = TableInfo.read(db, "edu_list");
                if (! _infoEduList.equals(_existingEduList)) {
                    throw new IllegalStateException("Migration didn't properly handle edu_list(com.elbevik.app.child.modules.find.model.EduList).\n"
                            + " Expected:\n" + _infoEduList + "\n"
                            + " Found:\n" + _existingEduList);
                }
                // child_activities expects thirty columns, with id at key position 1 even though
                // avatar, complet_num, do_status and imgurl come before it in the table. What is
                // compared is the key position, not where the column sits in the table.
                final HashMap<String, TableInfo.Column> _columnsChildActivities = new HashMap<String, TableInfo.Column>(30);
                _columnsChildActivities.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsChildActivities.put("complet_num", new TableInfo.Column("complet_num", "INTEGER", true, 0));
                _columnsChildActivities.put("do_status", new TableInfo.Column("do_status", "INTEGER", true, 0));
                _columnsChildActivities.put("imgurl", new TableInfo.Column("imgurl", "TEXT", false, 0));
                _columnsChildActivities.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsChildActivities.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsChildActivities.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsChildActivities.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsChildActivities.put("promoter_id", new TableInfo.Column("promoter_id", "TEXT", false, 0));
                _columnsChildActivities.put("promoter_name", new TableInfo.Column("promoter_name", "TEXT", false, 0));
                _columnsChildActivities.put("school_code", new TableInfo.Column("school_code", "TEXT", false, 0));
                _columnsChildActivities.put("accept_grade", new TableInfo.Column("accept_grade", "TEXT", false, 0));
                _columnsChildActivities.put("accept_class", new TableInfo.Column("accept_class", "TEXT", false, 0));
                _columnsChildActivities.put("accept_class_name", new TableInfo.Column("accept_class_name", "TEXT", false, 0));
                _columnsChildActivities.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsChildActivities.put("attachment_type", new TableInfo.Column("attachment_type", "INTEGER", true, 0));
                _columnsChildActivities.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
                _columnsChildActivities.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
                _columnsChildActivities.put("strat_date", new TableInfo.Column("strat_date", "TEXT", false, 0));
                _columnsChildActivities.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                _columnsChildActivities.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsChildActivities.put("cyl", new TableInfo.Column("cyl", "INTEGER", true, 0));
                _columnsChildActivities.put("fwl", new TableInfo.Column("fwl", "INTEGER", true, 0));
                _columnsChildActivities.put("file_path1", new TableInfo.Column("file_path1", "TEXT", false, 0));
                _columnsChildActivities.put("file_path2", new TableInfo.Column("file_path2", "TEXT", false, 0));
                _columnsChildActivities.put("file_path3", new TableInfo.Column("file_path3", "TEXT", false, 0));
                _columnsChildActivities.put("file_path4", new TableInfo.Column("file_path4", "TEXT", false, 0));
                _columnsChildActivities.put("file_path5", new TableInfo.Column("file_path5", "TEXT", false, 0));
                _columnsChildActivities.put("file_path6", new TableInfo.Column("file_path6", "TEXT", false, 0));
                _columnsChildActivities.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChildActivities = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChildActivities = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChildActivities = new TableInfo("child_activities", _columnsChildActivities, _foreignKeysChildActivities, _indicesChildActivities);
                final TableInfo _existingChildActivities = TableInfo.read(db, "child_activities");
                if (! _infoChildActivities.equals(_existingChildActivities)) {
                    throw new IllegalStateException("Migration didn't properly handle child_activities(com.elbevik.app.child.modules.find.model.ChildActivities).\n"
                            + " Expected:\n" + _infoChildActivities + "\n"
                            + " Found:\n" + _existingChildActivities);
                }
                // select_publish_type spells xv_base_category in lower case, unlike
                // XV_base_category in bxh_timeline_item, and each spelling is checked exactly as
                // written.
                final HashMap<String, TableInfo.Column> _columnsSelectPublishType = new HashMap<String, TableInfo.Column>(10);
                _columnsSelectPublishType.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsSelectPublishType.put("school_code", new TableInfo.Column("school_code", "TEXT", false, 0));
                _columnsSelectPublishType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSelectPublishType.put("growing_category", new TableInfo.Column("growing_category", "INTEGER", true, 0));
                _columnsSelectPublishType.put("xv_base_category", new TableInfo.Column("xv_base_category", "INTEGER", true, 0));
                _columnsSelectPublishType.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0));
                _columnsSelectPublishType.put("number", new TableInfo.Column("number", "INTEGER", true, 0));
                _columnsSelectPublishType.put("is_can_mobile_add_growing", new TableInfo.Column("is_can_mobile_add_growing", "INTEGER", true, 0));
                _columnsSelectPublishType.put("is_select", new TableInfo.Column("is_select", "INTEGER", true, 0));
                _columnsSelectPublishType.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSelectPublishType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSelectPublishType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSelectPublishType = new TableInfo("select_publish_type", _columnsSelectPublishType, _foreignKeysSelectPublishType, _indicesSelectPublishType);
                final TableInfo _existingSelectPublishType = TableInfo.read(db, "select_publish_type");
                if (! _infoSelectPublishType.equals(_existingSelectPublishType)) {
                    throw new IllegalStateException("Migration didn't properly handle select_publish_type(com.elbevik.app.child.modules.timeline.model.SelectPublishType).\n"
                            + " Expected:\n" + _infoSelectPublishType + "\n"
                            + " Found:\n" + _existingSelectPublishType);
                }
                // single_class_personal expects twelve columns with the TEXT user_code as key.
                // grow_state, comment_state and is_bind_token are checked as TEXT, not INTEGER.
                final HashMap<String, TableInfo.Column> _columnsSingleClassPersonal = new HashMap<String, TableInfo.Column>(12);
                _columnsSingleClassPersonal.put("user_code", new TableInfo.Column("user_code", "TEXT", true, 1));
                _columnsSingleClassPersonal.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("true_name", new TableInfo.Column("true_name", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("mail_number", new TableInfo.Column("mail_number", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("jz_tel", new TableInfo.Column("jz_tel", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("grow_state", new TableInfo.Column("grow_state", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("comment_state", new TableInfo.Column("comment_state", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("is_bind_token", new TableInfo.Column("is_bind_token", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("school", new TableInfo.Column("school", "TEXT", false, 0));
                _columnsSingleClassPersonal.put("is_select", new TableInfo.Column("is_select", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSingleClassPersonal = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSingleClassPersonal = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSingleClassPersonal = new TableInfo("single_class_personal", _columnsSingleClassPersonal, _foreignKeysSingleClassPersonal, _indicesSingleClassPersonal);
                final TableInfo _existingSingleClassPersonal = TableInfo.read(db, "single_class_personal");
                if (! _infoSingleClassPersonal.equals(_existingSingleClassPersonal)) {
                    throw new IllegalStateException("Migration didn't properly handle single_class_personal(com.elbevik.app.child.modules.common.model.SingleClassPersonal).\n"
                            + " Expected:\n" + _infoSingleClassPersonal + "\n"
                            + " Found:\n" + _existingSingleClassPersonal);
                }
                // bxh_view_info expects eight columns. db_id, view_id, view_order and
                // view_show_type are the NOT NULL INTEGERs.
                final HashMap<String, TableInfo.Column> _columnsBxhViewInfo = new HashMap<String, TableInfo.Column>(8);
                // The CREATE statement declares db_id inline as INTEGER PRIMARY KEY AUTOINCREMENT
                // NOT NULL. table_info reports an inline key and a table-constraint key the same
                // way, with key position 1, so either form passes.
                _columnsBxhViewInfo.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1));
                _columnsBxhViewInfo.put("view_id", new TableInfo.Column("view_id", "INTEGER", true, 0));
                _columnsBxhViewInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsBxhViewInfo.put("view_name", new TableInfo.Column("view_name", "TEXT", false, 0));
                _columnsBxhViewInfo.put("view_order", new TableInfo.Column("view_order", "INTEGER", true, 0));
                _columnsBxhViewInfo.put("view_icon_url", new TableInfo.Column("view_icon_url", "TEXT", false, 0));
                _columnsBxhViewInfo.put("view_show_type", new TableInfo.Column("view_show_type", "INTEGER", true, 0));
                _columnsBxhViewInfo.put("view_modules", new TableInfo.Column("view_modules", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBxhViewInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBxhViewInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBxhViewInfo = new TableInfo("bxh_view_info", _columnsBxhViewInfo, _foreignKeysBxhViewInfo, _indicesBxhViewInfo);
                final TableInfo _existingBxhViewInfo = TableInfo.read(db, "bxh_view_info");
                // This is the last table checked. If validateMigration returns normally, every
                // table matched and RoomOpenHelper continues with the rest of the upgrade.
                if (! _infoBxhViewInfo.equals(_existingBxhViewInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle bxh_view_info(com.elbevik.app.child.modules.common.model.AppViewInfo).\n"
                            + " Expected:\n" + _infoBxhViewInfo + "\n"
                            + " Found:\n" + _existingBxhViewInfo);
                }
            }
        }, "8c1f236a6a53e7e65508030c6947ceee", "6dd3d864b3f4206b849c580ead22b8ce");
        // The helper configuration carries only the context, the database name and the
        // RoomOpenHelper callback. A null name, as Room uses for an in-memory database, makes the
        // SQLite helper keep the database in memory only.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
        // Construction is left to the factory from the Room configuration, so a custom
        // SupportSQLiteOpenHelper.Factory given to the builder replaces the default
        // framework-backed helper without any change here.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker over the twenty tables. Observers can register only for names in this
     * list; the tracker rejects an unknown table name.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The names must be the exact table names used in createAllTables. A table missing from
        // this list would never notify LiveData or other observers of its changes.
        return new InvalidationTracker(this, "bxh_province","bxh_city","bxh_country","bxh_grow_foot_manage","bxh_school_class","bxh_timeline_item","notice","badge_number","recipe","week_plan","video_class_open_classroom","visitors","group_info","attachment_info","xuequ_find","edu_list","child_activities","select_publish_type","single_class_personal","bxh_view_info");
    }

    /**
     * Empties every app table in one transaction and then compacts the file. The steps run in this
     * order: refuse the main thread, delete all rows, commit, force a WAL checkpoint, and VACUUM
     * if no outer transaction is still open. Because the deletes share one transaction, a failure
     * in any DELETE rolls all of them back, yet the finally block still runs the checkpoint and
     * the VACUUM attempt.
     */
    @Override
    public void clearAllTables() {
        // Throws IllegalStateException on the main thread unless main-thread queries were allowed
        // on the builder.
        super.assertNotMainThread();
        // Gets the writable connection before the transaction starts. The same object is used
        // afterwards for the checkpoint, the inTransaction test and VACUUM.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // beginTransaction nests. If the caller already holds a transaction, this one joins
            // it, and the deletes are committed only when that outer transaction ends.
            super.beginTransaction();
            // Plain DELETE without WHERE. No foreign keys link these tables, so their order does
            // not matter. AUTOINCREMENT counters in sqlite_sequence are left as they were: if the
            // highest db_id in bxh_timeline_item was 50, the first insert after clearing gets 51.
            _db.execSQL("DELETE FROM `bxh_province`");
            _db.execSQL("DELETE FROM `bxh_city`");
            _db.execSQL("DELETE FROM `bxh_country`");
            _db.execSQL("DELETE FROM `bxh_grow_foot_manage`");
            _db.execSQL("DELETE FROM `bxh_school_class`");
            _db.execSQL("DELETE FROM `bxh_timeline_item`");
            _db.execSQL("DELETE FROM `notice`");
            _db.execSQL("DELETE FROM `badge_number`");
            _db.execSQL("DELETE FROM `recipe`");
            _db.execSQL("DELETE FROM `week_plan`");
            _db.execSQL("DELETE FROM `video_class_open_classroom`");
            _db.execSQL("DELETE FROM `visitors`");
            _db.execSQL("DELETE FROM `group_info`");
            _db.execSQL("DELETE FROM `attachment_info`");
            _db.execSQL("DELETE FROM `xuequ_find`");
            _db.execSQL("DELETE FROM `edu_list`");
            _db.execSQL("DELETE FROM `child_activities`");
            _db.execSQL("DELETE FROM `select_publish_type`");
            _db.execSQL("DELETE FROM `single_class_personal`");
            _db.execSQL("DELETE FROM `bxh_view_info`");
            // Marks success only after all twenty deletes have run. An exception before this line
            // leaves the transaction unmarked, so endTransaction rolls it back.
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally means the connection is never left with this
            // transaction open, whether the deletes succeeded or threw.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the database file so that pages freed by the deletes are
                // released. When the caller's outer transaction is still active, the guard above
                // skips it and the file keeps its size.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy construction, repeated in every accessor below. The unlocked read
     * returns the cached DAO on the fast path, and the synchronized block checks again so that
     * concurrent first calls build only one instance.
     */
    @Override
    public AddressDao regionDao() {
        if (_regionDao != null) {
            return _regionDao;
        } else {
            // Locks on the database object itself, the same monitor every DAO accessor here uses,
            // so the first construction of different DAOs is serialized as well.
            synchronized(this) {
                // Second null check inside the lock. Without it, two threads that both saw null
                // above would each create and store their own DAO.
                if(_regionDao == null) {
                    // The DAO is constructed with this database, so it belongs to this instance; a
                    // new AppDatabase_Impl gets its own DAOs.
                    _regionDao = new AddressDaoImpl(this);
                }
                // Returns from inside the lock, reading the field that this thread or an earlier
                // one set.
                return _regionDao;
            }
        }
    }

    /**
     * Same double-checked pattern as regionDao, keeping the first GrowFootDao in _growFootDao for
     * the life of this database object.
     */
    @Override
    public GrowFootDao growFootDao() {
        if (_growFootDao != null) {
            return _growFootDao;
        } else {
            synchronized(this) {
                if(_growFootDao == null) {
                    _growFootDao = new GrowFootDaoImpl(this);
                }
                return _growFootDao;
            }
        }
    }

    /**
     * Lazy and shared per database instance like the other accessors; once set, _gradeDao is never
     * replaced.
     */
    @Override
    public GradeDao gradeDao() {
        if (_gradeDao != null) {
            return _gradeDao;
        } else {
            synchronized(this) {
                if(_gradeDao == null) {
                    _gradeDao = new GradeDaoImpl(this);
                }
                return _gradeDao;
            }
        }
    }

    /**
     * Declared to return TimeLineDao, while the object stored and returned is a TimeLineDao2, so
     * callers see only the TimeLineDao methods.
     */
    @Override
    public TimeLineDao timeLineDao() {
        if (_timeLineDao != null) {
            return _timeLineDao;
        } else {
            synchronized(this) {
                if(_timeLineDao == null) {
                    _timeLineDao = new TimeLineDao2(this);
                }
                return _timeLineDao;
            }
        }
    }

    /**
     * Builds the NoticeDao once and then keeps it. The null check outside the lock makes every
     * later call lock-free.
     */
    @Override
    public NoticeDao noticeDao() {
        if (_noticeDao != null) {
            return _noticeDao;
        } else {
            synchronized(this) {
                if(_noticeDao == null) {
                    _noticeDao = new NoticeDaoImpl(this);
                }
                return _noticeDao;
            }
        }
    }

    /**
     * Named getBadgeNumberDao, unlike the other accessors, but it follows the same lazy,
     * single-instance rule through _badgeNumberDao.
     */
    @Override
    public BadgeNumberDao getBadgeNumberDao() {
        if (_badgeNumberDao != null) {
            return _badgeNumberDao;
        } else {
            synchronized(this) {
                if(_badgeNumberDao == null) {
                    _badgeNumberDao = new BadgeNumberDaoImpl(this);
                }
                return _badgeNumberDao;
            }
        }
    }

    /**
     * Returns one RecipeDao per database, created on the first call while holding the shared lock
     * on this.
     */
    @Override
    public RecipeDao recipeDao() {
        if (_recipeDao != null) {
            return _recipeDao;
        } else {
            synchronized(this) {
                if(_recipeDao == null) {
                    _recipeDao = new RecipeDaoImpl(this);
                }
                return _recipeDao;
            }
        }
    }

    /**
     * The accessor and field names say week plan while the returned type is PlanDao; both refer to
     * the same cached instance.
     */
    @Override
    public PlanDao weekPlanDao() {
        if (_weekPlanDao != null) {
            return _weekPlanDao;
        } else {
            synchronized(this) {
                if(_weekPlanDao == null) {
                    _weekPlanDao = new PlanDaoImpl(this);
                }
                return _weekPlanDao;
            }
        }
    }

    /**
     * The OpenDateDao is created once and reused. No method here clears the cached field, so it
     * lives as long as this database object.
     */
    @Override
    public OpenDateDao openDateDao() {
        if (_openDateDao != null) {
            return _openDateDao;
        } else {
            synchronized(this) {
                if(_openDateDao == null) {
                    _openDateDao = new OpenDateDaoImpl(this);
                }
                return _openDateDao;
            }
        }
    }

    /**
     * Returns the VisualDao type while the cached object is an OpenClassroomDaoImpl, created on
     * the first call.
     */
    @Override
    public VisualDao visualDao() {
        if (_visualDao != null) {
            return _visualDao;
        } else {
            synchronized(this) {
                if(_visualDao == null) {
                    _visualDao = new OpenClassroomDaoImpl(this);
                }
                return _visualDao;
            }
        }
    }

    /**
     * Caches a VisitorDao_Impl. As in the other accessors, the lock is taken only while the field
     * is still null.
     */
    @Override
    public VisitorDao visitorsDao() {
        if (_visitorsDao != null) {
            return _visitorsDao;
        } else {
            synchronized(this) {
                if(_visitorsDao == null) {
                    _visitorsDao = new VisitorDao_Impl(this);
                }
                return _visitorsDao;
            }
        }
    }

    /**
     * The GroupInfoDao handed out is a GroupInfoDao2 instance, built once and then shared by all
     * callers of this database.
     */
    @Override
    public GroupInfoDao groupInfoDao() {
        if (_groupInfoDao != null) {
            return _groupInfoDao;
        } else {
            synchronized(this) {
                if(_groupInfoDao == null) {
                    _groupInfoDao = new GroupInfoDao2(this);
                }
                return _groupInfoDao;
            }
        }
    }

    /**
     * Same lazy single-instance rule, applied to the AttachmentInfoDao held in _attachmentInfoDao.
     */
    @Override
    public AttachmentInfoDao attachmentInfoDao() {
        if (_attachmentInfoDao != null) {
            return _attachmentInfoDao;
        } else {
            synchronized(this) {
                if(_attachmentInfoDao == null) {
                    _attachmentInfoDao = new AttachmentInfoDaoImpl(this);
                }
                return _attachmentInfoDao;
            }
        }
    }

    /**
     * The FindDao, like every DAO here, is constructed with this database and cached after the
     * first call.
     */
    @Override
    public FindDao findDao() {
        if (_findDao != null) {
            return _findDao;
        } else {
            synchronized(this) {
                if(_findDao == null) {
                    _findDao = new FindDaoImpl(this);
                }
                return _findDao;
            }
        }
    }

    /**
     * The SelectPublishTypeDao is built on demand and shared through its volatile field.
     */
    @Override
    public SelectPublishTypeDao selectPublishTypeDao() {
        if (_selectPublishTypeDao != null) {
            return _selectPublishTypeDao;
        } else {
            synchronized(this) {
                if(_selectPublishTypeDao == null) {
                    _selectPublishTypeDao = new SelectPublishTypeDaoImpl(this);
                }
                return _selectPublishTypeDao;
            }
        }
    }

    /**
     * singleClassDao keeps its SingleClassPersonalDao in _singleClassDao, created at most once per
     * database object.
     */
    @Override
    public SingleClassPersonalDao singleClassDao() {
        if (_singleClassDao != null) {
            return _singleClassDao;
        } else {
            synchronized(this) {
                if(_singleClassDao == null) {
                    _singleClassDao = new SingleClassPersonalDaoImpl(this);
                }
                return _singleClassDao;
            }
        }
    }

    /**
     * functionMoudleDao returns the AppViewInfoDao stored in _appFunctionModuleDao. Callers must
     * use the accessor name exactly as spelled here.
     */
    @Override
    public AppViewInfoDao functionMoudleDao() {
        if (_appFunctionModuleDao != null) {
            return _appFunctionModuleDao;
        } else {
            synchronized(this) {
                if(_appFunctionModuleDao == null) {
                    _appFunctionModuleDao = new AppViewInfoDaoImpl(this);
                }
                return _appFunctionModuleDao;
            }
        }
    }
}
