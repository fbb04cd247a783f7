/*
 * Wraps one LogBean in the jsonLog field, which it only sets.
 */
package com.zq.common.count;

public class LogData {
    private LogBean jsonLog;

    public void setJsonLog(LogBean jsonLog) {
        this.jsonLog = jsonLog;
    }
}
