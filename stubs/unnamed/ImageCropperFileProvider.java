// Stand-in for the image picker library's own FileProvider (Dhaval2404 ImagePicker), which is not served here.
package unnamed;

import androidx.core.content.FileProvider;

/**
 * ImageCropper's own FileProvider subclass, so its manifest entry cannot clash with another
 * FileProvider of the app.
 */
public class ImageCropperFileProvider extends FileProvider {
}
