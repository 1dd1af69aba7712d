/* Stand-in for the support library's ExifInterface (com.android.support, which no registry serves),
 * called by Picasso 2.71828 for file: images: it hands on to androidx.exifinterface's ExifInterface,
 * the same class under its new name. */
package android.support.media;

import java.io.IOException;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
