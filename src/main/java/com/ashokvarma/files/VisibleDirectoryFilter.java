/*
 * Accepts only directories whose names don't start with a dot, leaving out hidden folders.
 */
package com.ashokvarma.files;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter
    implements FileFilter
{

    public final boolean accept(File file)
    {
        String name = file.getName();
        return file.isDirectory() && !name.startsWith(".");
    }
}
