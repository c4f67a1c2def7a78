/*
 * Simulates payment steps by sleeping a fixed time each; the arguments do not change the delay.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.Sleep;

public class CreditCardProcessor {

    public void authorizePayment(int amt) {
        Sleep.sleep(20);
    }

    public void processTransaction(int amt, String item) {
        Sleep.sleep(15);
    }

}
