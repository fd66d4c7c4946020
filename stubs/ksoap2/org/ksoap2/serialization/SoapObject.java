// Stand-in for the ksoap2-android library, written for this project (no registry serves ksoap2).
// It holds only the members this app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** The operation element of a request: its namespace, name and parameters in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }
}
