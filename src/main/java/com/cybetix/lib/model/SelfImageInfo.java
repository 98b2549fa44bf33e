/*
 * Serializable pair of an image type code and that image's URL.
 */
package com.cybetix.lib.model;

import java.io.Serializable;

public class SelfImageInfo implements Serializable {

    public String imageType;
    public String imageUrl;
}
