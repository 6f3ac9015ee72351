/*
 * Builds and manages paths for cached ad files under a hidden .Tellalin folder. The folder lives
 * on external storage whenever StorageUtils reports it usable at call time, and in the app cache
 * directory otherwise. Cached file names hash the URL-decoded asset URL, then append the ad
 * network ID (shortened to TELLALIN when it contains that text) and the URL's extension. Because
 * getOrCreateFilePath and getCachedFileName share this scheme, the cache checks can find files
 * saved under it. Folder helpers give per-application paths relative to the storage root, and the
 * rest read, copy, list or delete files.
 */
package com.tellalin.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.exceptions.TellalinException;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility functions to deal with files
 */
public class FileUtils {

    /**
     * Returns the given path under external storage if it can be used, else under the cache dir.
     *
     * @throws TellalinException
     */
    public static String getStoragePath(Context context, String path) throws TellalinException {
        try {
            // The storage root is chosen again on every call, so paths can move if storage
            // availability changes. Any exception is rethrown as TellalinException.
            return StorageUtils.isExternalStorageUsable(context) ? Environment.getExternalStorageDirectory().getPath() + "/" + path : context.getCacheDir() + "/" + path;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            throw new TellalinException("Exception in getting file path !");
        }


    }


    /**
     * @param context Required {@link Context} to get the storage path of the asset
     * @param url     Required url path to create the file in internal storage
     * @return file path
     * @throws TellalinException
     */
    public static String getOrCreateFilePath(final Context context,
                                             String url,
                                             final String parentFolder,
                                             final boolean forceCreateFolder,
                                             final String adnetworkId) throws TellalinException {
        // Stays empty for an empty url, which makes the result the folder path followed by a
        // trailing slash.
        StringBuffer fileName = new StringBuffer();
        StringBuffer filePath = null;
        try {
            if (StringUtils.isNotEmpty(url)) {
                try {
                    // If UTF-8 decoding throws, the undecoded url is hashed instead. A malformed
                    // percent escape throws IllegalArgumentException, which the outer catch turns
                    // into TellalinException.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.printStackTrace(e);
                }
                String extension = getFileExtension(url);
                fileName.append(".");
                fileName.append(HashUtils.hash(url)).append("_").append(adnetworkId.contains("TELLALIN") ? "TELLALIN" : adnetworkId).append(extension);
            }

            filePath = new StringBuffer();
            filePath.append(getStoragePath(context, parentFolder));

            File fileDir = new File(filePath.toString());
            // A failed mkdirs is not treated as an error, and the path is still returned.
            if (!fileDir.exists()) {
                if (fileDir.mkdirs()) {
                    Logger.e("Folder Created !!");
                } else if (forceCreateFolder)
                    deleteRecursively(fileDir);
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
            throw new TellalinException("Exception in getting file name !");
        }
        // filePath cannot be null here, because any exception before it is created leaves through
        // the throw above.
        filePath.append("/").append(fileName.toString());
        return filePath.toString();
    }

    /**
     * Lines are joined with \n, so CRLF input comes back with LF and a non-empty stream always
     * ends with a newline. The default platform charset is used.
     */
    private static String readStreamToString(InputStream in) throws Exception {
        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = rd.readLine()) != null) {
            sb.append(line).append("\n");
        }
        rd.close();
        return sb.toString();
    }

    public static String getNativeAdFolder(String partnerId) {
        return ".Tellalin" + "/" + "PNI_" + partnerId;
    }

    /**
     * Uses the same name scheme as getOrCreateFilePath without touching the filesystem. It returns
     * an empty string for an empty url, and just "." if hashing throws, because the dot is
     * appended first.
     */
    public static String getCachedFileName(String url, String adnetworkId) {
        StringBuffer fileName = new StringBuffer();
        if (TextUtils.isNotEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
                String extension = getFileExtension(url);
                fileName.append(".");
                fileName.append(HashUtils.hash(url)).append("_").append(adnetworkId.contains("TELLALIN") ? "TELLALIN" : adnetworkId).append(extension);
            } catch (UnsupportedEncodingException | TellalinException e) {
                Logger.printStackTrace(e);
            }
        }
        return fileName.toString();
    }

    /**
     * Deletes the direct children of a directory, or the file itself
     */
    public static void deleteRecursively(File fileDir) {
        // Goes only one level deep: a child that is a non-empty directory fails to delete and
        // stays. Each child's delete result is logged.
        if (fileDir.isDirectory())
            for (String child : fileDir.list()) {
                Logger.e("Delete :: " + child + " :: " + new File(fileDir, child).delete());
            }

        else if (fileDir.exists()) {
            if (!fileDir.delete())
                Logger.e("Could not delete file " + fileDir);
        }
    }

    /**
     * Gets the expected name from getOrCreateFilePath, which may create the video folder, and
     * looks for it in the folder listing. Any failure, including a null campaign URL, counts as
     * not cached.
     */
    public static boolean isVideoCached(Context context, AdCampaign adCampaign, AdNetworkInfo adNetworkInfo) {
        boolean isVideoExists;

        try {
            String key = adCampaign.getCampaignFormUrl().trim();

            // generating file path for local storage
            String filePath = FileUtils.getOrCreateFilePath(context, key, FileUtils.getVideoFolder(AdManager.getInstance().getApplicationId()), false, adNetworkInfo.getName());
            Logger.d("Inside isVideoExists: check if file is cached earlier : " + filePath);

            List<String> fileNames = FileUtils.listCachedFiles(context, FileUtils.getVideoFolder(AdManager.getInstance().getApplicationId()));

            // Keeps only the part after the last slash so it can be compared with the bare names
            // in the listing.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            isVideoExists = fileNames.contains(fileName.trim());

        } catch (Exception e) {
            Logger.i("File is not cached earlier. Stream It.");
            isVideoExists = false;
        }
        return isVideoExists;
    }

    /**
     * Checks the file itself instead of the listing: it must exist, be a regular file and be
     * readable. Any exception means not cached.
     */
    public static boolean isFileCached(Context mContext, String cachedUrl, String adnetwork) {
        boolean isCached;

        try {
            StringBuffer fileFullPath = new StringBuffer();
            fileFullPath.append(FileUtils.getOrCreateDir(mContext, FileUtils.getVideoFolder(AdManager.getInstance().getApplicationId())));
            fileFullPath.append("/").append(FileUtils.getCachedFileName(cachedUrl, adnetwork));

            File file = new File(fileFullPath.toString());

            if (file.exists() && file.isFile() && file.canRead()) {
                isCached = true;
            } else {
                isCached = false;
            }
        } catch (Exception e) {
            Logger.i("File is not cached earlier. Stream It.");
            isCached = false;
        }
        return isCached;
    }

    /**
     * Overwrites dst and returns true once every byte has been written without an IOException. A
     * failure partway leaves a partial dst and returns false.
     */
    public static boolean copyFile(File src, File dst) {

        boolean isCopied = false;

        InputStream in = null;
        OutputStream out = null;

        try {

            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream. Writing only len bytes stops leftover buffer data
            // from a short read being copied.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            isCopied = true;
        } catch (IOException e) {
            Logger.printStackTrace(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
            }
        }

        return isCopied;
    }

    /**
     * Uses the same root and naming as getOrCreateFilePath but creates no folder.
     */
    public static String getFullFilePath(Context context, String key, String adnetwork) {

        String fullPath = (StorageUtils.isExternalStorageUsable(context) ? Environment.getExternalStorageDirectory().getPath() : context.getCacheDir().getPath()) + "/" + FileUtils.getVideoFolder(AdManager.getInstance().getApplicationId());

        fullPath += "/" + FileUtils.getCachedFileName(key, adnetwork);
        return fullPath;
    }

    public static String getNativeAdPreviewFolder(String applicationId) {
        return ".Tellalin" + "/" + "PNIP_" + applicationId;
    }

    /**
     * Get the full files list of the directory provided
     */
    public static List<String> listCachedFiles(final Context context, final String filePath)
            throws TellalinException {
        // Creates the folder if it is missing and returns its entry names. An empty folder gives a
        // new empty ArrayList, while a non-empty one gives a fixed-size Arrays.asList view that
        // callers cannot add to.
        try {
            File videoFolder;
            if (StorageUtils.isExternalStorageUsable(context)) {
                videoFolder = new File(Environment.getExternalStorageDirectory()
                        .getPath() + "/" + filePath);
            } else {
                videoFolder = new File(context.getCacheDir().getPath() + "/" + filePath);
            }

            if (!videoFolder.exists()) {
                // This exception is caught below and rethrown with a generic message.
                if (!videoFolder.mkdirs()) {
                    throw new TellalinException(
                            "Could not create the videos folder!!.");
                }
            }

            if (videoFolder.isDirectory()) {
                String[] fileNames = videoFolder.list();
                if (fileNames.length > 0)
                    return Arrays.asList(fileNames);
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
            throw new TellalinException("Exception in getting files !");
        }

        return new ArrayList<String>();
    }

    /**
     * Returns null if the storage path cannot be resolved. A failed folder creation is ignored and
     * the path is still returned.
     */
    public static String getCampaignCacheFolder(Context context, String applicationId) {
        String filePath = null;

        try {
            filePath = FileUtils.getStoragePath(context, ".Tellalin" + "/" + "PCC_" + applicationId);
            File file = new File(filePath);
            if (!file.exists() && file.mkdirs()) {
                Logger.e("Folder Created !!");
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }

        return filePath;
    }

    /**
     * Closing the reader in readStreamToString also closes fis, so the second close here has no
     * further effect.
     */
    public static String readFileToString(final String filePath)
            throws Exception {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        String s = readStreamToString(fis);
        fis.close();
        return s;
    }

    /**
     * Unlike getStoragePath, errors are logged and give an empty string, and then no folder is
     * made. A failed mkdirs is ignored.
     */
    public static String getOrCreateDir(final Context context, final String folderPath) {

        String filePath = "";
        try {
            if (StorageUtils.isExternalStorageUsable(context)) {
                filePath = Environment.getExternalStorageDirectory().getPath() + "/" + folderPath;
            } else {
                filePath = context.getCacheDir() + "/" + folderPath;
            }
        } catch (Exception e) {
            Logger.printStackTrace("error getting file path: ", e);
        }

        if (TextUtils.isNotEmpty(filePath)) {
            File fileDir = new File(filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }


        return filePath;
    }

    /**
     * The path is relative to the storage root; for example, applicationId 42 gives
     * .Tellalin/PV_42.
     */
    public static String getVideoFolder(String applicationId) {
        return ".Tellalin" + "/" + "PV_" + applicationId;
    }

    public static String getImageFolder(String applicationId) {
        return ".Tellalin" + "/" + "PI_" + applicationId;
    }

    public static String getFileExtension(String url) {
        String extension = "";
        String name = url.split("[?&$]")[0];
        name = name.substring(name.lastIndexOf("/") + 1);
        if (name.contains(".")) {
            extension = name.substring(name.lastIndexOf(".")).trim();
        }
        return extension;
    }

}
