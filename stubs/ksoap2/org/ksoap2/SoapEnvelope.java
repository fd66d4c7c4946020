// Stand-in for the ksoap2-android library, written for this project (no registry serves ksoap2).
// It holds only the members this app calls.
package org.ksoap2;

/** SOAP envelope version constants. */
public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** The version this envelope was made for. */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
