/*
 * Declares a read-write identifier that activity types expose.
 */
package org.jalrolor.imsld.lvlA;

public interface Activity {

    String getIdentifier();

    void setIdentifier(String value);
}
