/*
 * Runs SpringBean6's chain first, then applies the fault mode from QueryContext before its own
 * database query bundle.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.QueryContext;
import com.appdynamics.testappserver.runtime.Sleep;
import com.appdynamics.testappserver.runtime.database.DBExecuter;

public class SpringBean5 {

    @BusinessMethod
    public void businessMethod(String word, String another, String third ) {
        SpringBean6 springBean6 = new SpringBean6();
        springBean6.businessMethod("", "", "");
        // SLOW sleeps getDelay() times 1000, so a delay of 3 gives Sleep.sleep(3000); ERROR throws
        // before the query bundle runs; a null type makes the switch throw NullPointerException.
        switch( QueryContext.getExecutionType() ) {
            case SLOW:
                Sleep.sleep(QueryContext.getDelay() * 1000);
                break;
            case ERROR:
                throw new RuntimeException();
            case STALLED:
                Sleep.sleep( 50000 );
                break;
            default:
                break;
        }
        DBExecuter.executeQueryBundle();
    }
}
