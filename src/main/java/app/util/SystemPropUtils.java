package app.util;

public class SystemPropUtils {
	public static int getIntProperty(String key, int def) {
		try {
			// Reflection reaches a platform class hidden from the SDK; any failure falls back to
			// def.
			Class c = Class.forName("android.os.SystemProperties");
			// Looked up with boxed Integer parameters, so a method declared with a primitive int
			// does not match and def is returned.
			return (Integer) c.getMethod("getInt", String.class, Integer.class)
					.invoke(c, key, def);
		} catch (Exception e) {
			e.printStackTrace();
			return def;
		}
	}

	public static boolean getBooleanProperty(String key, boolean def) {
		try {
			Class c = Class.forName("android.os.SystemProperties");
			return (Boolean) c.getMethod("getBoolean", String.class, Boolean.class)
					.invoke(c, key, def);
		} catch (Exception e) {
			e.printStackTrace();
			return def;
		}
	}
}
