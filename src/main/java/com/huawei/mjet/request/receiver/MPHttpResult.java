/*
 * HashMap-backed result of one request that keeps the status or MPErrorMsgEnum code, the text
 * body, the parsed JSON, a free object slot and the response headers under fixed keys. Because
 * every value lives in the map, putAll carries all of them. Headers are a Map while in use, and
 * changeHeaders2Array and changeHeaders2Map convert them to and from rows of String arrays.
 * getHeaders converts rows back on demand, so callers get a map either way.
 */
package com.huawei.mjet.request.receiver;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of one HTTP request: status (or MPErrorMsgEnum code), body, body as JSON, response headers.
 * Values are kept in the map so that a copy (putAll) takes all of them.
 */
public class MPHttpResult extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String RESPONSE_CODE = "responseCode";
    private static final String RESULT = "result";
    private static final String JSON_RESULT = "jsonResult";
    private static final String OBJECT_RESULT = "objectResult";
    private static final String HEADERS = "headers";

    public int getResponseCode() {
        Object code = get(RESPONSE_CODE);
        // A missing or non-Integer value gives 0, so 0 means no status was stored.
        return code instanceof Integer ? (Integer) code : 0;
    }

    public void setResponseCode(int responseCode) {
        put(RESPONSE_CODE, responseCode);
    }

    public String getResult() {
        // Casts directly: a missing value gives null, and a non-String value throws
        // ClassCastException.
        return (String) get(RESULT);
    }

    public void setResult(String result) {
        put(RESULT, result);
    }

    public JSONObject getJSONResult() {
        return (JSONObject) get(JSON_RESULT);
    }

    public void setJSONResult(JSONObject jsonResult) {
        put(JSON_RESULT, jsonResult);
    }

    public Object getObjectResult() {
        return get(OBJECT_RESULT);
    }

    public void setObjectResult(Object objectResult) {
        put(OBJECT_RESULT, objectResult);
    }

    @SuppressWarnings("unchecked")
    public Map<String, List<String>> getHeaders() {
        // Stored rows are first turned back into a map; a missing value or any other non-map value
        // gives null.
        if (!(get(HEADERS) instanceof Map)) {
            changeHeaders2Map();
        }
        Object headers = get(HEADERS);
        return headers instanceof Map ? (Map<String, List<String>>) headers : null;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        // Stores a shallow copy, so later changes to the caller's map are not seen, though the
        // value lists themselves are shared.
        put(HEADERS, headers == null ? null : new HashMap<String, List<String>>(headers));
    }

    /** Rows {name, value1, value2, ..} (as read from a Parcel) back to a map. */
    protected void changeHeaders2Map() {
        Object headers = get(HEADERS);
        if (headers instanceof Object[]) {
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            for (Object row : (Object[]) headers) {
                // Each row must be a String[], and null or empty rows are skipped; e.g.
                // {"Content-Type", "text/html"} becomes Content-Type → [text/html], and {"X"}
                // becomes X → [].
                String[] values = (String[]) row;
                if (values != null && values.length > 0) {
                    // When two rows share a name, the later row replaces the earlier one.
                    map.put(values[0], new ArrayList<String>(Arrays.asList(values).subList(1, values.length)));
                }
            }
            put(HEADERS, map);
        }
    }

    /** The header map to rows {name, value1, value2, ..}, so that it can be written to a Parcel. */
    @SuppressWarnings("unchecked")
    protected void changeHeaders2Array() {
        Object headers = get(HEADERS);
        if (headers instanceof Map) {
            Map<String, List<String>> map = (Map<String, List<String>>) headers;
            // One row per map entry, with the name first and then the values; e.g. Set-Cookie →
            // [a, b] gives {"Set-Cookie", "a", "b"}. A null value list gives a one-element row,
            // and the null key HttpURLConnection uses for the status line becomes a null name.
            String[][] rows = new String[map.size()][];
            int i = 0;
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                List<String> values = entry.getValue();
                int size = values == null ? 0 : values.size();
                String[] row = new String[size + 1];
                row[0] = entry.getKey();
                for (int j = 0; j < size; j++) {
                    row[j + 1] = values.get(j);
                }
                rows[i++] = row;
            }
            put(HEADERS, rows);
        }
    }
}
