/*
 * Empty generic class with no members.
 */
package lib.app.core.request;

public class ResultRequest<T> {
}
