/*
 * Prepares bundled data files in the app's data directory. The packaged "data.so" asset is copied
 * out, each byte is shifted into a zip file, and the zip is extracted into a folder. The two
 * static paths are set first and are shared by the later steps and by other code that reads them.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataFileHelper {

    public static String zipPath;

    public static String extractDir;

    protected static void initDataFiles(Context context) {

        // Both paths must be set before extractData runs, since it deletes and writes through
        // these statics.
        DataFileHelper.zipPath = FileUtils.getDataDir(context) + "compress.zip";
        DataFileHelper.extractDir = FileUtils.getDataDir(context) + "compress";

        String soDir = FileUtils.getDataDir(context) + "data.so";
        extractData(context, soDir);
    }

    private static void extractData(Context context, String dataPath) {

        // Leftovers from an earlier run are removed first, so the copy, the zip and the extraction
        // folder come only from the current asset.
        FileUtils.deleteFile(DataFileHelper.zipPath);

        FileUtils.deleteFile(dataPath);
        FileUtils.deleteFile(DataFileHelper.extractDir);

        FileUtils.copyAsset(context, "data.so", dataPath);

        decryptFile(dataPath, DataFileHelper.zipPath);

        // An unzip failure is printed and swallowed, so the caller cannot tell whether extractDir
        // was filled.
        try {
            FileUtils.unzip(new File(DataFileHelper.zipPath), DataFileHelper.extractDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解密文件 每字节减2
     *
     * @param file 源文件路径
     * @param zipPath 输出文件路径
     * @return 是否成功
     */
    public static boolean decryptFile(String file, String zipPath) {
        // Returns false without writing anything when the source is missing or is a directory, and
        // also when reading or writing throws.
        File so = new File(file);
        if (so.exists()) {
            if (so.isDirectory()) {
                return false;
            } else {
                try {
                    FileInputStream is = new FileInputStream(so);
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    // Each byte is lowered by 2 and wraps within a byte, so 0x05 becomes 0x03 and
                    // 0x00 becomes 0xFE.
                    for (int i = 0; i < buffer.length; i++) {
                        buffer[i] = (byte) (buffer[i] - 2);
                    }
                    FileOutputStream fos = new FileOutputStream(new File(zipPath));
                    try {
                        fos.write(buffer, 0, buffer.length);
                    } catch (Exception e) {
                        // A partial output is removed; the catch below reports the failure.
                        new File(zipPath).delete();
                        throw e;
                    } finally {
                        fos.close();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
