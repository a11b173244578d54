package com.talrinex.internal;

/**
 * Empty base type that adds no fields or behavior to subclasses.
 */
public abstract class ComponentBase {
}
