/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo: one named request parameter.
 */
package org.ksoap2.serialization;

/**
 * Holds no namespace, unlike ksoap2's PropertyInfo.
 */
public class PropertyInfo {
    public String name;
    public Object type;
    public Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
