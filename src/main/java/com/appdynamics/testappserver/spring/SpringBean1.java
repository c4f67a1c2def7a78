/*
 * Heads the nested bean chain: it runs SpringBean2's whole chain first, then a database query
 * bundle, then the HTTP backend calls, in that order.
 */
package com.appdynamics.testappserver.spring;

import com.appdynamics.testappserver.runtime.database.DBExecuter;
import com.appdynamics.testappserver.runtime.http.HTTPBackendExecuter;

public class SpringBean1 {

    public void businessMethod(String word, String another, String third ) {
        SpringBean2 springBean2 = new SpringBean2();
        springBean2.businessMethod("", "", "");
        DBExecuter.executeQueryBundle();
        HTTPBackendExecuter.executeURLs();
    }

}
