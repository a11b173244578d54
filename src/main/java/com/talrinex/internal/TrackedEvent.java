package com.talrinex.internal;

import java.util.Map;

/**
 * An analytics event made of a name and its property map.
 */
public interface TrackedEvent {
    Map getProperties();

    String getEventName();
}
