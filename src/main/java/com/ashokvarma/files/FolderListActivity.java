package com.ashokvarma.files;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder, Pictures at first: its visible subfolders, then its visible files, each sorted by
 * name. A tapped folder is opened; a tapped file is handed back as the result's "FilePath".
 */
public final class FolderListActivity extends ListActivity {

    private List<File> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    static List<File> list(File folder) {
        List<File> entries = new ArrayList<File>();
        for (File[] group : new File[][]{
                folder.listFiles(new VisibleDirectoryFilter()), folder.listFiles(new VisibleFileFilter())}) {
            if (group != null) {
                Arrays.sort(group, new FileNameComparator());
                entries.addAll(Arrays.asList(group));
            }
        }
        return entries;
    }

    private void open(File folder) {
        setTitle(folder.getPath());
        entries = list(folder);
        List<String> names = new ArrayList<String>();
        for (File entry : entries) {
            names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        File entry = entries.get(position);
        if (entry.isDirectory()) {
            open(entry);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("FilePath", entry.getPath()));
            finish();
        }
    }
}
