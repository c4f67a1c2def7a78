/*
 * Calls SpringBean10, the chain's final link, then runs its own database query bundle after that
 * returns.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.database.DBExecuter;

public class SpringBean8 {

    public void businessMethod(String word, String another, String third ) {
        SpringBean10 springBean10 = new SpringBean10();
        springBean10.businessMethod("", "", "");
        DBExecuter.executeQueryBundle();
    }

}
