/*
 * Innermost link of the bean chain, reached from SpringBean8; it sleeps, then runs one database
 * query bundle.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.Sleep;
import com.appdynamics.testappserver.runtime.database.DBExecuter;

public class SpringBean10 {

    public void businessMethod(String word, String another, String third) {
        Sleep.sleep( 100 );
        DBExecuter.executeQueryBundle();
    }
}
