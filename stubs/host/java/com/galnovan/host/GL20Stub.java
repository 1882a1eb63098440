package com.galnovan.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stands in for the device's OpenGL ES 2.0 driver (there is no GPU under Robolectric): one proxy
 * for GL20 and GL10 that draws nothing and answers what libGDX asks: shaders compile and link,
 * ids count up, framebuffers are complete, limits are those of a small phone GPU; everything else is 0/false/""/null.
 */
public class GL20Stub implements InvocationHandler {
	private int ids;

	/** A new stand-in; cast it to GL20 or GL10. */
	public static Object create () {
		return Proxy.newProxyInstance(GL20Stub.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class}, new GL20Stub());
	}

	@Override
	public Object invoke (Object proxy, Method m, Object[] a) {
		String n = m.getName();
		Class<?> r = m.getReturnType();
		if (m.getDeclaringClass() == Object.class)
			return n.equals("equals") ? proxy == a[0] : n.equals("hashCode") ? (Object)System.identityHashCode(proxy) : "GL20Stub";
		if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
			int pname = (Integer)a[1];
			// Every shader reports compiled and linked, unlike a real driver, which reports 0 when
			// a compile fails.
			put((IntBuffer)a[2], pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
		} else if (n.equals("glGetIntegerv") && a[1] instanceof IntBuffer) {
			int pname = (Integer)a[0];
			put((IntBuffer)a[1], pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096
				: pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_VERTEX_ATTRIBS ? 16 : 0);
		} else if (n.startsWith("glGen") || n.startsWith("glCreate")) {
			if (r == int.class) return ++ids;
			if (a != null && a.length == 2 && a[1] instanceof IntBuffer) {
				IntBuffer b = (IntBuffer)a[1];
				for (int i = 0, c = (Integer)a[0]; i < c; i++) b.put(b.position() + i, ++ids);
			}
		} else if (n.equals("glCheckFramebufferStatus")) {
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		} else if (n.equals("glGetString")) {
			return (Integer)a[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
		}
		if (r == int.class) return 0;
		if (r == boolean.class) return false;
		if (r == float.class) return 0f;
		if (r == String.class) return "";
		return null;
	}

	private static void put (IntBuffer b, int v) {
		b.put(b.position(), v);
	}
}
