/*
 * Declares an empty final class with no members or behavior.
 */
package id.aera.sdk.core;

public final class SdkImplementationHelper {

}
