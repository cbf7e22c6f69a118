// Stand-in for the image picker's intent keys (picker.library.album.config), which no registry
// here serves: the extra under which the picker is handed, and gives back, the picked image paths.
package picker.library.album.config;

public class ImagePickerKeys {
    public static final String IMAGE_PATHS = "image_paths";
}
