/*
 * Plain stand-in for the com.rampo.updatechecker library, an app-store update check. No store
 * can be reached here, so the check always finds no update and shows nothing.
 */
package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.store.Store;

public class UpdateChecker {
    private static Store store = Store.GOOGLE_PLAY;

    public UpdateChecker(Activity activity) {
    }

    public static void setStore(Store newStore) {
        store = newStore;
    }

    /** Finds no newer version, so no dialog or notification is shown. */
    public static void start() {
    }
}
