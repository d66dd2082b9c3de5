package thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded images of one page of a library issue. The download keeps each page as layers in
 * the folder: pages/&lt;page&gt;_&lt;layer&gt;_&lt;height&gt;.png (LibraryItem.getPageImageFile).
 */
public final class PageBitmaps {
    private PageBitmaps() {
    }

    /**
     * The layers of the page, in layer order (index = layer; a missing layer is null), decoded from
     * the issue folder dataPath; null when the page has no stored image.
     */
    public static Bitmap[] loadPageBitmaps(String dataPath, int pageNumber) {
        if (dataPath == null) {
            return null;
        }
        File[] files = new File(dataPath, "pages").listFiles();
        if (files == null) {
            return null;
        }
        String prefix = pageNumber + "_";
        List<Bitmap> layers = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (!name.startsWith(prefix) || !name.endsWith(".png")) {
                continue;
            }
            String[] parts = name.substring(0, name.length() - ".png".length()).split("_");
            if (parts.length != 3) {
                continue;
            }
            int layer;
            try {
                layer = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            if (layer < 0) {
                continue;
            }
            while (layers.size() <= layer) {
                layers.add(null);
            }
            if (layers.get(layer) == null) {
                layers.set(layer, BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        return layers.isEmpty() ? null : layers.toArray(new Bitmap[0]);
    }
}
