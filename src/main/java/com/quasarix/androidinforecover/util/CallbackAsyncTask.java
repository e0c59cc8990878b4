/*
 * Wraps AsyncTask so a caller supplies two plain methods: the background body and a main-thread
 * completion. An optional ProgressDialog is created up front, shown before the work starts and
 * dismissed before the completion runs.
 */
package com.quasarix.androidinforecover.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * run() works off the main thread, then OnPostExecute() runs on the main thread. With
 * showDialog, a progress dialog shows meanwhile.
 */
public abstract class CallbackAsyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * Null when no dialog was requested; both lifecycle hooks check this before touching it.
     */
    private final ProgressDialog progressDialog;

    public CallbackAsyncTask(Context context, boolean showDialog) {
        progressDialog = showDialog ? new ProgressDialog(context) : null;
    }

    public abstract void run();

    public abstract void OnPostExecute();

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.setMessage("请稍候…");
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        run();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is dismissed first, so it is already gone when the completion callback runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        OnPostExecute();
    }
}
