/*
 * An empty final class with no fields or methods.
 */
package id.aera.sdk;

public final class SignResult {
}
