package com.syterio.base;

import android.app.ListActivity;

import com.syterio.handler.DatabaseHelper;

/**
 * Base of the app's list screens; subclasses create dbHelper themselves.
 */
public abstract class BaseListActivity extends ListActivity {
    /**
     * Nothing in this class creates or closes it; it stays null until a subclass sets it.
     */
    protected DatabaseHelper dbHelper = null;

    protected abstract void initData();

    protected abstract void initComponent();
}
