/*
 * Replacement for JDAddressSelector's County: a picked county, by name.
 */
package chihane.jdaddressselector.model;

public class County {
    public String name;
}
