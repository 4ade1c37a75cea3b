/*
 * A thin wrapper over java.io.File that adds whole-file reads and writes in bytes or UTF-8 text;
 * name, existence, delete and listing pass straight to the File.
 */
package net.renroria.mobile.android.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file or folder. Reads and writes throw a RuntimeException when they fail; writes create the
 * missing parent folders.
 */
public class FileHandle {

    private final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public File file() {
        return file;
    }

    public String name() {
        return file.getName();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean delete() {
        return file.delete();
    }

    /** The files in this folder; none when it is not a folder. */
    public FileHandle[] list() {
        File[] children = file.listFiles();
        // listFiles returns null both for a non-folder and on an I/O error, and either case
        // becomes an empty array.
        if (children == null) {
            return new FileHandle[0];
        }
        FileHandle[] handles = new FileHandle[children.length];
        for (int i = 0; i < children.length; i++) {
            handles[i] = new FileHandle(children[i]);
        }
        return handles;
    }

    public byte[] readBytes() {
        try {
            // Reads the whole file into memory at once.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + file, e);
        }
    }

    public String readString() {
        // Always decodes as UTF-8, matching writeString.
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public void writeBytes(byte[] bytes, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is ignored; if the folders still cannot be made, opening the
            // stream fails and surfaces as the wrapped IOException.
            parent.mkdirs();
        }
        // With append false the file is truncated first; try-with-resources closes the stream even
        // when the write fails.
        try (OutputStream output = new FileOutputStream(file, append)) {
            output.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + file, e);
        }
    }

    public void writeString(String string, boolean append) {
        writeBytes(string.getBytes(StandardCharsets.UTF_8), append);
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
