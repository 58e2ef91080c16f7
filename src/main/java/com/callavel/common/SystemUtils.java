package com.callavel.common;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The application's home folder, file digests and the operating system.
 */
public class SystemUtils {

    /**
     * The application's home folder is the working folder.
     */
    public static String getAppHome() {
        return System.getProperty("user.dir");
    }

    /**
     * The MD5 digest of the file's bytes as 32 lower-case hex digits. A read error is thrown.
     */
    public static String getFileMD5String(String path) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get(path)));
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
