/*
 * A dialog fragment that browses the file system one folder at a time and reports the folder on
 * show when the user confirms. onCreateView reads the shared StorageChooser.options and
 * ChooserStrings, picks the start folder and fills the list through showFolder. EntryAdapter
 * shares the entries list and labels the parent of the current folder as "..". Tapping a folder
 * makes it current and refills the list, and either button closes the dialog.
 */
package storage.chooser.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvara.nplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import storage.chooser.ChooserStrings;
import storage.chooser.StorageChooser;
import storage.chooser.config.ChooserConfig;

/**
 * The folder list that StorageChooser shows: it starts at the configured path, a tap on a folder
 * (or on ".." for the parent) goes into it, and "Select" hands the folder on show to
 * StorageChooser.selectListener.
 */
public class ChooserDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Backs the adapter directly: showFolder clears and refills it in place and then notifies the
     * adapter, so no new list is ever handed over.
     */
    private final ArrayList<File> entries = new ArrayList<>();
    /**
     * The folder on show: Select reports it, and EntryAdapter compares each row with its parent to
     * find the ".." row.
     */
    private File current;
    private TextView pathView;
    private EntryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChooserConfig options = StorageChooser.options;
        View root = inflater.inflate(ChooserStrings.layoutId, container, false);
        // getDialog is null when the fragment is embedded instead of shown as a dialog, so the
        // title is set only when a dialog exists.
        if (options.getTitle() != null && getDialog() != null) {
            getDialog().setTitle(options.getTitle());
        }
        String start = options.getInitialPath();
        // Example: an initial path of "none", or one that names a file, falls back to the external
        // storage root.
        current = start == null || "none".equals(start) || !new File(start).isDirectory()
                ? Environment.getExternalStorageDirectory() : new File(start);

        pathView = root.findViewById(R.id.storage_path);
        ListView list = root.findViewById(R.id.storage_list);
        adapter = new EntryAdapter(getContext(), entries);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        Button select = root.findViewById(R.id.storage_select);
        select.setText(ChooserStrings.selectLabel);
        select.setOnClickListener(this);
        Button cancel = root.findViewById(R.id.storage_cancel);
        cancel.setText(ChooserStrings.cancelLabel);
        cancel.setOnClickListener(this);

        // Must run after pathView and adapter are assigned, because showFolder writes to both.
        showFolder(current);
        return root;
    }

    /**
     * Lists the parent (as "..") and then the folder's entries by name; hidden ones only when
     * allowed, files only when asked for.
     */
    final void showFolder(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        entries.clear();
        ArrayList<File> children = new ArrayList<>();
        // listFiles returns null for a folder that can't be read; the list then holds only the
        // parent row.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isHidden() && !StorageChooser.options.isAllowHidden()) continue;
                if (file.isDirectory() || StorageChooser.options.isShowFiles()) children.add(file);
            }
        }
        // Case-insensitive, so "Blues" sorts before "rock"; the parent is added ahead of the
        // sorted children, so it stays at the top.
        Collections.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        // The root has no parent, so it gets no ".." row.
        if (folder.getParentFile() != null) entries.add(folder.getParentFile());
        entries.addAll(children);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File entry = entries.get(position);
        // Taps on files, which are listed when showFiles is set, are ignored; the ".." row is a
        // folder, so tapping it goes up one level.
        if (entry.isDirectory()) {
            showFolder(entry);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel, or Select with no listener set, only dismisses.
        if (v.getId() == R.id.storage_select && StorageChooser.selectListener != null) {
            StorageChooser.selectListener.onSelect(current.getAbsolutePath());
        }
        dismiss();
    }

    /**
     * One row per entry (ChooserStrings.sheetListLayout): its name, and a chevron on folders.
     */
    final class EntryAdapter extends ArrayAdapter<File> {
        EntryAdapter(Context context, ArrayList<File> entries) {
            super(context, ChooserStrings.sheetListLayout, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(ChooserStrings.sheetListLayout, parent, false);
            File entry = getItem(position);
            // Only the parent of current compares equal, so only that row reads "..". Rows are
            // reused through convertView, so the chevron's visibility is set again on every call.
            boolean isParent = entry.equals(current.getParentFile());
            ((TextView) row.findViewById(R.id.storage_item_name)).setText(isParent ? ".." : entry.getName());
            View chevron = row.findViewById(R.id.storage_item_chevron);
            chevron.setBackgroundResource(ChooserStrings.chevronBgColor);
            chevron.setVisibility(entry.isDirectory() ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
