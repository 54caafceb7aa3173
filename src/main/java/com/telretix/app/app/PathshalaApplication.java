package com.telretix.app.app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

/**
 * The application: reachable from anywhere through getInstance(), and owner of the one progress
 * dialog that the screens show while a request runs.
 */
public class PathshalaApplication extends Application {

    private static PathshalaApplication instance;
    private ProgressDialog progressDialog;

    public static PathshalaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Shows a progress dialog over the activity that the user cannot cancel; it replaces one
     * already shown.
     */
    public void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }
}
