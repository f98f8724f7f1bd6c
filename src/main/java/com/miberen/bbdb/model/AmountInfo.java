/*
 * Holds one amount pair, amount and amount_rmb, plus a selection flag.
 */
package com.miberen.bbdb.model;

public class AmountInfo {

    public float amount;

    public float amount_rmb;

    /**
     * Public with no accessor, so it is set directly; it starts false.
     */
    public boolean seleted;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount_rmb() {
        return amount_rmb;
    }

    public void setAmount_rmb(float amount_rmb) {
        this.amount_rmb = amount_rmb;
    }
}
