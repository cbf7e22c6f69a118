/*
 * Global, mutable labels, messages and resource ids for the storage chooser. Every field is
 * static, so a change affects every chooser shown afterward.
 */
package storage.chooser;

import com.telvara.nplayer.R;

public abstract class ChooserStrings {

    public static String selectLabel = "Select";
    public static String createLabel = "Create";
    public static String newFolderLabel = "New Folder";
    public static String cancelLabel = "Cancel";
    /**
     * pathLabel and fileNameLabel have no default and stay null until assigned.
     */
    public static String pathLabel;
    public static String fileNameLabel;
    public static String folderCreatedMessage = "Folder Created";
    public static String folderCreateErrorMessage = "Error occured while creating folder. Try again.";
    public static String blankNameMessage = "Folder name can't be blank.";
    public static String folderNameLabel = "Folder Name";
    public static String emptyNameMessage = "Empty Folder Name";
    // layoutId starts out as the custom list layout as well
    public static int customListLayout = layoutId = R.layout.custom_storage_list;
    public static int sheetListLayout = R.layout.sheet_storage_list;
    /**
     * Has no initializer, so the value assigned together with customListLayout is kept rather than
     * reset to zero.
     */
    public static int layoutId;
    public static int chevronBgColor = R.color.chevronBgColor;
}
