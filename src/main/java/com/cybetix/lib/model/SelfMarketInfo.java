/*
 * Serializable market package name together with an array of tag strings.
 */
package com.cybetix.lib.model;

import java.io.Serializable;

public class SelfMarketInfo implements Serializable {

    public String marketPackage;
    public String []marketTags;
}
