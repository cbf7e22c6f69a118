/*
 * Configures and shows a storage-picking dialog fragment. Builder gathers flags into one
 * ChooserConfig, and build applies them and constructs a StorageChooser, whose constructor stores
 * that config in the static options field. show then creates a plain Dialog into the static dialog
 * field and shows a ChooserDialogFragment through the config's FragmentManager. The selection
 * listener is static as well, so options, dialog and listener are shared process-wide and the last
 * chooser built or configured wins.
 */
package storage.chooser;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import storage.chooser.config.ChooserConfig;
import storage.chooser.fragment.ChooserDialogFragment;

public class StorageChooser {
    /**
     * Replaced on each show, and created with the activity passed to the constructor.
     */
    public static Dialog dialog;

    public static ChooserConfig options;
    public static OnSelectListener selectListener;
    private Activity activity;

    public StorageChooser(Activity activity, ChooserConfig options) {
        // Overwrites options for every chooser, so constructing a second one changes what an
        // earlier instance would show.
        StorageChooser.setOptions(options);
        this.setActivity(activity);
    }

    public void show() {
        showDialog();
    }

    private void showDialog() {
        dialog = createDialog(this.getActivity());
        ChooserDialogFragment storageDialog = new ChooserDialogFragment();
        // Uses the FragmentManager given to the Builder and shows the fragment under the tag
        // "storagechooser_dialog".
        storageDialog.show(StorageChooser.options.getFragmentManager(), "storagechooser_dialog");
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        // Static, so setting a listener replaces one set through any other chooser.
        StorageChooser.selectListener = selectListener;
    }

    public static void setOptions(ChooserConfig _options) {
        options = _options;
    }

    private Activity getActivity() {
        return activity;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private static Dialog createDialog(Activity activity) {
        return new Dialog(activity);
    }

    public static class Builder {
        private Activity activity;
        /**
         * These flags start false and are copied into options only in build, so their setters can
         * be called in any order. The title and fragment manager instead go to options
         * immediately.
         */
        private boolean folderOnly = false;
        private boolean allowHidden = false;
        private boolean allowCreate = false;
        private boolean allowRename = false;
        private boolean allowDelete = false;
        private String initialPath;
        private boolean showFiles = false;

        /**
         * There is one config per Builder, so calling build twice returns choosers that share and
         * re-set the same object.
         */
        ChooserConfig options = new ChooserConfig();

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.options.setFragmentManager(fragmentManager);
            return this;
        }

        public Builder setAllowHidden(boolean allowHidden) {
            this.allowHidden = allowHidden;
            return this;
        }

        public Builder setTitle(String title) {
            this.options.setTitle(title);
            return this;
        }

        public Builder setAllowCreate(boolean allowCreate) {
            this.allowCreate = allowCreate;
            return this;
        }

        public Builder setAllowRename(boolean allowRename) {
            this.allowRename = allowRename;
            return this;
        }

        public Builder setAllowDelete(boolean allowDelete) {
            this.allowDelete = allowDelete;
            return this;
        }


        public Builder setInitialPath(String path) {
            this.initialPath = path;
            return this;
        }

        public Builder setType(String type) {
            // Only the exact string "dir" selects folder-only mode; any other value, including
            // null, clears it.
            this.folderOnly = "dir".equals(type);
            return this;
        }

        public StorageChooser build() {
            options.setFolderOnly(folderOnly);
            options.setAllowHidden(allowHidden);
            options.setAllowCreate(allowCreate);
            options.setAllowRename(allowRename);
            options.setAllowDelete(allowDelete);
            options.setShowFiles(showFiles);
            // Without an initial path, the config receives the string "none" instead of null.
            if (this.initialPath == null)
                options.setInitialPath("none");
            else options.setInitialPath(this.initialPath);
            // The activity is only stored here and is used to create the Dialog when show runs.
            return new StorageChooser(activity, options);
        }
    }

    public interface OnSelectListener {
        /**
         * Receives the chosen path as a string.
         */
        void onSelect(String path);
    }
}
