/*
 * Carries one HTTP call's outcome: the response body as bytes and a status that holds either an
 * HTTP code or a negative local error code.
 */
package com.lanveria.boyaaad.httpUtil;

import org.apache.http.HttpStatus;

public class HttpResult {

    public static final int SUCCESS = HttpStatus.SC_OK;
    public static final int SUCESS_RANGE = HttpStatus.SC_PARTIAL_CONTENT;
    public static final int NETWORK_UNAVAILABLE = -1;
    public static final int ERROR = -2;

    public byte[] result = new byte[0];
    public int status = 200;
    
}
