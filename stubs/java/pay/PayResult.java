package pay;

import java.util.Map;

/**
 * Stand-in for the Alipay sample's PayResult helper (not served): reads the result map that the
 * served Alipay PayTask.payV2 returns ("resultStatus", "result", "memo"). Status "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String resultInfo;

    public PayResult(Map<String, String> rawResult) {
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
