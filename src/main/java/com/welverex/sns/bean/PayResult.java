/*
 * Turns the raw map into three string fields, matched by key. getResultStatus and getResult expose
 * two of them, and toString prints all three.
 */
package com.welverex.sns.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay client's payV2: a map with the keys resultStatus ("9000" paid,
 * "6001" cancelled, others failed), result (the signed data to verify) and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all fields null instead of throwing, so getResultStatus then returns
        // null.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three are ignored, and TextUtils.equals returns false for a null
        // key. With {resultStatus=9000, memo=x}, result stays null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
