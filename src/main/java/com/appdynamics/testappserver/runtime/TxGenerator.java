/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.appdynamics.testappserver.runtime;

public class TxGenerator {

}
