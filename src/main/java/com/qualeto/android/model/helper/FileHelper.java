/*
 * Reads and writes JSON files in the app's private files directory through the shared Jackson
 * mapper.
 */
package com.qualeto.android.model.helper;

import android.content.*;

import com.google.inject.*;
import com.qualeto.model.service.*;

import java.io.*;

import org.codehaus.jackson.type.*;

public class FileHelper {
    @Inject
    private Context context;

    /**
     * Returns null when the file does not exist. Any read or parse failure is wrapped in
     * JacksonException.
     */
    public <T> T read(String name, TypeReference<T> type) throws JacksonMapper.JacksonException {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.exists() ? JacksonMapper.MAPPER.<T>readValue(file, type) : null;
        } catch (IOException e) {
            throw new JacksonMapper.JacksonException(e);
        }
    }

    /**
     * With append true the JSON is added after the existing bytes instead of replacing the file.
     * I/O errors go straight to the caller.
     */
    public void write(Object obj, String name, boolean append) throws IOException {
        JacksonMapper.MAPPER.writeValue(new FileOutputStream(new File(context.getFilesDir(), name), append), obj);
    }
}
