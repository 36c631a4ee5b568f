/*
 * Keeps the status and info strings of a payment result map, read once in the constructor. The
 * getters only return them.
 */
package pay;

import java.util.Map;

/**
 * The result of an Alipay payment: reads the map that PayTask.payV2 returns ("resultStatus",
 * "result"). Status "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String resultInfo;

    public PayResult(Map<String, String> rawResult) {
        // With a null map both fields stay null, just as either one does when its key is missing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        resultInfo = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
