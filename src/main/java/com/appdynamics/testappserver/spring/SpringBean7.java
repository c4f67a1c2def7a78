/*
 * Forwards to SpringBean8's chain, then runs its own database query bundle once every deeper call
 * has returned.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.database.DBExecuter;

public class SpringBean7 {

    public void businessMethod(String word, String another, String third ) {
        SpringBean8 springBean8 = new SpringBean8();
        springBean8.businessMethod("", "", "");
        DBExecuter.executeQueryBundle();
    }

}
