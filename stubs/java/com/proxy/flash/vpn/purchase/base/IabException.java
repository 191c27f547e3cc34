/* Stand-in for the billing helper's failure (Play billing cannot run here): carries the billing result. */
package com.proxy.flash.vpn.purchase.base;

import app.account.purchase.PurchaseResult;

public class IabException extends Exception {
    private final PurchaseResult result;

    public IabException(PurchaseResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public PurchaseResult getResult() {
        return result;
    }
}
