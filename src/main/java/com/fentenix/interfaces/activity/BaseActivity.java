package com.fentenix.interfaces.activity;

import android.app.Activity;

/**
 * The activity that ErrorWrapper shows its toasts and dialogs on.
 */
public class BaseActivity extends Activity {
}
