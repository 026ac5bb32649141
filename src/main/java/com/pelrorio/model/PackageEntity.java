/*
 * The package of a package-detail reply: name, description and image, filled by Gson.
 */
package com.pelrorio.model;

public class PackageEntity {

    private String name;
    private String description;
    private ImageEntity image;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ImageEntity getImage() {
        return image;
    }
}
