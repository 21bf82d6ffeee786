/*
 * Declares a final class in the core package that has no members.
 */
package id.aera.sdk.core;

public final class SdkTEEUnusedApi {}
