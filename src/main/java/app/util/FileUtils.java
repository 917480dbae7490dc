/*
 * Helpers to read, write and unpack app files. The byte writers fill a temporary file and then
 * rename it onto the target. unzipAndPublish extracts into a fresh work directory under the files
 * dir, then renames it onto the output directory. copy closes both streams it is given, which
 * readBytes and the writers depend on, and closeQuietly skips nulls and ignores close failures.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressWarnings("rawtypes")
public class FileUtils {

	/**
	 * Recurses one child at a time: resolveFile(root, "a", "b") becomes resolveFile(root/a, "b")
	 * and then root/a/b. A null root gives null, and no children gives the root itself.
	 */
	public static File resolveFile(File rootDir, String... children) {
		if (rootDir == null) {
			return null;
		} else if (children.length == 0) {
			return rootDir;
		} else {
			return resolveFile(new File(rootDir, children[0]),
					Arrays.copyOfRange(children, 1, children.length));
		}
	}

	/**
	 * A missing file and a read error both give "", and an error also deletes the file. Bytes are
	 * decoded with the platform default charset.
	 */
	public static String readText(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);

			byte[] buf = new byte[1024];
			while (true) {
				int sz = is.read(buf);
				if (sz <= 0) {
					break;
				}
				os.write(buf, 0, sz);
			}
			return os.toString();
		} catch (Throwable e) {
			file.delete();
			return "";
		} finally {
			closeQuietly(is, os);
		}
	}

	public static void unzipAndPublish(Context context, File zip, File outDir) {
		try {
			ZipFile zipFile = new ZipFile(zip);
			File workDir = resolveFile(context.getFilesDir(),
					String.format("holmes-%s", UUID.randomUUID()));
			if (!workDir.mkdirs()) {
				throw new IOException("unable create dir:" + workDir);
			}
			try {
				// The trailing separator stops the prefix check below from accepting a sibling
				// directory whose name merely starts with this path.
				String workDirPath = workDir.getCanonicalPath() + File.separator;
				Enumeration it = zipFile.entries();
				while (it.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) it.nextElement();
					File outFile = new File(workDir, entry.getName());
					// reject entries that would escape the work directory
					if (!outFile.getCanonicalPath().startsWith(workDirPath)) {
						throw new IOException("illegal zip entry:"
								+ entry.getName());
					}
					if (entry.isDirectory()) {
						// A file entry listed earlier may have created this directory already.
						if (!outFile.isDirectory() && !outFile.mkdirs()) {
							throw new IOException("unable create dir:"
									+ outFile);
						}
					} else {
						File toPath = outFile.getParentFile();
						if (!toPath.exists() && !toPath.mkdirs()) {
							throw new IOException("unable create dir:"
									+ toPath);
						}
						copy(zipFile.getInputStream(entry),
								new FileOutputStream(outFile));
					}
				}

				// The output's parent is created and any old output directory is deleted before
				// the work directory is renamed onto its path.
				if (!outDir.getParentFile().exists()
						&& !outDir.getParentFile().mkdirs()) {
					throw new IOException("unable recreate dir:" + outDir);
				}
				if (outDir.exists() && !deleteRecursively(outDir)) {
					throw new IOException("unable recreate dir:" + outDir);
				}
				if (!workDir.renameTo(outDir)) {
					throw new IOException("unable complete publish dir:"
							+ outDir);
				}
			} catch (Exception e) {
				// Failures after the work directory exists are logged and not rethrown.
				Logger.error(e, "unable publish upgrade.");
				workDir.deleteOnExit();
			} finally {
				// After a successful rename the work path no longer exists. After a failure,
				// delete removes it only if it is empty.
				workDir.delete();
				closeQuietly(zipFile);
			}
		} catch (Throwable e) {
			// Failures before the inner try, such as opening the zip or creating the work
			// directory, are rethrown unchecked through sneakyThrow.
			throw FileUtils.<RuntimeException>sneakyThrow(e);
		}
	}

	public static void writeString(Context context, File file, String content)
			throws IOException {
		writeBytesAtomically(context, file, content.getBytes());
	}

	/**
	 * A false renameTo becomes an IOException. The finally delete removes the temp file, and does
	 * nothing after a successful rename.
	 */
	public static void writeBytesAtomically(Context context, File file,
			byte[] bytes) throws IOException {
		File workFile = File.createTempFile("holmes", null,
				context.getCacheDir());
		FileOutputStream os = new FileOutputStream(workFile);
		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		try {
			copy(is, os);
			if (!workFile.renameTo(file)) {
				throw new IOException(String.format(
						"unable move work file:%s to file:%s", workFile, file));
			}
		} finally {
			workFile.delete();
			closeQuietly(is, os);
		}
	}

	public static void copy(InputStream in, OutputStream out)
			throws IOException {
		try {
			copyChannel(Channels.newChannel(in), Channels.newChannel(out));
		} finally {
			closeQuietly(in, out);
		}
	}

	public static void copyChannel(ReadableByteChannel inChannel,
			WritableByteChannel outChannel) throws IOException {
		// Uses a direct buffer of 16 << 10 = 16384 bytes. flip readies the bytes just read,
		// compact keeps any bytes the write left, and after EOF the last loop drains the rest.
		ByteBuffer buffer = ByteBuffer.allocateDirect(16 << 10);
		while (true) {
			int r = inChannel.read(buffer);
			buffer.flip();
			if (r == -1) {
				break;
			}
			outChannel.write(buffer);
			buffer.compact();
		}
		while (buffer.hasRemaining()) {
			outChannel.write(buffer);
		}
	}

	public static void closeQuietly(Closeable... closeables) {
		for (final Closeable c : closeables) {
			try {
				if (c != null) {
					c.close();
				}
			} catch (final IOException ioe) {
				// ignore
			}
		}
	}

	/**
	 * Deletes children depth first and ignores their results. The returned value only says whether
	 * f itself was deleted.
	 */
	public static boolean deleteRecursively(File f) {
		if (f.exists()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File ff : files) {
					if (ff.isDirectory()) {
						deleteRecursively(ff);
					} else {
						ff.delete();
					}
				}
			}
		}
		return f.delete();
	}

	/**
	 * 存文件 true -成功
	 */
	public static boolean saveBytes(String name, byte[] data) {
		FileOutputStream os = null;
		try {
			// Writes name plus "_temp" and then returns renameTo's result. A name with no parent
			// directory, or any I/O error, gives false.
			File file = new File(name + "_temp");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(file, false);
			os.write(data);
			os.flush();
			return file.renameTo(new File(name));
		} catch (Throwable e) {
			return false;
		} finally {
			FileUtils.closeQuietly(os);
		}
	}

	/**
	 * 存文本 true -成功
	 */
	public static boolean saveText(String name, String text) {
		return saveBytes(name, text.getBytes());
	}

	/**
	 * byte数组 inputstream
	 */
	public static byte[] readBytes(InputStream ins) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			FileUtils.copy(ins, baos);
			return baos.toByteArray();
		} finally {
			closeQuietly(baos, ins);
		}
	}

	/**
	 * 读取文本
	 */
	public static String readFileText(File file) throws IOException {
		// Returns null, not "" as readText does, for a missing file.
		if (!file.exists()) {
			return null;
		}
		FileInputStream ins = new FileInputStream(file);
		try {
			return new String(readBytes(ins));
		} finally {
			closeQuietly(ins);
		}
	}

	/**
	 * 文本读取
	 */
	public static String readStreamText(InputStream ins) throws IOException {
		return new String(readBytes(ins));
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
