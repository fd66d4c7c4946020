// Stand-in for the ksoap2-android library, written for this project (no registry serves ksoap2).
// It holds only the members this app calls.
package org.ksoap2.serialization;

/** One named parameter of a request; its value is sent as text. */
public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Kept for the caller's sake; the value is always written as its text. */
    public void setType(Object type) {
        this.type = type;
    }
}
