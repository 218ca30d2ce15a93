package com.lanveria.util;

import com.lanveria.entity.common.SimplePreferences;

/**
 * Strings the pay layer keeps between runs (PayConfigController: the last pay method per user),
 * in the game's SimplePreferences.
 */
public class SimplePreferencesUtils extends SimplePreferences {
}
