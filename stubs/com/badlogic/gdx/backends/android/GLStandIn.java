// Stand-in for the GPU's OpenGL ES (GL20), used because the real one needs a device.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * A GL20 that draws nothing. Object names come from a counter, shaders always compile and link,
 * and every other query answers 0, false or "".
 */
final class GLStandIn implements InvocationHandler {
    private int nextId = 1;

    private GLStandIn() {
    }

    /** Returns a new do-nothing GL20. */
    static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
                new GLStandIn());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("hashCode") && args == null)
            return System.identityHashCode(proxy);
        if (name.equals("equals") && args != null && args.length == 1)
            return proxy == args[0];
        if (name.equals("toString") && args == null)
            return "GLStandIn";
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (type == int.class)
                return nextId++;
            // glGenBuffers(n, IntBuffer) and the like: fill n names from the buffer's position.
            if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer buf = (IntBuffer) args[1];
                int n = (Integer) args[0];
                for (int i = 0; i < n; i++)
                    buf.put(buf.position() + i, nextId++);
            }
            return null;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            IntBuffer buf = (IntBuffer) args[2];
            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
            buf.put(buf.position(), ok ? 1 : 0);
            return null;
        }
        // GL20 returns only void, int, boolean and String.
        if (type == String.class)
            return "";
        if (type == boolean.class)
            return false;
        if (type == int.class)
            return 0;
        return null;
    }
}
