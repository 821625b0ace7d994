package com.syterio.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syterio.handler.DatabaseHelper;

/**
 * Base of the app's screens: a handler on the main thread and the database helper, made on create.
 */
public abstract class BaseActivity extends Activity {
    /**
     * Bound to the main looper when the object is built, so runnables posted from worker threads
     * run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected DatabaseHelper dbHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dbHelper stays null until here, so subclasses must call super.onCreate before touching
        // it.
        dbHelper = new DatabaseHelper(this);
    }

    protected abstract void initData();

    protected abstract void initComponent();
}
