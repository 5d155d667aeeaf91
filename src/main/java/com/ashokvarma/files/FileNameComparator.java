package com.ashokvarma.files;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator
    implements Comparator
{

    /**
     * Lowercases with the default locale, so the order can vary with the device locale.
     */
    public final int compare(Object obj, Object obj1)
    {
        File file = (File)obj;
        File file1 = (File)obj1;
        return file.getName().toLowerCase().compareTo(file1.getName().toLowerCase());
    }
}
