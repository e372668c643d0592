package com.app.model.dao;

/**
 * The app keeps no local database, so the Dao is never open.
 */
public class DaoManager {

    private static DaoManager instance;

    public static synchronized DaoManager instance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    /**
     * Always false: there is no database to open.
     */
    public boolean isOpened() {
        return false;
    }
}
