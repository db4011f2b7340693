/*
 * Formats a Class into a readable type name, and offers a shared DEFAULT formatter whose flags are
 * set in the static block.
 */
package app.reflect;

public final class TypeNameFormatter {
	// Static Fields
	public static final TypeNameFormatter DEFAULT;

	// Fields
	public boolean simpleNames;
	public boolean replaceDollar;
	public boolean showArrays;
	public boolean quoted;

	static {
		TypeNameFormatter formatter = new TypeNameFormatter();
		formatter.simpleNames = true;
		formatter.replaceDollar = true;
		formatter.showArrays = false;
		formatter.quoted = false;
		DEFAULT = formatter;
		DEFAULT.simpleNames = true;
		DEFAULT.replaceDollar = true;
		DEFAULT.showArrays = false;
		DEFAULT.quoted = false;
	}

	// Static Methods
	public static String formatName(String name, Class forType, boolean showArrays) {
		// Arrays recurse on the component type and append "[]", ignoring name, so int[][] gives
		// "int[][]". The showArrays flag strips the package: "java.util.Map$Entry" becomes
		// "Map.Entry" when it is set and "java.util.Map.Entry" when it is not.
		if (forType == null) return "ANONYMOUS";

		if (forType.isArray()) {
			Class componentType = forType.getComponentType();
			return formatName(componentType.getName(), componentType, showArrays) + "[]";
		}
		if (showArrays) {
			int lastIndexOf = name.lastIndexOf('.');
			if (lastIndexOf != -1) name = name.substring(lastIndexOf + 1);
			return name.replace('$', '.');
		}
		return name.replace('$', '.');
	}
}
