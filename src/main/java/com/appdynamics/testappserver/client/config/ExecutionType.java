/*
 * Names the four kinds of request a servlet pattern can send.
 */
package com.appdynamics.testappserver.client.config;

public enum ExecutionType {
    NORMAL,
    SLOW,
    STALLED,
    ERROR
}
