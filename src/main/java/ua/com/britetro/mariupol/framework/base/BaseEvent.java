/*
 * Empty abstract root type that event classes can extend.
 */
package ua.com.britetro.mariupol.framework.base;

public abstract class BaseEvent {
}
