package entity;

import java.io.Serializable;

/**
 * One image of a story's photo gallery.
 */
public class Gallery implements Serializable {

    public String imagePath;
    public String caption;

    public Gallery(String imagePath, String caption) {
        this.imagePath = imagePath;
        this.caption = caption;
    }

    /**
     * The image URL, as the favourites table joins and splits a gallery.
     */
    @Override
    public String toString() {
        return imagePath;
    }
}
