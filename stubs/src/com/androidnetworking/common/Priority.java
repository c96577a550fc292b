// Stand-in for Fast Android Networking (not served by any registry): the priority of a request.
package com.androidnetworking.common;

/**
 * The library also has MEDIUM, HIGH and IMMEDIATE.
 */
public enum Priority {
    LOW
}
