/*
 * Builds small APK files on disk and checks what ChannelReader finds in them. A channel can sit in
 * a pair inside an APK signing block placed before the central directory, or in the zip comment
 * after the end-of-central-directory record. payload() makes the stored channel text, and pair()
 * and apk() lay out the block and patch the zip offsets. signedChannel() appends an MD5 that ties
 * a block channel to the v2 signers value.
 */
package com.qihoo.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.CipherUtil;
import app.util.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest implements ChannelConstants {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final byte[] SIGNERS = "signer-data".getBytes();

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** The channel as the format stores it: its MD5 (each char less 96), then the encrypted text. */
	private static byte[] payload(String channel, String md5Of) throws Exception {
		// The stored digest is checked against the decrypted channel: a different md5Of, as in the
		// tampered case, makes readChannel return default.
		byte[] md5 = HashUtils.md5(md5Of).getBytes();
		for (int i = 0; i < md5.length; i++) {
			md5[i] -= 96;
		}
		byte[] encrypted = CipherUtil.cipher(Cipher.ENCRYPT_MODE, "CHANNEL_KEY").doFinal(channel.getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(md5);
		out.write(MD5_MAGIC);
		out.write(BEGIN_MAGIC);
		out.write(encrypted);
		out.write(END_MAGIC);
		return out.toByteArray();
	}

	private static byte[] pair(byte[] id, byte[] value) {
		// Layout: 8-byte length, id, 4-byte value length, value; the length counts id, inner
		// length and value. The buffer holds 16 + value.length bytes, so id must be exactly 4
		// bytes: a longer id overflows, a shorter one leaves zeros at the end. For the 11-byte
		// SIGNERS the pair is 27 bytes with length field 19.
		return le(16 + value.length).putLong(8 + value.length).put(id).putInt(value.length).put(value).array();
	}

	/** A zip; with a block, an APK signing block with the v2 and channel pairs before its central directory. */
	private String apk(byte[] channelValue, byte[] comment) throws Exception {
		ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[100]);
		}
		ByteBuffer zip = ByteBuffer.wrap(zipBytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// ZipOutputStream writes no comment here, so the end-of-central-directory record is the
		// last 22 bytes; its offset 16 holds the central directory start and offset 20 the comment
		// length.
		int eocd = zip.limit() - 22;
		int centralDirectory = zip.getInt(eocd + 16);
		byte[] block = new byte[0];
		if (channelValue != null) {
			byte[] v2 = pair(V2_SIGNING_BLOCK_MAGIC, SIGNERS);
			byte[] channel = pair(CHANNEL_BLOCK_ID, channelValue);
			// The size field counts what follows it: both pairs, the trailing size copy (8) and
			// the 16-byte magic, hence + 24. The buffer adds the leading size. With an n-byte
			// channel value: 27 + (16 + n) + 24 = 67 + n, block 75 + n bytes.
			long size = v2.length + channel.length + 24;
			block = le((int) size + 8).putLong(size).put(v2).put(channel).putLong(size).put("APK Sig Block 42".getBytes()).array();
			// The block goes in before the central directory, so the recorded directory offset
			// must move forward by its length or the reader looks in the wrong place.
			zip.putInt(eocd + 16, centralDirectory + block.length);
		}
		zip.putShort(eocd + 20, (short) comment.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(zip.array(), 0, centralDirectory);
		out.write(block);
		out.write(zip.array(), centralDirectory, zip.limit() - centralDirectory);
		out.write(comment);
		File file = folder.newFile();
		Files.write(file.toPath(), out.toByteArray());
		return file.getPath();
	}

	/** The channel pair's value: the stored channel and the digest of "np_" + channel and the v2 signers. */
	private static byte[] signedChannel(String channel, byte[] signers) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The digest covers the stored channel text, then the signers bytes; the reader checks it
		// against the v2 pair in the same block.
		md5.update(("np_" + channel).getBytes());
		md5.update(signers);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(payload("np_" + channel, "np_" + channel));
		out.write(md5.digest());
		return out.toByteArray();
	}

	@Test
	public void readsTheChannelFromTheBlockOrTheComment() throws Exception {
		// Block channels keep np_ inside the stored text, giving qch_np_huawei, while comment
		// channels give qch_ plus the bare name. No channel, a mismatched digest or a missing file
		// give default, and an empty path gives err.
		assertEquals("qch_np_huawei", ChannelReader.readChannel(apk(signedChannel("huawei", SIGNERS), new byte[0])));
		assertEquals("qch_xiaomi", ChannelReader.readChannel(apk(null, payload("xiaomi", "xiaomi"))));
		assertEquals("default", ChannelReader.readChannel(apk(null, new byte[0])));
		assertEquals("default", ChannelReader.readChannel(apk(null, payload("xiaomi", "tampered"))));
		assertEquals("default", ChannelReader.readChannel(folder.getRoot() + "/missing.apk"));
		assertEquals("err", ChannelReader.readChannel(""));
	}

	@Test
	public void tellsWhetherThereIsABlock() throws Exception {
		assertTrue(ChannelReader.hasChannelBlock(apk(signedChannel("huawei", SIGNERS), new byte[0])));
		// A channel only in the comment is not a block.
		assertFalse(ChannelReader.hasChannelBlock(apk(null, payload("xiaomi", "xiaomi"))));
		assertFalse(ChannelReader.hasChannelBlock(folder.getRoot() + "/missing.apk"));
	}

	@Test
	public void checksTheChannelSignature() throws Exception {
		String signed = apk(signedChannel("huawei", SIGNERS), new byte[0]);
		assertTrue(ChannelReader.checkChannelFile(signed));
		// The name check passes for huawei but not for oppo.
		assertTrue(ChannelReader.checkChannelSignature(signed, "huawei"));
		assertFalse(ChannelReader.checkChannelSignature(signed, "oppo"));
		// A digest made over bytes other than the v2 pair's value fails. A comment-only APK fails
		// even with the np_ prefix.
		assertFalse(ChannelReader.checkChannelFile(apk(signedChannel("huawei", "other".getBytes()), new byte[0])));
		assertFalse(ChannelReader.checkChannelFile(apk(null, payload("np_xiaomi", "np_xiaomi"))));
		assertFalse(ChannelReader.checkChannelSignature(folder.getRoot() + "/missing.apk", "huawei"));
	}
}
