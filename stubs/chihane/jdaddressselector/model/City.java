/*
 * Replacement for JDAddressSelector's City: a picked city, by name.
 */
package chihane.jdaddressselector.model;

public class City {
    public String name;
}
