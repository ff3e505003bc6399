/*
 * The example game's own Application, named in the ref_application_class_name meta-data: the SDK's
 * EJYXApplication is the manifest's application, and its ApplicationLoader creates and drives this.
 */
package com.galrelor.example;

import android.app.Application;

public class GameApplication extends Application {
    public static boolean sCreated;

    @Override
    public void onCreate() {
        super.onCreate();
        sCreated = true;
        System.out.println("game application created in " + getPackageName());
    }
}
