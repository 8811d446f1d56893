/*
 * Computes CRC32 checksums of files, either over the whole file or over one 2 MB window, and
 * checks a file against an expected value. Some failed checks delete the file. Each checksum
 * streams the file through a CheckedInputStream, so the CRC updates as bytes are read or skipped.
 */
package com.solsatra.android.ANMP.GloftCMHM.installer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class CRC {
    /**
     * Reads to end of file in 128-byte blocks. A missing or unreadable file returns 0, which
     * cannot be told apart from a real checksum of 0.
     */
    public static long calcChecksum(String path) {
        try {
            CheckedInputStream cis;
            try {
                cis = new CheckedInputStream(new FileInputStream(path), new CRC32());
            } catch (FileNotFoundException ex) {
                return 0L;
            }
            byte[] buf = new byte[128];
            while(cis.read(buf) >= 0) {
            }
            long checksum = cis.getChecksum().getValue();
            cis.close();
            return checksum;
        } catch (IOException e) {
            return 0L;
        }
    }

    /**
     * Deletes the file on any mismatch, including when a read failure produced 0.
     */
    public static boolean isValidChecksum(String path, long expected)
    {
        long current = calcChecksum(path);
        if(current != expected)
            new File(path).delete();
        return current == expected;
    }

    // calculate CRC by part of the file
    // 0 - full file
    // 1 - first 2MB of file
    // > 1 - next chunk
    public static long calcChecksum(String path, int part){
        try {
            CRC32 crc = new CRC32();
            CheckedInputStream cis;
            try {
                cis = new CheckedInputStream(new FileInputStream(path), crc);
                crc.reset();
                if(part > 1)
                    cis.skip((part-1)*2L*1024*1024);
                crc.reset();
            } catch (FileNotFoundException ex) {
                return 0L;
            }
            
            // A negative part reads from the start until the counter reaches 2 MB; the counter
            // adds 128 per read, whatever read returned.
            if(part <= 0)
            {
                byte[] buf = new byte[128];
                long read = 0L;
                while((part==0 || read < 2*1024*1024) && cis.read(buf) >= 0) {
                    read += 128L;
                }
            }
            else
            {
                // Skipping through the checked stream is what checksums the 2 MB window; near end
                // of file it covers only the bytes left.
                cis.skip(2*1024*1024);
            }
            
            long checksum = cis.getChecksum().getValue();
            cis.close();
            return checksum;
        } catch (IOException e) {
            return 0L;
        }
    }

    public static boolean isValidChecksum(String path, long expected, int part)
    {
        long current = calcChecksum(path, part);
        // Only checks with part <= 0 delete the file; a mismatched chunk leaves the file in place.
        if(part <= 0 && current != expected)
            new File(path).delete();
        return current == expected;
    }
}
