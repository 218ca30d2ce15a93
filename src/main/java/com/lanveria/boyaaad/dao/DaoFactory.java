package com.lanveria.boyaaad.dao;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.dao.impl.LocalEventDao;

public class DaoFactory {
	/** The local event dao on the database that AdDataManagement.init opened. */
	public static LocalEventDao getBlindLevelDao() {
		return new LocalEventDao(AdDataManagement.getInstance().getDBHelper());
	}
}
