/*
 * Adds timed helper calls to the chain: after SpringBean5's chain and a query bundle, it runs two
 * data gathers, an array lookup and an order step, then may record a timestamp. An exception from
 * SpringBean5 skips all of them.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.data.Order;
import com.appdynamics.testappserver.memory.MemoryStore;
import com.appdynamics.testappserver.runtime.Sleep;
import com.appdynamics.testappserver.runtime.database.DBExecuter;

import java.util.Date;

public class SpringBean4  {

    public void businessMethod(String word, String another, String third ) {
        SpringBean5 springBean5 = new SpringBean5();
        springBean5.businessMethod("", "", "");
        DBExecuter.executeQueryBundle();
        gatherData( "kane" );
        gatherDataAgain( "abel" );
        gatherArrayData(new int[] { 1, 3, 4} );
        // The string and int arguments select the processOrder(String, int) overload, not the
        // Order one.
        processOrder( "ACME Online", 100 );

        // True only when the system property enable.memory.store equals "true", ignoring case; the
        // key is the current millisecond time as text.
        if (Boolean.getBoolean("enable.memory.store")) {
            MemoryStore.getStore().addEntry( String.valueOf( System.currentTimeMillis() ),
                    new Date( System.currentTimeMillis() ).toString() );
        }
    }

    public void processOrder(Order order) {
        Sleep.sleep(500);
    }

    public void gatherData( String source ) {
        Sleep.sleep( 20 );
    }

    public void gatherDataAgain( String source ) {
        Sleep.sleep( 20 );
    }

    public void processOrder( String customer, int orderItem ) {
        Sleep.sleep( 10 );
    }

    public String[] gatherArrayData(int[] zips){
        return new String[] { "ca", "ma", "ny", "fl"};
    }

}
