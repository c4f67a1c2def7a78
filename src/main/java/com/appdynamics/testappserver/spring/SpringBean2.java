/*
 * Runs SpringBean3's whole chain before its own database query bundle, so the deeper queries
 * finish before this one starts.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.database.DBExecuter;

public class SpringBean2 {

    public void businessMethod(String word, String another, String third ) {
        SpringBean3 springBean3 = new SpringBean3();
        springBean3.businessMethod("", "", "");
        DBExecuter.executeQueryBundle();
    }

}
