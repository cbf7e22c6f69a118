/*
 * Formats enum constants as display text from the app's string resources; parsing is unsupported.
 * getStringId takes a resource id from an EnumString annotation on the constant or else from a
 * string resource named after the lower-cased constant, and caches it per constant, while format
 * appends that text or falls back to the constant's name.
 */
package veldedor.enumformat;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.telvara.nplayer.app.AppController;

public class EnumFormat extends Format {

	/**
	 * Keys are "<enum class name>.<constant>"; an id of 0 is cached too, so a missing resource is
	 * not looked up again until clearCache.
	 */
	private Map<String, Integer> mCache = new HashMap<>();

	private static final EnumFormat INSTANCE = new EnumFormat();

	protected static EnumString getAnnotation(Enum e) {
		try {
			return e.getClass().getField(e.name()).getAnnotation(EnumString.class);
		} catch (NoSuchFieldException ex) {
			throw new AssertionError(ex);
		}
	}

	public static EnumFormat getInstance() {
		return INSTANCE;
	}

	public synchronized void clearCache() {
		mCache.clear();
	}

	public <E extends Enum<E>> String format(E e) {
		return format((Object) e);
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer dst, FieldPosition field) {
		// Non-enum values throw IllegalArgumentException carrying the value's text.
		if (!(obj instanceof Enum)) {
			throw new IllegalArgumentException(String.valueOf(obj));
		}
		Enum enu = (Enum)obj;
		int resId = getStringId(enu);
		if (resId != 0) {
			dst.append(AppController.getInstance().getResources().getText(resId));
		} else {
			dst.append(enu.name());
		}
		return dst;
	}

	protected synchronized Integer getCache(String name) {
		return mCache.get(name);
	}

	protected int getStringId(Enum e) {
		final String key = e.getClass().getName() + "." + e.name();
		Integer integer = getCache(key);
		if (integer != null) {
			return integer;
		}
		EnumString annotation = getAnnotation(e);
		if (annotation != null) {
			integer = annotation.value();
		} else {
			// Locale.US keeps lower-casing independent of the device locale; getIdentifier returns
			// 0 when no such resource exists, which format turns into the plain name.
			String resName = e.name().toLowerCase(Locale.US);
			integer = AppController.getInstance().getResources().getIdentifier(resName, "string", AppController.getInstance().getPackageName());
		}
		putCache(key, integer);
		return integer;
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		throw new UnsupportedOperationException();
	}

	protected synchronized void putCache(String name, Integer ident) {
		mCache.put(name, ident);
	}

}
