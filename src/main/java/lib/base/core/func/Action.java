/*
 * A callback that takes no arguments and returns nothing.
 */
package lib.base.core.func;

public interface Action {
    void run();
}
