/*
 * A small key/value cache in files. Each entry is a file named by the key's hashCode inside one
 * folder, holding an 8-byte expiry deadline in epoch milliseconds (0 for none) followed by the
 * payload. Strings and JSON are stored as UTF-8 text and Serializable values through Java
 * serialization. Each getter returns null when the file is missing, expired or cannot be parsed.
 * There is one instance per folder path, and file access is synchronized on that instance.
 */
package com.elmerio.xichelapp.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value cache kept in files under the app's private "ACache" folder. Each entry may
 * carry a lifetime in seconds; an expired entry reads as absent and is deleted.
 */
public class ACache {
    /**
     * Keyed by absolute path, so two get calls for the same folder share one instance and
     * therefore one lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    /**
     * A sentinel saveTime that means the entry has no expiry. It is stored on disk as a deadline
     * of 0.
     */
    private static final int NO_EXPIRY = Integer.MIN_VALUE;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        // Uses an ACache subfolder inside the app's private folder named "ACache".
        return get(new File(ctx.getDir("ACache", Context.MODE_PRIVATE), "ACache"));
    }

    public static synchronized ACache get(File dir) {
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key, so "a" becomes file 97. Two keys with
        // equal hash codes use the same file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** saveTime in seconds from now; NO_EXPIRY keeps the entry until it is removed. */
    private synchronized void write(String key, byte[] data, int saveTime) {
        // For example, a saveTime of 60 gives now + 60000 ms. The multiply is done in long so
        // large lifetimes do not overflow int, and a negative saveTime other than the sentinel
        // makes the entry already expired.
        long deadline = saveTime == NO_EXPIRY ? 0L : System.currentTimeMillis() + saveTime * 1000L;
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file(key)));
            // The deadline header is written first, and read relies on this layout.
            out.writeLong(deadline);
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            long deadline = in.readLong();
            // The payload length is the file size minus the 8-byte deadline.
            byte[] data = new byte[(int) f.length() - 8];
            in.readFully(data);
            in.close();
            in = null;
            // Expiry is checked only on read. An expired file stays on disk until a read deletes
            // it or remove or clear runs.
            if (deadline != 0 && System.currentTimeMillis() >= deadline) {
                f.delete();
                return null;
            }
            return data;
        } catch (Exception e) {
            // Any I/O error, including a file shorter than the header, reads as an absent entry.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void put(String key, String value) {
        put(key, value, NO_EXPIRY);
    }

    public void put(String key, String value, int saveTime) {
        // Putting null deletes the entry instead of storing it.
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, JSONObject value) {
        // JSON is stored as its text form, so getAsString can also read it back.
        put(key, value.toString());
    }

    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, NO_EXPIRY);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        // If serialization fails, the exception is only printed and write is never called, so any
        // earlier value for the key stays as it was.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public JSONObject getAsJSONObject(String key) {
        try {
            String s = getAsString(key);
            // Text that is not valid JSON gives null instead of throwing. The same holds for
            // getAsJSONArray.
            return s == null ? null : new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        try {
            String s = getAsString(key);
            return s == null ? null : new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            // The result is returned uncast. Data stored through put(String, String) is not in
            // serialized form and comes back as null.
            Object o = in.readObject();
            in.close();
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // True only when a file existed and was deleted.
        return file(key).delete();
    }

    public synchronized void clear() {
        // Deletes every file in the folder, whichever key wrote it. If listFiles returns null, for
        // example when the folder is gone, there is nothing to clear.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
