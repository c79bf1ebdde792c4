/*
 * The callers shown here catch and log whatever an implementation throws, so one failing handler
 * does not close the connection.
 */
package com.calnovia.socket.api;

/**
 * Receives one message of the socket as its raw JSON text.
 */
public interface MessageHandler {
    void dispathMessage(String message) throws Exception;
}
