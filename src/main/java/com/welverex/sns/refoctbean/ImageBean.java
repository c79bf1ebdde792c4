/*
 * Image metadata from the server, sizes included, all kept as strings; image_url is a public field
 * with no getter.
 */
package com.welverex.sns.refoctbean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public String image_height;
    public String image_url;
    public String image_width;

    public String getImage_height() {
        return image_height;
    }

    public String getImage_width() {
        return image_width;
    }
}
