/*
 * Subclass of RandomAccessFile that only forwards its constructor, so it reads and writes exactly
 * like the base class.
 */
package com.daldara.game.common.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * 下载临时文件的随机读写
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }
}
