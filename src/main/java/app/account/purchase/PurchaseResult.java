/*
 * Pairs a billing response code with a readable message that always carries the IabHelper
 * description of that code.
 */
package app.account.purchase;

import com.proxy.flash.vpn.purchase.base.IabHelper;

public class PurchaseResult {
    public int responseCode;
    public String message;

    public PurchaseResult(int response, String message) {
        this.responseCode = response;
        // A null or blank message is replaced by the description alone. Otherwise the description
        // is appended, so (0, "Successful consume of sku a") becomes "Successful consume of sku a
        // (response: " plus the description of 0 and ")".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDescription(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDescription(response) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only code 0 counts as success.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }

    public String toString() {
        return "IabResult: " + message;
    }
}
