/*
 * Holds one integer sub-amount, which can be read and changed through the public field or the
 * accessors.
 */
package com.appdynamics.testappserver.data;

public class SubOrder {

    public int subAmount;

    public SubOrder(int subAmount) {
        this.subAmount = subAmount;
    }

    public int getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(int subAmount) {
        this.subAmount = subAmount;
    }
}
