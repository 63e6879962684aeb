/*
 * Resolves the app's folders under its external files directory, falling back to internal storage,
 * and offers file helpers built on them. These cover UTF-8 text read/write, bitmap saving,
 * recursive delete, MD5, unzipping on a worker thread, wrapping PCM as WAV, EXIF-based rotation
 * and turning content uris into file paths. Every folder getter goes through dir(), which creates
 * the folder on each call, so callers can write into the returned path directly. Most helpers turn
 * failures into null or "", but the text and WAV helpers throw IOException.
 */
package com.elmerio.xichelapp.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.elmerio.xichelapp.application.MimiApplication;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders and file helpers. Everything lives under the app's own storage
 * (getMimiDir), so no storage permission is needed.
 */
public class FileUtil {

    /**
     * getExternalFilesDir(null) returns null when external storage is unavailable; the internal
     * files dir is used then.
     */
    private static File baseDir() {
        Context context = MimiApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static String dir(String name) {
        // Creates the folder and any missing parents (for "mimi/pictures" that includes "mimi"),
        // then returns its absolute path without a trailing separator.
        File dir = new File(baseDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The app's folder, ending with "/". */
    public static String getMimiDir() {
        // Unlike the other getters, this one adds a trailing "/" so a file name can be appended
        // directly.
        return dir("mimi") + "/";
    }

    public static String getPicPath() {
        return dir("mimi/pictures");
    }

    public static String getCameraPath() {
        return dir("mimi/camera");
    }

    public static String getDownloadPath() {
        return dir("mimi/download");
    }

    /**
     * Only reached through saveTmpFile and clearTemp.
     */
    private static String getTempPath() {
        return dir("mimi/temp");
    }

    /** A file name from the current time, e.g. "20240101123045123". */
    public static String getFileName() {
        // Names from different milliseconds differ; two calls within the same millisecond give the
        // same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * Replaces the file's content with the UTF-8 bytes of content; the stream is closed even when
     * the write throws.
     */
    public static void writeFileSdcardFile(String fileName, String content) throws IOException {
        FileOutputStream out = new FileOutputStream(fileName);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Reads the whole file into memory through readAll and decodes it as UTF-8.
     */
    public static String readFileSdcardFile(String fileName) throws IOException {
        FileInputStream in = new FileInputStream(fileName);
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream; each pass copies the 0 to 8192 bytes just read.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Shared writer behind the three save methods. A null bitmap gives null. Any failure prints
     * the stack trace and gives null. Success gives the absolute path. Quality 100 is passed to
     * compress.
     */
    private static String writeBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        OutputStream out = null;
        try {
            // The parent is created here, so a name that contains subfolders still works.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String withExtension(String name) {
        // A name with any dot counts as having an extension: "a.png" stays as is, while "photo"
        // becomes "photo.jpg".
        return name.contains(".") ? name : name + ".jpg";
    }

    /** Saves a picture in the app's picture folder and returns its path. */
    public static String saveFile(Context context, Bitmap bitmap, String name) {
        return writeBitmap(new File(getPicPath(), withExtension(name)), bitmap, Bitmap.CompressFormat.JPEG);
    }

    /** Saves a picture in the temporary folder (emptied by clearTemp) and returns its path. */
    public static String saveTmpFile(Context context, Bitmap bitmap, String name) {
        return writeBitmap(new File(getTempPath(), withExtension(name)), bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static String savePicture(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        // Unlike saveFile, the name is used exactly as given, with no ".jpg" added, and the caller
        // picks the format.
        return writeBitmap(new File(getPicPath(), name), bitmap, format);
    }

    public static void clearTemp() {
        // Removes the temp folder itself as well; the next getTempPath call recreates it empty.
        deleteDir(new File(getTempPath()));
    }

    /**
     * Depth-first: a folder's children are removed before the folder, because File.delete removes
     * only empty folders. Delete results are ignored, so a file that cannot be removed leaves its
     * folder in place.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    public static boolean removeFile(String path) {
        // False for a null path, a missing file or a failed delete.
        return path != null && new File(path).delete();
    }

    public static boolean fileIsExist(String path) {
        return path != null && new File(path).exists();
    }

    /** The installed app's own package file. */
    public static String getApkExtract(Context context) {
        // sourceDir is the path of the installed base APK.
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns 32 lower-case hex characters. Any
     * failure, including a missing file, gives "".
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Unzips into dir and hands the extracted file names (relative to dir) to onSuccess. */
    public static void upZipFile(final File zipFile, final String dir, final AjaxCallBack callBack) {
        // Extraction runs on a new thread, so onSuccess and onFailure are also called on that
        // thread, not the UI thread.
        new Thread() {
            @Override
            public void run() {
                ArrayList<String> names = new ArrayList<>();
                try {
                    ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
                    try {
                    ZipEntry entry;
                    File root = new File(dir);
                    // Canonical paths resolve ".." and symbolic links, so the check below compares
                    // real locations.
                    String rootPath = root.getCanonicalPath();
                    while ((entry = zin.getNextEntry()) != null) {
                        File out = new File(root, entry.getName());
                        String outPath = out.getCanonicalPath();
                        // An entry whose resolved path is neither dir itself nor inside it, e.g.
                        // "../x", is skipped and not listed.
                        if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) {
                            continue;
                        }
                        // Directory entries are created but not added to names.
                        if (entry.isDirectory()) {
                            out.mkdirs();
                            continue;
                        }
                        out.getParentFile().mkdirs();
                        FileOutputStream fos = new FileOutputStream(out);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            // zin.read returns -1 at the end of the current entry, not of the
                            // whole archive, so this loop copies exactly one entry.
                            while ((n = zin.read(buffer)) != -1) {
                                fos.write(buffer, 0, n);
                            }
                        } finally {
                            fos.close();
                        }
                        // Names are the entry names as stored in the archive, relative to dir.
                        names.add(entry.getName());
                    }
                    } finally {
                        zin.close();
                    }
                    // onSuccess runs only after every entry is handled. Any exception instead
                    // gives onFailure with code -1, and files written so far stay on disk.
                    callBack.onSuccess(names);
                } catch (Exception e) {
                    callBack.onFailure(e, -1, e.getMessage());
                }
            }
        }.start();
    }

    /** Wraps raw 16-bit mono PCM in a WAV header. */
    public static void pcmToWave(String inFilename, String outFilename, int sampleRate, int bufferSize) throws IOException {
        FileInputStream in = new FileInputStream(inFilename);
        FileOutputStream out = new FileOutputStream(outFilename);
        try {
            // The whole PCM file's size becomes the data chunk length.
            long audioLen = in.getChannel().size();
            int channels = 1;
            // 16-bit mono: 16000 Hz, for example, gives 16*16000*1/8 = 32000 bytes per second.
            long byteRate = 16L * sampleRate * channels / 8;
            // The RIFF size is the data length plus 36: the 44-byte header minus the 8 bytes of
            // "RIFF" and the size field itself.
            writeWaveHeader(out, audioLen, audioLen + 36, sampleRate, channels, byteRate);
            // The buffer is at least 1024 bytes, even when bufferSize is smaller, zero or
            // negative.
            byte[] data = new byte[Math.max(bufferSize, 1024)];
            int n;
            while ((n = in.read(data)) != -1) {
                out.write(data, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static void writeWaveHeader(FileOutputStream out, long audioLen, long dataLen, long sampleRate,
                                        int channels, long byteRate) throws IOException {
        // A 44-byte header. Multi-byte fields are written little-endian by putInt. Unset bytes
        // stay 0, so the 2-byte format and channel fields get a 0 high byte.
        byte[] h = new byte[44];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        putInt(h, 4, dataLen);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        // The fmt chunk is 16 bytes long for PCM.
        putInt(h, 16, 16);
        // Audio format 1 marks uncompressed PCM.
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align: 2 bytes per 16-bit sample, times the channel count.
        h[32] = (byte) (2 * channels);
        // Bits per sample.
        h[34] = 16;
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        putInt(h, 40, audioLen);
        out.write(h, 0, 44);
    }

    private static void putInt(byte[] h, int at, long v) {
        // Writes the low 32 bits of v little-endian: 32000 (0x7D00) becomes the bytes 00 7D 00 00.
        h[at] = (byte) (v & 0xff);
        h[at + 1] = (byte) ((v >> 8) & 0xff);
        h[at + 2] = (byte) ((v >> 16) & 0xff);
        h[at + 3] = (byte) ((v >> 24) & 0xff);
    }

    /** Reads a picture and turns it upright by its EXIF orientation. */
    public static Bitmap rotaingImageFile(String path) {
        // decodeFile returns null for a missing or undecodable file, and that null is passed back.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            // Only the three plain rotations are handled. Mirrored orientations and unreadable
            // EXIF leave degree at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException ignored) {
        }
        if (degree == 0) {
            // When no rotation is needed, the decoded bitmap itself is returned.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The rotation matrix swaps width and height for 90 and 270 degrees, and filter true
        // smooths the result. The unrotated source is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        // Same result as getPath.
        return getPath(context, uri);
    }

    /** The file path behind a content or file uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri's path is returned directly, with no provider lookup.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            // Document uris from the three known system providers are mapped here. Document uris
            // from other authorities fall through to the generic content lookup below.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Document ids here look like "primary:DCIM/a.jpg", which becomes the external
                    // storage root + "/DCIM/a.jpg". Volumes other than primary fall through.
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // The document id is parsed as a number; a non-numeric id throws, which is
                    // caught below and gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return dataColumn(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    // An id such as "image:42" picks the images table and queries _id=42. Any type
                    // other than image or video maps to the audio table.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return dataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            // Any remaining content uri is queried for its _data column.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return dataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            // Any exception during the mapping, such as an id with no ":" part, is printed and
            // gives null.
            e.printStackTrace();
        }
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Asks only for the _data column. The result is null when the provider returns no
            // cursor, no rows, or throws.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early return with a value.
                cursor.close();
            }
        }
        return null;
    }
}
