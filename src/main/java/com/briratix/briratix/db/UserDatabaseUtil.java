/*
 * Releases one hold on OrmLite's shared helper; OpenHelperManager closes the helper once every
 * acquisition has been released.
 */
package com.briratix.briratix.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class UserDatabaseUtil {
    private static final String TAG = UserDatabaseUtil.class.getSimpleName();

    public static void releaseAllHelper() {
        OpenHelperManager.releaseHelper();
    }
}
