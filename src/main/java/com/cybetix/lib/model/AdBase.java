/*
 * Holds a name string and a type string, both starting null.
 */
package com.cybetix.lib.model;

public class AdBase {
    public String name;
    public String type;

    public AdBase() {
    }
}
