/*
 * Creates an empty file at a path, making any missing parent directories first. Failures are only
 * printed, so the returned File may not exist.
 */
package light.pasdnoq.start.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    //创建文件（含上级目录），已存在时直接返回
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
