package app.media;

import java.util.List;

/**
 * A folder of local media shown in the image chooser's folder list: its name, its path, and the
 * items found in it.
 */
public class MediaFolder {
    public String name;
    public String path;
    public List<LocalMediaItem> items;
}
