/*
 * Plain stand-in for com.rampo.updatechecker.store.Store: the app store to check.
 */
package com.rampo.updatechecker.store;

public enum Store {
    GOOGLE_PLAY
}
