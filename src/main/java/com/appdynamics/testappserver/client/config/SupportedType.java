/*
 * Chooses which family of classes serves a servlet or its SQL.
 */
package com.appdynamics.testappserver.client.config;

/**
 * Whether a servlet or its SQL runs through the supported or the unsupported classes.
 */
public enum SupportedType {
    SUPPORTED,
    UNSUPPORTED
}
