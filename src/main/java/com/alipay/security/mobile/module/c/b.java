package com.alipay.security.mobile.module.c;

import android.os.Environment;

import app.util.FileUtils;

import java.io.File;

public class b {
    /**
     * The stored content under a name: the system property, else the .SystemConfig file on external
     * storage; null where there is neither.
     */
    public static String a(String name) {
        // A set system property wins over the file, even when the file exists.
        String content = System.getProperty(name);
        if (content != null) {
            return content;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + name);
        // A directory at that path counts as missing.
        return file.isFile() ? FileUtils.readText(file.getPath()) : null;
    }
}
