/*
 * Three constant table-update modes; the enum holds no fields or behaviour.
 */
package com.dalranix.core.ndb.config;

public enum UpdateTableMethod {
    VERSION,
    AUTO_CHECK,
    MANUAL
}
