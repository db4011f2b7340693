/*
 * Builds reflective method descriptors and dispatcher objects from string type names. loadClass
 * turns a name into a Class: primitive keywords come from primitiveTypes, and every other name
 * goes through a class loader. createMethodSpec runs loadClass over the owner type, the
 * colon-separated parameter types and the return type, then fills a MethodSpec. The instance holds
 * only the loader of the owner class given to the constructor, so names resolve relative to that
 * class. newCall and newCallWithArg wrap a callback, source and target into an ActionDispatcher
 * with no arguments or exactly one.
 */
package app.reflect;

import app.callback.MultiCallback;

import app.flow.ActionDispatcher;

import app.signature.MethodSpec;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class MethodFactory {
	// Static Fields
	public final static Hashtable primitiveTypes = new Hashtable();
	/**
	 * One shared empty argument array, passed to every dispatcher that newCall builds.
	 */
	public final static Object[] noArgs;
	public static Class classNotFound;

	// Fields
	public final ClassLoader classLoader;

	static {
		primitiveTypes.put("void", Void.TYPE);
		primitiveTypes.put("boolean", Boolean.TYPE);
		primitiveTypes.put("byte", Byte.TYPE);
		primitiveTypes.put("char", Character.TYPE);
		primitiveTypes.put("short", Short.TYPE);
		primitiveTypes.put("int", Integer.TYPE);
		primitiveTypes.put("long", Long.TYPE);
		primitiveTypes.put("float", Float.TYPE);
		primitiveTypes.put("double", Double.TYPE);
		noArgs = new Object[0];
	}

	// Static Methods
	public static Class loadClass(ClassLoader classLoader, String className) {
		// The wildcard "*" resolves to null, not to a class.
		if (className.equals("*")) {
			return null;
		}
		Class primitive = (Class) primitiveTypes.get(className);
		if (primitive != null) {
			return primitive;
		}

		try {
			// With no loader, the one-argument forName uses the caller's loader. With a loader,
			// the class is looked up without being initialised.
			if (classLoader == null) {
				return Class.forName(className);
			}
			return Class.forName(className, false, classLoader);
		} catch (ClassNotFoundException e) {
			try {
				// When the class is missing, no exception is thrown. The Class object for
				// java.lang.ClassNotFoundException is returned instead; it is looked up once and
				// cached in classNotFound.
				return classNotFound != null ? classNotFound : (MethodFactory.classNotFound = Class.forName("java.lang.ClassNotFoundException"));
			} catch (ClassNotFoundException e2) {
				throw new NoClassDefFoundError(e2.getMessage());
			}
		}
	}

	public static ActionDispatcher newCall(MultiCallback callback, Object source, Object target) {
		return new ActionDispatcher(callback, source, target, noArgs, 3);
	}

	public static ActionDispatcher newCallWithArg(MultiCallback callback, Object source, Object target, Object arg) {
		return new ActionDispatcher(callback, source, target, new Object[] { arg }, 3);
	}

	// Constructor
	public MethodFactory(String name, Class ownerClass) {
		// The name argument is ignored; only the owner class's loader is kept.
		classLoader = ownerClass.getClassLoader();
	}

	// Instance methods
	public final MethodSpec createMethodSpec(String methodName, String typeName, String parameterTypeList, String parameterNameList, String returnTypeName) {
		// Parses to 1.
		int flags = Integer.parseInt("1", 16);
		ClassLoader classLoader = this.classLoader;

		// Type
		Class type = loadClass(classLoader, typeName);

		// Parameter types
		StringTokenizer tokenizer = new StringTokenizer(parameterTypeList, ":");
		// StringTokenizer skips empty tokens. For example, "int::java.lang.String" gives two
		// parameter types, and an empty list gives a zero-length array.
		int count = tokenizer.countTokens();
		Class[] parameterTypes = new Class[count];
		for (int i = 0; i < count; i++) {
			parameterTypes[i] = loadClass(classLoader, tokenizer.nextToken());
		}

		// Parameter names
		tokenizer = new StringTokenizer(parameterNameList, ":");
		count = tokenizer.countTokens();
		String[] parameterNames = new String[count];
		for (int i = 0; i < count; i++) {
			parameterNames[i] = tokenizer.nextToken();
		}

		// Exceptions
		tokenizer = new StringTokenizer("", ":");
		count = tokenizer.countTokens();
		Class[] exceptions = new Class[count];
		for (int i = 0; i < count; i++) {
			exceptions[i] = loadClass(classLoader, tokenizer.nextToken());
		}

		// Return type
		Class returnType = loadClass(classLoader, returnTypeName);
		MethodSpec methodSpec = new MethodSpec(1);

		// Fill the fields
		methodSpec.modifiers = flags;
		methodSpec.name = methodName;
		methodSpec.owner = type;
		methodSpec.parameterTypes = parameterTypes;
		methodSpec.returnType = returnType;

		return methodSpec;
	}

	public final MultiCallback newInvoker(MethodSpec methodSpec) {
		MultiCallback callback = new MultiCallback(8);
		callback.target = methodSpec;
		return callback;
	}
}
