/*
 * Simulates a purchase with a random amount and item, charges it through one shared
 * CreditCardProcessor, then continues to SpringBean7 and a query bundle.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.database.DBExecuter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SpringBean6 {

    private static Map<Integer, String> items = new HashMap<Integer, String>();
    static {
        items.put(1, "Mac");
        items.put(2, "iPod");
        items.put(3, "iPhone");
        items.put(4, "iPod Touch");
        items.put(5, "iPad");
        items.put(6, "iMac");
    }

    /**
     * Static, so every SpringBean6 instance uses this one processor.
     */
    private static CreditCardProcessor processor = new CreditCardProcessor();

    public void businessMethod(String word, String another, String third ) {
        Random r = new Random();
        int amt = r.nextInt(1000) + 1;
        // Keys run from 1 to 6, so nextInt(6) + 1 always picks an existing item; amt likewise
        // spans 1 to 1000.
        int item = r.nextInt( items.size() ) + 1;
        processor.authorizePayment( amt );
        processor.processTransaction( amt, items.get(item));
        SpringBean7 springBean7 = new SpringBean7();
        springBean7.businessMethod("", "", "");
        DBExecuter.executeQueryBundle();
    }

}
