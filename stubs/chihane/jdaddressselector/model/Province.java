/*
 * Replacement for JDAddressSelector's Province: a picked province, by name.
 */
package chihane.jdaddressselector.model;

public class Province {
    public String name;
}
