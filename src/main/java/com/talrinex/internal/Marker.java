/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.talrinex.internal;

public interface Marker {
}
