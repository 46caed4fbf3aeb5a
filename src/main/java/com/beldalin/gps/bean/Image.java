/*
 * Holds one image entry: an int Type, an int Id and a text ImagePath, with plain accessors and a
 * toString for logging.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class Image implements Serializable {
    /**
     * Type and Id are ints that read 0 until set, so 0 cannot be told apart from a missing value.
     */
    private int Type;
    private String ImagePath;
    private int Id;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @Override
    public String toString() {
        // ImagePath is quoted in the text while the two ints are not, for example Image{Type=1,
        // ImagePath='a.png', Id=2}.
        return "Image{" +
                "Type=" + Type +
                ", ImagePath='" + ImagePath + '\'' +
                ", Id=" + Id +
                '}';
    }
}
