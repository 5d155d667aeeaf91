/*
 * Accepts only regular files whose names don't start with a dot, leaving out hidden files.
 */
package com.ashokvarma.files;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter
    implements FileFilter
{

    public final boolean accept(File file)
    {
        String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    }
}
