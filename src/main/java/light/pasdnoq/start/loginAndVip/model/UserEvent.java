/*
 * Empty class with no fields or methods, so any use carries only its type.
 */
package light.pasdnoq.start.loginAndVip.model;

public class UserEvent {
}
