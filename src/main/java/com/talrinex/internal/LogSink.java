package com.talrinex.internal;

/**
 * Receives each log message as one string. The implementation decides where the message goes.
 */
public interface LogSink {
    void write(String message);
}
