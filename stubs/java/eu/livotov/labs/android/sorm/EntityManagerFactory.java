// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: hands out the app's entity manager, one SQLite database file per app.
package eu.livotov.labs.android.sorm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EntityManagerFactory {

    /**
     * File name of the database, in the app's databases folder. Tables are created by the
     * entity manager on each class's first use, so the helper itself creates none.
     */
    private static final String DATABASE_NAME = "sorm.db";
    private static final int DATABASE_VERSION = 1;

    private static Context sContext;
    private static EntityManager sEntityManager;

    /**
     * Returns the same manager for every call made with the same application.
     */
    public static synchronized EntityManager getEntityManager(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sEntityManager == null || sContext != appContext) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sEntityManager = new EntityManager(helper.getWritableDatabase());
            sContext = appContext;
        }
        return sEntityManager;
    }
}
