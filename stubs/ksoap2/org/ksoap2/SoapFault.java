// Stand-in for the ksoap2-android library, written for this project (no registry serves ksoap2).
// It holds only the members this app calls.
package org.ksoap2;

import java.io.IOException;

/** A soap:Fault in the reply, or an HTTP error status without a readable fault. */
public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
