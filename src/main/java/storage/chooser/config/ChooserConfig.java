/*
 * Holds the storage-chooser options that a caller fills through the setters before the chooser
 * opens; the dialog reads back the title, the hidden and file flags and the start path through the
 * getters. Nothing is checked when a value is set, and every field starts as null or false.
 */
package storage.chooser.config;

import android.support.v4.app.FragmentManager;

/**
 * What a StorageChooser shows and allows; its dialog reads it from StorageChooser.options.
 */
public class ChooserConfig {
    private FragmentManager fragmentManager;
    private String title;
    private boolean folderOnly;
    /**
     * When false, the dialog leaves out every entry whose File.isHidden is true.
     */
    private boolean allowHidden;
    private boolean allowCreate;
    private boolean allowRename;
    private boolean allowDelete;
    /**
     * When false, only folders are listed; when true, files are listed as well, though tapping one
     * does nothing.
     */
    private boolean showFiles;
    /**
     * A null value, "none", or a path that is not an existing folder all make the dialog start at
     * the external storage root.
     */
    private String initialPath;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFolderOnly(boolean folderOnly) {
        this.folderOnly = folderOnly;
    }

    public boolean isAllowHidden() {
        return allowHidden;
    }

    public void setAllowHidden(boolean allowHidden) {
        this.allowHidden = allowHidden;
    }

    public void setAllowCreate(boolean allowCreate) {
        this.allowCreate = allowCreate;
    }

    public void setAllowRename(boolean allowRename) {
        this.allowRename = allowRename;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public void setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
    }

    /**
     * A path, or "none" for the primary storage.
     */
    public String getInitialPath() {
        return initialPath;
    }

    public void setInitialPath(String initialPath) {
        this.initialPath = initialPath;
    }
}
