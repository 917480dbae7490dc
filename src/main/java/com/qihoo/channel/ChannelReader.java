/*
 * Reads a channel name from an APK file by finding ZIP structures through ApkZipReader and
 * searching their bytes for marker constants. readChannel uses the block at the offset that
 * findCentralDirectory reports, or else the end record's comment. It decrypts the bytes between
 * the begin and end markers and checks them against an MD5 stored just before the MD5 marker.
 * checkChannelSignature recomputes an MD5 over "np_" plus the channel and the V2 signing block,
 * and compares it with the last 16 bytes of the channel block. Each method opens its own
 * RandomAccessFile and closes it in finally.
 */
package com.qihoo.channel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class ChannelReader implements ChannelConstants {

    public ChannelReader() {
    }

    /**
     * Returns "err" for a null or empty path, "default" when nothing readable is found or an I/O
     * error occurs, and otherwise "qch_" plus the decoded text.
     */
    public static String readChannel(String sourceApkAbsPath) {
        String channel = "default";
        if(sourceApkAbsPath != null && sourceApkAbsPath.length() > 0) {
            File apk = new File(sourceApkAbsPath);
            RandomAccessFile raf = null;

            try {
                raf = new RandomAccessFile(apk, "r");
                ReadResult cd = ApkZipReader.findCentralDirectory(raf);
                byte[] block;
                // A zero offset means no block was found, so the channel is looked for in the end
                // record's comment instead.
                if(0L != cd.offset) {
                    block = cd.buffer.array();
                } else {
                    ReadResult eocd = ApkZipReader.findEndOfCentralDirectory(raf);
                    // The short at byte 20 of the end-record buffer is read as the comment length;
                    // zero returns "default" at once, and finally still closes the file.
                    short commentLength = eocd.buffer.getShort(20);
                    if(0 == commentLength) {
                        return "default";
                    }
                    block = eocd.buffer.array();
                }
                // decodeChannel signals failure by returning the "err" literal, which leaves
                // channel at "default".
                String decoded = decodeChannel(block);
                if("err" != decoded) {
                    channel = "qch_" + decoded;
                }
            } catch (FileNotFoundException e) {
                ChannelLog.error("Reader", "读取APK文件异常，文件找不到");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            ChannelLog.debug("Reader", "channel=" + channel);
            return channel;
        } else {
            ChannelLog.error("Reader", "文件路径错误：" + sourceApkAbsPath);
            return "err";
        }
    }

    /**
     * True only when findCentralDirectory reports a non-zero offset; a missing file or read error
     * gives false.
     */
    public static boolean hasChannelBlock(String sourceApkAbsPath) {
        File apk = new File(sourceApkAbsPath);
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(apk, "r");
            ReadResult cd = ApkZipReader.findCentralDirectory(raf);
            return 0L != cd.offset;
        } catch (FileNotFoundException e) {
            ChannelLog.error("Reader", "读取APK文件异常，文件找不到");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return false;
    }

    public static boolean checkChannelFile(String sourceApkAbsPath) {
        String channel = readChannel(sourceApkAbsPath);
        // Strips the prefix so that "qch_np_abc" becomes "abc", which checkChannelSignature
        // prefixes with "np_" again; any other result, including "default", is passed on whole.
        if(channel.startsWith("qch_np_")) {
            channel = channel.substring(7);
        }

        return checkChannelSignature(sourceApkAbsPath, channel);
    }

    /**
     * Returns false when there is no block at a non-zero offset, when CHANNEL_BLOCK_ID is absent,
     * or on an I/O error; otherwise returns the digest comparison.
     */
    public static boolean checkChannelSignature(String sourceApkAbsPath, String channel) {
        File apk = new File(sourceApkAbsPath);
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(apk, "r");
            ReadResult cd = ApkZipReader.findCentralDirectory(raf);
            if(0L == cd.offset) {
                return false;
            }
            byte[] signingBlock = cd.buffer.array();
            ChannelLog.debug("Reader", signingBlock);
            int beginChannelSigningBlock = SigningBlockParser.indexOf(signingBlock, CHANNEL_BLOCK_ID);
            ChannelLog.error("Reader", "beginChannelSigningBlock: " + Integer.toString(beginChannelSigningBlock));
            if(beginChannelSigningBlock < 0) {
                return false;
            }

            int beginV2SigningBlock = SigningBlockParser.indexOf(signingBlock, V2_SIGNING_BLOCK_MAGIC);
            ChannelLog.error("Reader", "beginV2SigningBlock: " + Integer.toString(beginV2SigningBlock));
            // The 4 bytes after the V2 magic hold the signing block size, and the block data
            // starts 8 bytes after the magic; for example, magic at 100 gives size bytes 104 to
            // 107 and data from 108.
            int v2SigningBlockStart = beginV2SigningBlock + 8;
            byte[] apkSigningBlockSizeBytes = Arrays.copyOfRange(signingBlock, beginV2SigningBlock + 4, v2SigningBlockStart);
            ChannelLog.debug("Reader", apkSigningBlockSizeBytes);
            int apkSigningBlockSize = SigningBlockParser.readSize(apkSigningBlockSizeBytes);
            ChannelLog.error("Reader", "apkSigningBlockSize: " + Integer.toString(apkSigningBlockSize));
            byte[] apkSigningBlock = Arrays.copyOfRange(signingBlock, v2SigningBlockStart, v2SigningBlockStart + apkSigningBlockSize);
            ChannelLog.debug("Reader", apkSigningBlock);
            // the expected digest covers "np_" + channel followed by the V2 signing block
            byte[] signedData = new byte[channel.length() + 3 + apkSigningBlockSize];
            // The copy length counts characters, so it matches the UTF-8 byte count only when
            // every channel character encodes to one byte.
            System.arraycopy(("np_" + channel).getBytes("UTF-8"), 0, signedData, 0, channel.length() + 3);
            System.arraycopy(apkSigningBlock, 0, signedData, channel.length() + 3, apkSigningBlockSize);
            String md5ToCheck = Digests.md5Hex(signedData);
            ChannelLog.error("Reader", "md5ToCheck: " + md5ToCheck);
            // The channel block size sits in the 4 bytes after its ID, and the stored digest is
            // its final 16 bytes; for example, ID at 40 with size 50 gives size bytes 44 to 47 and
            // digest bytes 82 to 97.
            int channelSizeStart = beginChannelSigningBlock + 4;
            int channelSizeEnd = beginChannelSigningBlock + 8;
            byte[] channelSigningBlockSizeBytes = Arrays.copyOfRange(signingBlock, channelSizeStart, channelSizeEnd);
            ChannelLog.debug("Reader", channelSigningBlockSizeBytes);
            int channelSigningBlockSize = SigningBlockParser.readSize(channelSigningBlockSizeBytes);
            ChannelLog.error("Reader", "channelSigningBlockSize: " + Integer.toString(channelSigningBlockSize));
            int channelSigningBlockEnd = channelSizeEnd + channelSigningBlockSize;
            byte[] channelVerifyData = Arrays.copyOfRange(signingBlock, channelSigningBlockEnd - 16, channelSigningBlockEnd);
            ChannelLog.debug("Reader", channelVerifyData);
            String channelVerifyDataString = Digests.toText(channelVerifyData);
            ChannelLog.error("Reader", "channelVerifyDataString: " + channelVerifyDataString);
            // The comparison ignores case, so the two digest texts may differ in letter case.
            return channelVerifyDataString.equalsIgnoreCase(md5ToCheck);
        } catch (FileNotFoundException e) {
            ChannelLog.error("Reader", "读取APK文件异常，文件找不到");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return false;
    }

    /**
     * Skips MAGIC_LENGTH bytes past BEGIN_MAGIC and copies up to where END_MAGIC starts; for
     * example, begin at 10, end at 40 and a MAGIC_LENGTH of 8 give 22 bytes from index 18. Returns
     * null when either marker is missing or the gap is not positive.
     */
    private static byte[] extractEncryptedChannel(byte[] apk) {

        int beginMagicIndex = SigningBlockParser.indexOf(apk, BEGIN_MAGIC);
        ChannelLog.error("Reader", "beginMagicIndex: " + beginMagicIndex);
        int endMagicIndex = SigningBlockParser.indexOf(apk, END_MAGIC);
        ChannelLog.error("Reader", "endMagicIndex: " + endMagicIndex);
        int encryptedChannelLength = endMagicIndex - beginMagicIndex - MAGIC_LENGTH;
        ChannelLog.error("Reader", "encryptedChannelLength: " + encryptedChannelLength);

        if(-1 < beginMagicIndex && -1 < endMagicIndex && encryptedChannelLength > 0) {
            byte[] encryptedChannelBytes = new byte[encryptedChannelLength];
            int pos = 0;

            for(int i = beginMagicIndex + MAGIC_LENGTH; pos < encryptedChannelLength; ++i) {
                encryptedChannelBytes[pos] = apk[i];
                ++pos;
            }

            return encryptedChannelBytes;
        } else {
            ChannelLog.error("Reader", "Magic 字符串位置错误");
            return null;
        }
    }

    private static String decodeChannel(byte[] apk) {

        int md5MagicPosition = SigningBlockParser.indexOf(apk, MD5_MAGIC);
        // The marker must be at index 32 or later, because the 32 bytes before it hold the stored
        // digest.
        if(md5MagicPosition < 32) {
            ChannelLog.error("Reader", "MD5 Magic 位置错误");
            return "err";
        } else {
            byte[] encryptedChannelBytes = extractEncryptedChannel(apk);
            // A null or empty decryption result counts as failure and yields "err".
            String encryptedChannel = ChannelCipher.decrypt(encryptedChannelBytes, "CHANNEL_KEY");
            if(encryptedChannel != null && encryptedChannel.length() > 0) {
                byte[] md5Bytes = new byte[32];
                int i = md5MagicPosition - 32;

                for(int pos = 0; pos < 32; ++i) {
                    // Each stored byte is shifted by 96 before the 32 bytes are read as text.
                    md5Bytes[pos] = (byte)(apk[i] + 96);
                    ++pos;
                }

                String md5InApk = new String(md5Bytes);
                String md5ToCheck = Digests.md5Hex(encryptedChannel);
                // A null md5ToCheck skips the check and accepts the channel; only a non-null
                // mismatch gives "err".
                if(md5ToCheck != null && !md5ToCheck.equals(md5InApk)) {
                    ChannelLog.error("Reader", "MD5 校验失败，数据被篡改");
                    return "err";
                } else {
                    return encryptedChannel;
                }
            } else {
                ChannelLog.error("Reader", "渠道号解密失败");
                return "err";
            }
        }
    }

}
