/*
 * Replacement for JDAddressSelector's Street: a picked street, by name.
 */
package chihane.jdaddressselector.model;

public class Street {
    public String name;
}
