package app.util;

public class SystemPropUtils {
	public static int getIntProperty(String key, int def) {
		try {
			// Reflection reaches a platform class hidden from the SDK; any failure falls back to
			// def.
			Class c = Class.forName("android.os.SystemProperties");
			// The platform method takes a primitive int, so it is looked up with int.class.
			return (Integer) c.getMethod("getInt", String.class, int.class)
					.invoke(c, key, def);
		} catch (Exception e) {
			e.printStackTrace();
			return def;
		}
	}

	public static boolean getBooleanProperty(String key, boolean def) {
		try {
			Class c = Class.forName("android.os.SystemProperties");
			return (Boolean) c.getMethod("getBoolean", String.class, boolean.class)
					.invoke(c, key, def);
		} catch (Exception e) {
			e.printStackTrace();
			return def;
		}
	}
}
