/*
 * Copies the resultStatus, result and memo entries of a raw result map; a key the map lacks leaves
 * its field null.
 */
package com.fenrerel.app.entity;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResult() {
        return result;
    }

    public static class Result {
    }
}
