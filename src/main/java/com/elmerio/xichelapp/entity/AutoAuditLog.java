/*
 * Holds one entry returned by the audit interface: a numeric status and the time it was logged,
 * kept as a Created object, with plain accessors and a toString().
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AutoAuditLog implements Serializable {
	private Created log_time;
	private int status;

	
	/*   审核接口返回值*/

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Created getLog_time() {
		return log_time;
	}

	public void setLog_time(Created log_time) {
		this.log_time = log_time;
	}

	@Override public String toString() {
		return "AutoAuditLog{" +
				"status=" + status +
				", log_time=" + log_time +
				'}';
	}
}
