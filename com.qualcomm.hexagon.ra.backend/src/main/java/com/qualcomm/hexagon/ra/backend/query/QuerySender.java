/*
 * Declares an empty Thread subclass with no members of its own.
 */
package com.qualcomm.hexagon.ra.backend.query;

public class QuerySender extends Thread {
}
