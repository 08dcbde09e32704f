/*
 * Static lookup from an HTTP status code written as a decimal string, e.g. "404", to an English
 * message; a code that is not listed gives null from get.
 */
package com.huawei.mjet.request.error;

import java.util.HashMap;
import java.util.Map;

/**
 * Text shown for HTTP status codes (key: the code as a string).
 */
class HttpError {

    /**
     * Filled once when the class loads, so lookups must use the code as a string, e.g.
     * String.valueOf(code).
     */
    static Map<String, String> http_code_map = new HashMap<String, String>();

    static {
        http_code_map.put("400", "Bad request");
        http_code_map.put("401", "Unauthorized");
        http_code_map.put("403", "Access denied");
        http_code_map.put("404", "Resource not found");
        http_code_map.put("405", "Method not allowed");
        http_code_map.put("408", "Request timeout");
        http_code_map.put("500", "Internal server error");
        http_code_map.put("502", "Bad gateway");
        http_code_map.put("503", "Service unavailable");
        http_code_map.put("504", "Gateway timeout");
    }
}
