/*
 * Row model for a table mapped through the Table and Column annotations, with version marked as
 * the primary key. Equality and hashing use only version and key.
 */
package egame.terminal.usersdk.model;

import egame.terminal.sdk.db.annotation.Column;
import egame.terminal.sdk.db.annotation.Table;

import java.sql.Timestamp;

@Table
public class SmsMessage {

	//数据path
	@Column
	public String path;
	//数据版本
	@Column(primaryKey = "true")
	public int version;
	//数据name
	@Column
	public String name;
	//数据key
	@Column
	public String key;
	//数据value
	@Column
	public String value;
	//数据type
	@Column
	public String type;
	//数据createdAt
	@Column
	public Timestamp createdAt;

	/**
	 * Two rows with the same version and key are equal even if path, name, value, type or
	 * createdAt differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// getClass is used instead of instanceof, so a subclass instance never equals a
		// SmsMessage.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SmsMessage other = (SmsMessage) obj;
		if (version != other.version) {
			return false;
		}
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal objects hash alike; version 2 with
		// a null key gives 31 * (31 + 2) = 1023.
		final int prime = 31;
		int result = 1;
		result = prime * result + version;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
}
