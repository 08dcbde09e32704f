/*
 * Database entity mapped to the error_log table, one row per stored error report. It has an
 * integer id column and text columns for log type, user, device, network, error type, message and
 * trace id, plus an occurrence date and an error count. AlarmService reads these fields to build
 * its upload headers.
 */
package com.huawei.mjet.core.errorlog;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

@Table(name = "error_log")
public class ErrorLog {

	@Id(column = "id")
	private int id;

	@Column(column = "log_type")
	private String logType;//日志类型

	@Column(column = "user_id")
	private String userId;//用户ID

	@Column(column = "client_id")
	private String clientId;//设备ID

	@Column(column = "network_type")
	private String networkType;////网络类型

	/**
	 * Stored in its own column, but AlarmService fills the errorType header from logType, not from
	 * this field.
	 */
	@Column(column = "error_type")
	private String errorType;//错误类型

	@Column(column = "error_log")
	private String errorlog;//错误日志

	@Column(column = "trace_id")
	private String traceId;//跟踪ID

	/**
	 * AlarmService sends this as a decimal string in the errorCount header.
	 */
	@Column(column = "error_count")
	private int errorCount;//异常次数

	public String getClientId() {
		return clientId;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public String getErrorOccurDate() {
		return errorOccurDate;
	}

	/**
	 * The occurrence date is kept as text and sent unchanged in the errorOccurDate header.
	 */
	@Column(column = "error_occur_date")
	private String errorOccurDate;

	public String getErrorType() {
		return errorType;
	}

	public String getErrorlog() {
		return errorlog;
	}

	public String getLogType() {
		return logType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getTraceId() {
		return traceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public void setErrorOccurDate(String errorOccurDate) {
		this.errorOccurDate = errorOccurDate;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setErrorlog(String errorlog) {
		this.errorlog = errorlog;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
