/*
 * Passes a fixed text to SpringBean4, then runs its own database query bundle once that chain
 * returns.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.database.DBExecuter;

public class SpringBean3 {

    public void businessMethod(String word, String another, String third ) {
        SpringBean4 springBean4 = new SpringBean4();
        springBean4.businessMethod("Simple POJO Data", "", "");
        DBExecuter.executeQueryBundle();
    }

}
