package com.alretor.twtj;

import java.io.File;

class FileDirUnit {

    /**
     * Deletes the file or folder at path with all that it holds.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /**
     * Children are deleted first because a folder must be empty before it can be deleted.
     * listFiles gives null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
