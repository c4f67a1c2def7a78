/*
 * Holds an order amount plus a SubOrder created with double that amount, so Order(5) carries a
 * sub-amount of 10.
 */
package com.appdynamics.testappserver.data;

public class Order {
    public int amount;
    private SubOrder subOrder;

    public Order(int amount) {
        this.amount = amount;
        // The sub-amount is fixed here, so later changes to the public amount field do not reach
        // the SubOrder.
        this.subOrder = new SubOrder(2 * amount);
    }

    public int getAmount() {
        return amount;
    }

    public SubOrder getSubOrder() {
        return subOrder;
    }
}
