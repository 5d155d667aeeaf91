/*
 * Orders files alphabetically by name, ignoring case, by comparing the lower-cased names with
 * String.compareTo.
 */
package com.ashokvarma.files;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator
    implements Comparator<File>
{

    public final int compare(File file, File other)
    {
        return file.getName().toLowerCase().compareTo(other.getName().toLowerCase());
    }
}
