/*
 * Opens the app's single Room database, which holds every listed entity as a table, and hands out
 * one DAO per feature area. Callers reach it only through getDatabase, which builds the instance
 * lazily on first use and returns the same object afterwards. The instance is kept in a static
 * field shared by all threads. destroy clears that field, so the next getDatabase call builds a
 * new instance. Upgrades from schema 20180817 go through the migration registered in the builder.
 */
package com.elbevik.app.child.common.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.modules.common.dao.AppViewInfoDao;
import com.elbevik.app.child.modules.common.dao.BadgeNumberDao;
import com.elbevik.app.child.modules.common.dao.GradeDao;
import com.elbevik.app.child.modules.common.model.AppViewInfo;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;
import com.elbevik.app.child.modules.find.manager.FindDao;
import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.child.modules.frame.model.XueQuFind;
import com.elbevik.app.child.modules.notice.dao.NoticeDao;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.personinfo.dao.AddressDao;
import com.elbevik.app.child.modules.personinfo.model.City;
import com.elbevik.app.child.modules.personinfo.model.Country;
import com.elbevik.app.child.modules.personinfo.model.Province;
import com.elbevik.app.child.modules.plan.data.PlanDao;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.child.modules.queue.dao.AttachmentInfoDao;
import com.elbevik.app.child.modules.queue.dao.GroupInfoDao;
import com.elbevik.app.child.modules.queue.model.AttachmentInfo;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.recipe.data.RecipeDao;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.timeline.dao.GrowFootDao;
import com.elbevik.app.child.modules.timeline.dao.SelectPublishTypeDao;
import com.elbevik.app.child.modules.timeline.dao.SingleClassPersonalDao;
import com.elbevik.app.child.modules.timeline.dao.TimeLineDao;
import com.elbevik.app.child.modules.timeline.model.Grade;
import com.elbevik.app.child.modules.timeline.model.GrowFootBean;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.videoclass.data.OpenDateDao;
import com.elbevik.app.child.modules.videoclass.data.VisualDao;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.visitor.repository.VisitorDao;
import com.elbevik.app.child.modules.visitor.model.Visitors;

/**
 * Every class listed becomes a table. Adding or changing one means raising version and registering
 * a matching Migration. Without that, Room throws when it opens a file left at an older version
 * that has no migration path. With exportSchema false, no schema JSON file is written.
 */
@Database(
    entities = {Province.class, City.class, Country.class, GrowFootBean.class, Grade.class, TimeLineItem.class,
        Notice.class, BadgeNumber.class, Recipe.class, WeekPlan.class, OpenClassroom.class, Visitors.class,GroupInfo.class, AttachmentInfo.class,XueQuFind.class,
        EduList.class, ChildActivities.class, SelectPublishType.class, SingleClassPersonal.class, AppViewInfo.class
    },
    version = 20181018, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile is required for the double-checked locking in getDatabase, so that another thread
    // never sees a reference to a half-built instance.
    private static volatile AppDatabase sInstance;

    // Room supplies the implementations of these abstract DAO getters; each call returns that
    // database's DAO.
    public abstract AddressDao regionDao();

    public abstract BadgeNumberDao getBadgeNumberDao();

    public abstract RecipeDao recipeDao();

    public abstract TimeLineDao timeLineDao();

    public abstract PlanDao weekPlanDao();

    public abstract GrowFootDao growFootDao();

    public abstract GradeDao gradeDao();

    public abstract VisualDao visualDao();

    public abstract NoticeDao noticeDao();

    public abstract VisitorDao visitorsDao();

    public abstract FindDao findDao();

    public abstract SelectPublishTypeDao selectPublishTypeDao();

    public abstract GroupInfoDao groupInfoDao();

    public abstract AttachmentInfoDao attachmentInfoDao();

    public abstract SingleClassPersonalDao singleClassDao();

    public abstract AppViewInfoDao functionMoudleDao();

    public abstract OpenDateDao openDateDao();


    // The first null check skips locking once the instance exists. The second one, inside the
    // lock, stops two threads that both saw null from each building an instance.
    public static AppDatabase getDatabase(Context context){
        if (sInstance == null) {
            synchronized(AppDatabase.class) {
                if (sInstance == null) {
                    // The file name goes through AppConstants.resolveDatabasePath, and the result
                    // is used as the database name given to Room.
                    String databasePath = AppConstants.resolveDatabasePath(context, "tianyin_child.db");
                    // The application context keeps the singleton from holding a short-lived
                    // Activity. build() does not open the file; the first DAO query does, and that
                    // is when any migration runs.
                    sInstance = Room.databaseBuilder(
                        context.getApplicationContext(),
                        AppDatabase.class, databasePath).
                        addMigrations(AppDatabaseMigration.MIGRATION_20180817_20181018).
                        build();
                }
            }
        }
        return sInstance;
    }

    // Only the static reference is dropped. Code still holding the old instance keeps using it,
    // and the next getDatabase call creates a separate one.
    public static void destroy() {
        sInstance = null;
    }
}
