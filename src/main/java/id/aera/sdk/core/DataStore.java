/*
 * Empty interface that declares no members.
 */
package id.aera.sdk.core;

public interface DataStore {
}
