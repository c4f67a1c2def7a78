/*
 * Marker annotation with no members, placed on SpringBean5.businessMethod.
 */
package com.appdynamics.testappserver.spring;

public @interface BusinessMethod {

}
