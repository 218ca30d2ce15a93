/*
 * An Activity subclass with no members of its own.
 */
package com.lanveria.application;

import android.app.Activity;

public class SettingActivity extends Activity {
}
