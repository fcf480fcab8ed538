/*
 * Lists the result codes that the transceiver's tasks set and report, each pairing a number with a
 * short key. Numbers are grouped by their thousands digit: 0 is success, 1xxx task and request
 * parameters and status, 2xxx data parsing, 3xxx HTTP answers and auth, 4xxx the reporter, 5xxx
 * files and storage, and 6xxx running a process.
 */
package com.fensavio.transceiver.transceivertool.code;

/**
 * The result codes of the transceiver's tasks and reports: a number (reported as error_code) and a
 * short key (the readable reason).
 */
public enum ErrorCode {
    SUCCESS(0, "success"),
    ERROR_PARAM_TASK_INVALID(1001, "param_task_invalid"),
    ERROR_PARAM_REQ_INVALID(1002, "param_req_invalid"),
    ERROR_STATUS_UNSUPPORT(1003, "status_unsupport"),
    ERROR_TASK_OVER_MAXIMUM(1004, "task_over_maximum"),
    ERROR_TASK_FAIL_UNKNOWN(1005, "task_fail_unknown"),
    ERROR_NETSTACK_UNSUPPORT(1006, "netstack_unsupport"),
    ERROR_DATA_INIT_INVALID(2001, "data_init_invalid"),
    ERROR_DATA_INIT_PARSE(2002, "data_init_parse"),
    ERROR_DATA_DNS_PARSE(2003, "data_dns_parse"),
    ERROR_HTTP_RESP_NULL(3001, "http_resp_null"),
    ERROR_HTTP_RESP_INVALID(3002, "http_resp_invalid"),
    ERROR_AUTH_COS(3003, "auth_cos"),
    ERROR_REPORTER_UNAVAIL(4001, "reporter_unavail"),
    ERROR_REPORTER_EXE_FAIL(4002, "reporter_exe_fail"),
    ERROR_REPORTER_METHOD_UNSUPPORT(4003, "reporter_method_unsupport"),
    ERROR_SYSTEM_IO(5001, "system_io"),
    ERROR_SYSTEM_NO_FILE(5002, "system_no_file"),
    ERROR_SYSTEM_FILE_SIZE(5003, "system_file_size"),
    ERROR_SYSTEM_FILELIST_EMPTY(5004, "system_filelist_empty"),
    ERROR_SYSTEM_COMPRESS(5005, "system_compress"),
    ERROR_PRIVATE_FILE(5006, "private_file"),
    ERROR_PROCESS_EXECUTE_READ(6001, "process_execute_read"),
    ERROR_PROCESS_EXECUTE_TIMEOUT(6002, "process_execute_timeout");

    /**
     * This is the number a task stores in its errorCode and reports; SignalPipeTask, for one,
     * writes 4001 when no signal callback is available.
     */
    private final int code;
    private final String key;

    ErrorCode(int code, String key) {
        this.code = code;
        this.key = key;
    }

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }
}
