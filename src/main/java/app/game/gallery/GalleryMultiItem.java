/*
 * Wraps a GalleryMedia as a multi-type list entry. create always sets type 1, which the adapter
 * uses for picture rows, while type 0 is its end-of-list layout.
 */
package app.game.gallery;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GalleryMultiItem implements MultiItemEntity {
    public GalleryMedia galleryItem;
    public int itemType = 1;

    public static GalleryMultiItem create(GalleryMedia item) {
        GalleryMultiItem multiItem = new GalleryMultiItem();
        multiItem.itemType = 1;
        multiItem.galleryItem = item;
        return multiItem;
    }

    public GalleryMedia getGalleryItem() {
        return galleryItem;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
