package com.qimacode.signmaster;

import com.pelrorio.provider.AppContextProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric's stand-in for the app under test: it does the part of Android that Robolectric
 * leaves out, creating the manifest's content provider before the application's onCreate.
 */
public class TestSignMasterApplication extends SignMasterApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(AppContextProvider.class, "com.qimacode.signmaster.appcontext");
        super.onCreate();
    }
}
